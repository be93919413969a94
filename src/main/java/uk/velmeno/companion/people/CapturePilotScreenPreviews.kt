/*
 * Renders CapturePilotScreen as Android Studio previews in five states, each once under the light
 * AirframeTheme and once under the dark one. Three states come ready-made from
 * CapturePilotPreviewData: addReady, editOffline and merge. The queued and loading states are
 * built inline from CapturePilotUiState by setting only the flags they need. Every preview passes
 * the same eleven callbacks as empty lambdas, so the state each one shows stays fixed. The
 * functions share no state and can render in any order, but adding a screen parameter without a
 * default means updating all ten calls.
 */
package uk.velmeno.companion.people

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import uk.velmeno.companion.ui.theme.AirframeTheme

/**
 * Light add-ready preview. With no name given, the preview pane labels it by the function name.
 * showSystemUi draws it inside a device frame with system bars, and showBackground paints a
 * background behind it.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
internal fun CapturePilotScreenAddReadyPreview() {
    AirframeTheme(dark = false) {
        // Each callback is a no-op lambda, so typing into a field or pressing a button triggers
        // nothing and the addReady state never changes.
        CapturePilotScreen(
            state = CapturePilotPreviewData.addReady,
            onDisplayNameChange = {},
            onSalutationChange = {},
            onGivenNamesChange = {},
            onSurnameChange = {},
            onLicenceNumberChange = {},
            onApproveOffline = {},
            onConfirmFallback = {},
            onRejectFallback = {},
            onConfirmAddAnyway = {},
            onDismiss = {},
            onRetry = {},
        )
    }
}

/**
 * Dark-mode mirror of [CapturePilotScreenAddReadyPreview]. Renders the same
 * [CapturePilotPreviewData.addReady] state under the app's dark [AirframeTheme].
 */
@Preview(showBackground = true, showSystemUi = true, name = "Capture Pilot — dark")
@Composable
internal fun CapturePilotScreenDarkPreview() {
    AirframeTheme(dark = true) {
        CapturePilotScreen(
            state = CapturePilotPreviewData.addReady,
            onDisplayNameChange = {},
            onSalutationChange = {},
            onGivenNamesChange = {},
            onSurnameChange = {},
            onLicenceNumberChange = {},
            onApproveOffline = {},
            onConfirmFallback = {},
            onRejectFallback = {},
            onConfirmAddAnyway = {},
            onDismiss = {},
            onRetry = {},
        )
    }
}

/**
 * Light preview of the editOffline state, labelled in the pane by its name string. Its dark twin
 * follows with the same state and callbacks.
 */
@Preview(showBackground = true, showSystemUi = true, name = "Edit — offline")
@Composable
internal fun CapturePilotScreenEditOfflinePreview() {
    AirframeTheme(dark = false) {
        CapturePilotScreen(
            state = CapturePilotPreviewData.editOffline,
            onDisplayNameChange = {},
            onSalutationChange = {},
            onGivenNamesChange = {},
            onSurnameChange = {},
            onLicenceNumberChange = {},
            onApproveOffline = {},
            onConfirmFallback = {},
            onRejectFallback = {},
            onConfirmAddAnyway = {},
            onDismiss = {},
            onRetry = {},
        )
    }
}

@Preview(showBackground = true, showSystemUi = true, name = "Edit — offline, dark")
@Composable
internal fun CapturePilotScreenEditOfflineDarkPreview() {
    // This differs from the preceding preview only in dark = true, so any difference between the
    // two renderings comes from the theme alone.
    AirframeTheme(dark = true) {
        CapturePilotScreen(
            state = CapturePilotPreviewData.editOffline,
            onDisplayNameChange = {},
            onSalutationChange = {},
            onGivenNamesChange = {},
            onSurnameChange = {},
            onLicenceNumberChange = {},
            onApproveOffline = {},
            onConfirmFallback = {},
            onRejectFallback = {},
            onConfirmAddAnyway = {},
            onDismiss = {},
            onRetry = {},
        )
    }
}

/**
 * Light preview of CapturePilotPreviewData.merge. The label marks it as the duplicate-flagged
 * merge case, and the next function repeats it under the dark theme.
 */
@Preview(showBackground = true, showSystemUi = true, name = "Merge — duplicate flagged")
@Composable
internal fun CapturePilotScreenMergePreview() {
    AirframeTheme(dark = false) {
        CapturePilotScreen(
            state = CapturePilotPreviewData.merge,
            onDisplayNameChange = {},
            onSalutationChange = {},
            onGivenNamesChange = {},
            onSurnameChange = {},
            onLicenceNumberChange = {},
            onApproveOffline = {},
            onConfirmFallback = {},
            onRejectFallback = {},
            onConfirmAddAnyway = {},
            onDismiss = {},
            onRetry = {},
        )
    }
}

@Preview(showBackground = true, showSystemUi = true, name = "Merge — duplicate flagged, dark")
@Composable
internal fun CapturePilotScreenMergeDarkPreview() {
    AirframeTheme(dark = true) {
        CapturePilotScreen(
            state = CapturePilotPreviewData.merge,
            onDisplayNameChange = {},
            onSalutationChange = {},
            onGivenNamesChange = {},
            onSurnameChange = {},
            onLicenceNumberChange = {},
            onApproveOffline = {},
            onConfirmFallback = {},
            onRejectFallback = {},
            onConfirmAddAnyway = {},
            onDismiss = {},
            onRetry = {},
        )
    }
}

/**
 * No CapturePilotPreviewData entry is used for the queued case, so its state is built here.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
internal fun WhenAddIsQueuedOfflineCapturePilotScreenPreview() {
    AirframeTheme(dark = false) {
        // Only canConfirmOffline and isQueued are set to true. Every other field keeps its
        // CapturePilotUiState default, so changing those defaults also changes what this preview
        // shows.
        CapturePilotScreen(
            state = CapturePilotUiState(canConfirmOffline = true, isQueued = true),
            onDisplayNameChange = {},
            onSalutationChange = {},
            onGivenNamesChange = {},
            onSurnameChange = {},
            onLicenceNumberChange = {},
            onApproveOffline = {},
            onConfirmFallback = {},
            onRejectFallback = {},
            onConfirmAddAnyway = {},
            onDismiss = {},
            onRetry = {},
        )
    }
}

/**
 * Dark twin of the queued preview. Its state construction is written out a second time, so an edit
 * to one copy has to be repeated in the other to keep the pair matching.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
internal fun WhenAddIsQueuedOfflineCapturePilotScreenDarkPreview() {
    AirframeTheme(dark = true) {
        CapturePilotScreen(
            state = CapturePilotUiState(canConfirmOffline = true, isQueued = true),
            onDisplayNameChange = {},
            onSalutationChange = {},
            onGivenNamesChange = {},
            onSurnameChange = {},
            onLicenceNumberChange = {},
            onApproveOffline = {},
            onConfirmFallback = {},
            onRejectFallback = {},
            onConfirmAddAnyway = {},
            onDismiss = {},
            onRetry = {},
        )
    }
}

/**
 * Light loading preview. Like the queued ones it carries no name, so the pane shows the function
 * name.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
internal fun CapturePilotScreenLoadingPreview() {
    AirframeTheme(dark = false) {
        // Only loading is set, so the rest of the state comes from CapturePilotUiState defaults,
        // as in the queued previews.
        CapturePilotScreen(
            state = CapturePilotUiState(loading = true),
            onDisplayNameChange = {},
            onSalutationChange = {},
            onGivenNamesChange = {},
            onSurnameChange = {},
            onLicenceNumberChange = {},
            onApproveOffline = {},
            onConfirmFallback = {},
            onRejectFallback = {},
            onConfirmAddAnyway = {},
            onDismiss = {},
            onRetry = {},
        )
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
internal fun CapturePilotScreenLoadingDarkPreview() {
    AirframeTheme(dark = true) {
        // Same loading = true state as the light version, drawn under the dark theme.
        CapturePilotScreen(
            state = CapturePilotUiState(loading = true),
            onDisplayNameChange = {},
            onSalutationChange = {},
            onGivenNamesChange = {},
            onSurnameChange = {},
            onLicenceNumberChange = {},
            onApproveOffline = {},
            onConfirmFallback = {},
            onRejectFallback = {},
            onConfirmAddAnyway = {},
            onDismiss = {},
            onRetry = {},
        )
    }
}
