package uk.velmeno.companion.ui.catalog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import uk.velmeno.companion.core.ui.catalog.UiCatalog
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * The UI catalog screen: renders the `core-ui` catalog. [onBack] is accepted but not used here.
 */
@Composable
fun UiCatalogScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) = UiCatalog(modifier)

/**
 * Both previews pass a no-op onBack because the screen never invokes it, so rendering needs no
 * navigation.
 */
@Preview
@Composable
private fun UiCatalogScreenLightPreview() = AirframeTheme(darkTheme = false) { UiCatalogScreen(onBack = {}) }

@Preview
@Composable
private fun UiCatalogScreenDarkPreview() = AirframeTheme(darkTheme = true) { UiCatalogScreen(onBack = {}) }
