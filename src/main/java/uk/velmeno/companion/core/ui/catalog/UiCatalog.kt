/*
 * A Compose showcase screen that draws each kit component once with fixed sample data, first under
 * a light theme and then under a dark one. UiCatalog lays out a scrolling column with a heading
 * and calls CatalogPalette twice, each time wrapped in AirframeTheme with darkTheme false and then
 * true. CatalogPalette reads AirframeTheme.colors and typography inside whichever theme block
 * wraps it, which is what makes the two renders differ. Every callback is an empty lambda and
 * every value is a literal, so nothing here stores or changes state. The functions at the end are
 * IDE previews that pair components with a light and a dark theme.
 */
package uk.velmeno.companion.core.ui.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.common.BrandDefaults
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.core.ui.components.AirframeScaffold
import uk.velmeno.companion.core.ui.components.AirframeSplash
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.AirframeBrandHeader
import uk.velmeno.companion.core.ui.components.AirframeBrandLockup
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.components.DueRow
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.Meter
import uk.velmeno.companion.core.ui.components.OfflineBanner
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.RefreshAction
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.components.StatTile
import uk.velmeno.companion.core.ui.components.SubscriptionBanner
import uk.velmeno.companion.core.ui.components.UpgradeLockedPane
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * The kit's catalog: one of each component, rendered light then dark.
 */
@Composable
fun UiCatalog(modifier: Modifier = Modifier) {
    // The modifier order matters: verticalScroll comes before padding, so the 16dp padding sits
    // inside the scrolled content and moves with it rather than staying fixed around the viewport.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // These headings read AirframeTheme outside the two inner theme blocks, so they follow
        // whatever theme the caller provides, as the previews below do.
        Text("UI catalog", style = AirframeTheme.typography.display, color = AirframeTheme.colors.ink)
        Text(
            "One of each component, light then dark.",
            style = AirframeTheme.typography.body,
            color = AirframeTheme.colors.ink2,
        )
        Spacer(Modifier.height(8.dp))
        SectionHeader("Light")
        // The same palette body is composed under each theme, so a component that looks wrong in
        // only one half points to that theme's values rather than to the component.
        AirframeTheme(darkTheme = false) { CatalogPalette() }
        Spacer(Modifier.height(16.dp))
        SectionHeader("Dark")
        AirframeTheme(darkTheme = true) { CatalogPalette() }
        Spacer(Modifier.height(48.dp))
    }
}

/**
 * Renders the full component set once, taking all colors and type from the AirframeTheme that
 * encloses the call; it has no parameters and keeps no state.
 */
@Composable
internal fun CatalogPalette() {
    val colors = AirframeTheme.colors
    // background is applied before padding, so the canvas color also fills the 12dp padding and
    // each themed half shows as its own solid panel.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.canvas)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        AirframeBrandLockup(
            name = "AIRCRAFT DOSSIER",
            version = BrandDefaults.VERSION,
        )
        AirframeBrandHeader(
            name = "AIRCRAFT DOSSIER",
            version = BrandDefaults.VERSION,
            workspaceName = "Skyward Aero Club",
        )
        // The fixed 280dp Box gives the splash a bounded height, because the scrolling parent
        // column offers no bounded height of its own.
        Box(Modifier.fillMaxWidth().height(280.dp)) {
            AirframeSplash(
                brandName = "AIRCRAFT DOSSIER",
                appVersion = BrandDefaults.displayAppVersion(),
            )
        }
        // One Pill for each of the five tones used in this file, with labels that suggest each
        // tone's meaning.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Pill(text = "Current", tone = AirframeTone.Good)
            Pill(text = "Due soon", tone = AirframeTone.Warn)
            Pill(text = "Overdue", tone = AirframeTone.Crit)
            Pill(text = "Info", tone = AirframeTone.Info)
            Pill(text = "Stored", tone = AirframeTone.Neutral)
        }
        PendingBadge()
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The idle and loading states sit side by side so both can be compared in one row.
            RefreshAction(loading = false, onClick = {})
            RefreshAction(loading = true, onClick = {})
        }
        // fillMaxWidth on the Row lets the two weight(1f) tiles split the full width equally
        // instead of shrinking to their content.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // 725 minutes is 12 h 5 min; the displayed text is whatever HoursFormatter.format
            // returns for that input.
            StatTile(
                label = "Airframe",
                value = HoursFormatter.format(minutes = 725),
                foot = "Provisional",
                tone = AirframeTone.Info,
                modifier = Modifier.weight(1f),
            )
            // This tile leaves out foot and tone, so it shows StatTile's defaults next to a fully
            // specified tile.
            StatTile(
                label = "Landings",
                value = "184",
                modifier = Modifier.weight(1f),
            )
        }
        RecordCard {
            Text("G-ABCD", style = AirframeTheme.typography.monoLarge, color = colors.ink)
            Text("PA-28-181 Archer", style = AirframeTheme.typography.body, color = colors.ink2)
            Spacer(Modifier.height(8.dp))
            // Every optional DueRow argument is set here, unlike the DueRow previews, which leave
            // out meterFraction and trailingCaption.
            DueRow(
                icon = Icons.Outlined.Schedule,
                title = "ARC expiry",
                subtitle = "Most urgent limit",
                meterFraction = 0.78f,
                meterTone = AirframeTone.Warn,
                trailingValue = "42 d",
                trailingCaption = "remaining",
            )
            // A standalone Meter at 0.42 follows the row's 0.78 meter, showing a second fraction
            // and tone on the same card.
            Meter(fraction = 0.42f, tone = AirframeTone.Good)
        }
        // The value is a literal and onValueChange discards its input, so the field always shows
        // EGLL no matter what is typed.
        AirframeTextField(
            value = "EGLL",
            onValueChange = {},
            label = "From",
            placeholder = "ICAO",
        )
        PrimaryButton(text = "Save — will sync later", onClick = {})
        SecondaryButton(text = "Cancel", onClick = {})
        OfflineBanner(text = "3 changes waiting to sync")
        SubscriptionBanner(
            message = "Pilot Logbook plan. Upgrade for the aircraft register.",
            onAction = {},
        )
        // Like the splash, the locked pane, empty state and loading state are each given a
        // fixed-height Box inside the scrolling column.
        Box(Modifier.fillMaxWidth().height(180.dp)) {
            UpgradeLockedPane(
                title = "Airframe Register required",
                body = "Upgrade from Pilot Logbook to manage aircraft, maintenance and syndicates.",
                onManageSubscription = {},
            )
        }
        Box(Modifier.fillMaxWidth().height(120.dp)) {
            EmptyState(
                title = "Nothing here",
                body = "Empty states are never blank cards.",
            )
        }
        Box(Modifier.fillMaxWidth().height(96.dp)) {
            LoadingState()
        }
    }
}

/**
 * The outer theme only affects UiCatalog's own headings; the palettes inside still apply their own
 * light and dark themes.
 */
@Preview @Composable private fun UiCatalogLightPreview() = AirframeTheme(false) { UiCatalog() }
@Preview @Composable private fun UiCatalogDarkPreview() = AirframeTheme(true) { UiCatalog() }

/**
 * The scaffold appears only in these previews and not in the catalog column, shown with the title
 * and an empty body.
 */
@Preview @Composable private fun ScaffoldLightPreview() = AirframeTheme(false) { AirframeScaffold(title = "AIRCRAFT DOSSIER") {} }
@Preview @Composable private fun ScaffoldDarkPreview() = AirframeTheme(true) { AirframeScaffold(title = "AIRCRAFT DOSSIER") {} }
/**
 * Each remaining pair renders one component alone, light then dark, outside any scroll container,
 * so its default size can be checked.
 */
@Preview @Composable private fun StatTileLightPreview() = AirframeTheme(false) { StatTile(label = "Airframe", value = "412.5") }
@Preview @Composable private fun StatTileDarkPreview() = AirframeTheme(true) { StatTile(label = "Airframe", value = "412.5") }
@Preview @Composable private fun PillLightPreview() = AirframeTheme(false) { Pill(text = "Due", tone = AirframeTone.Warn) }
/**
 * The dark Pill uses Crit while the light one uses Warn, so this pair compares two tones as well
 * as two themes.
 */
@Preview @Composable private fun PillDarkPreview() = AirframeTheme(true) { Pill(text = "Due", tone = AirframeTone.Crit) }
@Preview @Composable private fun MeterLightPreview() = AirframeTheme(false) { Box(Modifier.padding(16.dp)) { Meter(fraction = 0.7f, tone = AirframeTone.Warn) } }
/**
 * The Meter is wrapped in 16dp padding so the bar does not touch the preview edges; as with the
 * pills, the dark render switches to Crit.
 */
@Preview @Composable private fun MeterDarkPreview() = AirframeTheme(true) { Box(Modifier.padding(16.dp)) { Meter(fraction = 0.7f, tone = AirframeTone.Crit) } }
/**
 * Only the required DueRow arguments plus meterTone are passed, with an empty subtitle, so the
 * optional parts fall back to their defaults.
 */
@Preview @Composable private fun DueRowLightPreview() = AirframeTheme(false) { DueRow(icon = Icons.Outlined.Schedule, title = "ARC", subtitle = "", trailingValue = "42 d", meterTone = AirframeTone.Warn) }
@Preview @Composable private fun DueRowDarkPreview() = AirframeTheme(true) { DueRow(icon = Icons.Outlined.Schedule, title = "ARC", subtitle = "", trailingValue = "42 d", meterTone = AirframeTone.Warn) }
@Preview @Composable private fun RecordCardLightPreview() = AirframeTheme(false) { RecordCard(modifier = Modifier.fillMaxWidth()) { Text("Card") } }
@Preview @Composable private fun RecordCardDarkPreview() = AirframeTheme(true) { RecordCard(modifier = Modifier.fillMaxWidth()) { Text("Card") } }
@Preview @Composable private fun PendingBadgeLightPreview() = AirframeTheme(false) { PendingBadge() }
@Preview @Composable private fun PendingBadgeDarkPreview() = AirframeTheme(true) { PendingBadge() }
@Preview @Composable private fun ButtonsLightPreview() = AirframeTheme(false) { PrimaryButton(text = "Save", onClick = {}) }
@Preview @Composable private fun ButtonsDarkPreview() = AirframeTheme(true) { PrimaryButton(text = "Save", onClick = {}) }
@Preview @Composable private fun TextFieldLightPreview() = AirframeTheme(false) { AirframeTextField(value = "ABCD", onValueChange = {}, label = "Registration") }
@Preview @Composable private fun TextFieldDarkPreview() = AirframeTheme(true) { AirframeTextField(value = "ABCD", onValueChange = {}, label = "Registration") }
@Preview @Composable private fun SectionHeaderLightPreview() = AirframeTheme(false) { SectionHeader("Compliance") }
@Preview @Composable private fun SectionHeaderDarkPreview() = AirframeTheme(true) { SectionHeader("Compliance") }
