/*
 * Holds ready-made composable samples of the app's UI components as lambda values in one object,
 * for a catalog screen and its previews to render. Each value is built once, when the object is
 * first accessed, so a caller gets the same lambda instance on every recomposition. Larger samples
 * are built from smaller ones: the FAB uses the icon lambda, the scaffolds use the FAB and empty
 * content lambdas, and the record cards use their content lambdas. Every callback is a no-op, so
 * the samples show a fixed state but never change it.
 */
package uk.velmeno.companion.core.ui.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.common.BrandDefaults
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.core.ui.components.AirframeFab
import uk.velmeno.companion.core.ui.components.AirframeScaffold
import uk.velmeno.companion.core.ui.components.AirframeTab
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.DueRow
import uk.velmeno.companion.core.ui.components.Meter
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.components.StatTile
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

// Shared composable samples used by the UI catalog and its previews.
internal object UiCatalogSingletons {
    /**
     * Both palette entries just call CatalogPalette, and both catalog entries just call UiCatalog;
     * each pair is two distinct lambda instances that render the same thing.
     */
    val catalogPaletteDemo: @Composable () -> Unit = { CatalogPalette() }
    val catalogPaletteSecond: @Composable () -> Unit = { CatalogPalette() }
    val uiCatalogDemo: @Composable () -> Unit = { UiCatalog() }
    val uiCatalogSecond: @Composable () -> Unit = { UiCatalog() }
    /**
     * The contentDescription gives accessibility services a label for an icon that has no visible
     * text.
     */
    val logFlightFabIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Add, contentDescription = "Log a flight") }
    /**
     * Reads logFlightFabIcon only when composed, and onClick is empty, so tapping the sample does
     * nothing.
     */
    val fabDemo: @Composable () -> Unit = { AirframeFab(onClick = {}, icon = logFlightFabIcon) }
    /**
     * Refers to emptyScaffoldContent, which is declared below. This works because the lambda body
     * reads that property only when composed, after the object has finished initialising. The tab,
     * sync and account callbacks are no-ops, so the Fleet tab stays selected.
     */
    val aircraftDossierScaffold: @Composable () -> Unit = { AirframeScaffold(title = "AIRCRAFT DOSSIER", brandName = "AIRCRAFT DOSSIER", appVersion = BrandDefaults.VERSION, workspaceName = "Skyward Aero Club", activeTab = AirframeTab.Fleet, onTabSelected = {}, onSyncClick = {}, onAccountClick = {}, fab = fabDemo, content = emptyScaffoldContent) }
    val emptyScaffoldContent: @Composable (PaddingValues) -> Unit = {}
    /**
     * Differs from the dossier sample in four ways: it selects the Logbook tab, names another
     * workspace, passes showBottomNav = true and supplies no FAB. Its content lambda is likewise
     * read only when composed.
     */
    val logbookScaffold: @Composable () -> Unit = { AirframeScaffold(title = "AIRCRAFT DOSSIER", brandName = "AIRCRAFT DOSSIER", appVersion = BrandDefaults.VERSION, workspaceName = "G-ABCD Syndicate", activeTab = AirframeTab.Logbook, onTabSelected = {}, onSyncClick = {}, onAccountClick = {}, showBottomNav = true, content = emptyLogbookContent) }
    val emptyLogbookContent: @Composable (PaddingValues) -> Unit = {}
    /**
     * The value string comes from HoursFormatter for 210, so the tile shows that formatter's
     * output rather than a hard-coded label.
     */
    val engineTotalStatTile: @Composable () -> Unit = { StatTile(label = "Engine total", value = HoursFormatter.format(210), unit = "hours") }
    val engineTotalStatTileSecond: @Composable () -> Unit = { StatTile(label = "Engine total", value = HoursFormatter.format(210), unit = "hours") }
    val airworthyPill: @Composable () -> Unit = { Pill(text = "Airworthy", tone = AirframeTone.Good) }
    val airworthyPillSecond: @Composable () -> Unit = { Pill(text = "Airworthy", tone = AirframeTone.Good) }
    /**
     * 0.65f is passed as the fill fraction, with the Warn tone.
     */
    val meterDemo: @Composable () -> Unit = { Meter(fraction = 0.65f, tone = AirframeTone.Warn) }
    val meterDemoSecond: @Composable () -> Unit = { Meter(fraction = 0.65f, tone = AirframeTone.Warn) }
    /**
     * Combines a 0.4f meter with a trailing value formatted from 120 and the caption "left".
     */
    val dueRowDemo: @Composable () -> Unit = { DueRow(icon = Icons.Outlined.Schedule, title = "Prop TSN", subtitle = "Hours remaining", meterFraction = 0.4f, trailingValue = HoursFormatter.format(120), trailingCaption = "left") }
    val dueRowDemoSecond: @Composable () -> Unit = { DueRow(icon = Icons.Outlined.Schedule, title = "Prop TSN", subtitle = "Hours remaining", meterFraction = 0.4f, trailingValue = HoursFormatter.format(120), trailingCaption = "left") }
    /**
     * Typed with a ColumnScope receiver to match RecordCard's content parameter; the text uses the
     * theme's mono style.
     */
    val recordCardContent: @Composable ColumnScope.() -> Unit = { Text("G-ABCD", style = AirframeTheme.typography.mono) }
    val recordCardContentSecond: @Composable ColumnScope.() -> Unit = { Text("G-ABCD", style = AirframeTheme.typography.mono) }
    /**
     * Each record card sample takes its own content lambda, so the two samples share no instance.
     */
    val recordCardDemo: @Composable () -> Unit = { RecordCard(content = recordCardContent) }
    val recordCardDemoSecond: @Composable () -> Unit = { RecordCard(content = recordCardContentSecond) }
    val pendingBadgeDemo: @Composable () -> Unit = { PendingBadge() }
    val pendingBadgeDemoSecond: @Composable () -> Unit = { PendingBadge() }
    /**
     * Stacks Save above Cancel with an 8 dp gap, aligned to the start edge; both clicks do
     * nothing.
     */
    val buttonRowDemo: @Composable () -> Unit = { Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) { PrimaryButton(text = "Save", onClick = {}); SecondaryButton(text = "Cancel", onClick = {}) } }
    val buttonRowDemoSecond: @Composable () -> Unit = { Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) { PrimaryButton(text = "Save", onClick = {}); SecondaryButton(text = "Cancel", onClick = {}) } }
    /**
     * The value is fixed at 1:35 and onValueChange discards every edit, so typed input never
     * appears in the field.
     */
    val durationFieldDemo: @Composable () -> Unit = { AirframeTextField(value = "1:35", onValueChange = {}, label = "Duration") }
    val durationFieldDemoSecond: @Composable () -> Unit = { AirframeTextField(value = "1:35", onValueChange = {}, label = "Duration") }
    val sectionHeaderDemo: @Composable () -> Unit = { SectionHeader(title = "Movements") }
    val sectionHeaderDemoSecond: @Composable () -> Unit = { SectionHeader(title = "Movements") }
}
