/*
 * Holds composable lambdas that draw CaptureTicketScreen with fixed states and do-nothing
 * callbacks, so each screen state can be rendered without any live data. Each pair of lambdas
 * draws the same state: ready and offline take theirs from CaptureTicketPreviewData, and loading
 * builds a new CaptureTicketUiState.
 */
package uk.velmeno.companion.support

import androidx.compose.runtime.Composable

/**
 * Every callback is an empty lambda, so edits, screenshot taps and save do nothing here.
 */
internal val readyPreview1: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketPreviewData.ready,
    onSubjectChange = {  },
    onBodyChange = {  },
    onSeveritySelected = {  },
    onAddScreenshot = {  },
    onRemoveScreenshot = {  },
    onSave = {  },
    )
}

internal val readyPreview2: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketPreviewData.ready,
    onSubjectChange = {  },
    onBodyChange = {  },
    onSeveritySelected = {  },
    onAddScreenshot = {  },
    onRemoveScreenshot = {  },
    onSave = {  },
    )
}

/**
 * Same empty callbacks as the ready pair; only the state object differs.
 */
internal val offlinePreview1: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketPreviewData.offline,
    onSubjectChange = {  },
    onBodyChange = {  },
    onSeveritySelected = {  },
    onAddScreenshot = {  },
    onRemoveScreenshot = {  },
    onSave = {  },
    )
}

internal val offlinePreview2: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketPreviewData.offline,
    onSubjectChange = {  },
    onBodyChange = {  },
    onSeveritySelected = {  },
    onAddScreenshot = {  },
    onRemoveScreenshot = {  },
    onSave = {  },
    )
}

/**
 * Only loading is set, so every other CaptureTicketUiState field keeps its default value.
 */
internal val loadingPreview1: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketUiState(loading = true),
    onSubjectChange = {  },
    onBodyChange = {  },
    onSeveritySelected = {  },
    onAddScreenshot = {  },
    onRemoveScreenshot = {  },
    onSave = {  },
    )
}

internal val loadingPreview2: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketUiState(loading = true),
    onSubjectChange = {  },
    onBodyChange = {  },
    onSeveritySelected = {  },
    onAddScreenshot = {  },
    onRemoveScreenshot = {  },
    onSave = {  },
    )
}
