/*
 * Shows an about screen as one scrolling list. AboutRouteScreen gets its state from
 * AboutPresentation.toState() and hands it to AboutScreen. AboutScreen renders a heading, then a
 * header card with the brand, version, identity, intro and legal notice, then one card per
 * restriction section. The two previews pass the same hand-built state under the light and dark
 * themes, so the layout can be checked without the presentation code.
 */
package uk.velmeno.companion.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeBrandLockup
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

@Composable
fun AboutRouteScreen(modifier: Modifier = Modifier) {
    // toState() is not wrapped in remember, so it runs again on every recomposition of this route.
    AboutScreen(state = AboutPresentation.toState(), modifier = modifier)
}

@Composable
fun AboutScreen(state: AboutUiState, modifier: Modifier = Modifier) {
    val colors = AirframeTheme.colors
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 88.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The fixed keys "title" and "header" share one key space with the restriction titles, so
        // no restriction may use either word as its title.
        item(key = "title") {
            Text(AirframeTextFormat.headerCaps("About this app"), color = colors.ink, style = AirframeTheme.typography.heading)
        }
        item(key = "header") {
            RecordCard {
                AirframeBrandLockup(name = state.brandName, version = state.appVersion)
                Spacer(Modifier.height(8.dp))
                // The version string appears twice, once inside the lockup and once in this pill
                // with the Info tone.
                Pill(text = state.appVersion, tone = AirframeTone.Info)
                Spacer(Modifier.height(8.dp))
                Text(state.serviceIdentity, color = colors.muted, style = AirframeTheme.typography.caption)
                Spacer(Modifier.height(8.dp))
                Text(state.intro, color = colors.ink2, style = AirframeTheme.typography.body)
                Spacer(Modifier.height(12.dp))
                Text(state.productsLegalNotice, color = colors.muted, style = AirframeTheme.typography.caption)
            }
        }
        // Each section is keyed by its title, and LazyColumn rejects duplicate keys, so titles
        // must be unique. An empty list leaves only the heading and header card.
        items(state.restrictions, key = { it.title }) { section ->
            RecordCard {
                Text(section.title, color = colors.ink, style = AirframeTheme.typography.bodyStrong)
                Spacer(Modifier.height(8.dp))
                Text(section.body, color = colors.ink2, style = AirframeTheme.typography.body)
            }
        }
    }
}

/**
 * One restriction entry is included so the per-section card path renders in the preview.
 */
@Preview(name = "Airframe Light", showBackground = true, backgroundColor = 0xFFF6F2E9)
@Composable
private fun AboutLightPreview() {
    AirframeTheme(darkTheme = false) {
        AboutScreen(
            state = AboutUiState(
                brandName = "AIRFRAME",
                appVersion = "V0.1 ALPHA / 2026.07 / HF",
                serviceIdentity = "Airframe Companion / Service Restrictions / Help and About",
                intro = "Airframe Companion has no active paid or hosted service in this installed build.",
                productsLegalNotice = "Product names are used for identification only.",
                restrictions = listOf(AboutRestrictionUi("No sign-in", "No account.")),
            ),
        )
    }
}

/**
 * The state matches the light preview field for field, so only the theme differs.
 */
@Preview(name = "Airframe Dark", showBackground = true, backgroundColor = 0xFF050505)
@Composable
private fun AboutDarkPreview() {
    AirframeTheme(darkTheme = true) {
        AboutScreen(
            state = AboutUiState(
                brandName = "AIRFRAME",
                appVersion = "V0.1 ALPHA / 2026.07 / HF",
                serviceIdentity = "Airframe Companion / Service Restrictions / Help and About",
                intro = "Airframe Companion has no active paid or hosted service in this installed build.",
                productsLegalNotice = "Product names are used for identification only.",
                restrictions = listOf(AboutRestrictionUi("No sign-in", "No account.")),
            ),
        )
    }
}
