package uk.velmeno.companion.logbook

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Each preview renders one LogbookUiState under an explicit theme, so light and dark can be
 * checked side by side without touching the system setting.
 */
@Preview(name = "Logbook year filter — light", showBackground = true)
@Composable
private fun LogbookYearFilterLightPreview() {
    AirframeTheme(darkTheme = false) {
        // The empty lambda ignores every event, so taps in the preview never change the shown
        // state.
        LogbookScreen(
            LogbookUiState(selectedYear = "2025"),
            {},
        )
    }
}


@Preview(name = "Logbook empty states — light", showBackground = true)
@Composable
private fun LogbookEmptyLightPreview() {
    AirframeTheme(darkTheme = false) {
        LogbookScreen(
            LogbookUiState(),
            {},
        )
    }
}


@Preview(name = "Logbook empty states — dark", showBackground = true)
@Composable
private fun LogbookEmptyDarkPreview() {
    AirframeTheme(darkTheme = true) {
        LogbookScreen(
            LogbookUiState(),
            {},
        )
    }
}


@Preview(name = "Logbook loading — light", showBackground = true)
@Composable
private fun LogbookLoadingLightPreview() {
    AirframeTheme(darkTheme = false) {
        LogbookScreen(
            LogbookUiState(isLoading = true),
            {},
        )
    }
}


@Preview(name = "Logbook loading — dark", showBackground = true)
@Composable
private fun LogbookLoadingDarkPreview() {
    AirframeTheme(darkTheme = true) {
        LogbookScreen(
            LogbookUiState(isLoading = true),
            {},
        )
    }
}
