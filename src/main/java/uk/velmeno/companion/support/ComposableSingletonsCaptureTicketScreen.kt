/*
 * Holds composable lambdas that draw CaptureTicketScreen with fixed states and do-nothing
 * callbacks, so each screen state can be rendered without any live data. Each pair of lambdas
 * draws the same state: ready and offline take theirs from CaptureTicketPreviewData, and loading
 * builds a new CaptureTicketUiState.
 */
package uk.velmeno.companion.support

import androidx.compose.runtime.Composable

/**
 * Every callback is an empty lambda, so taps, provider changes and submit do nothing here.
 */
internal val readyPreview1: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketPreviewData.ready,
    onAiProviderChange = {  },
    onQuickIssueChange = {  },
    onDraftFromNotes = {  },
    onJumpToTimeline = {  },
    onAddPhoto = {  },
    onSubmit = {  },
    )
}

internal val readyPreview2: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketPreviewData.ready,
    onAiProviderChange = {  },
    onQuickIssueChange = {  },
    onDraftFromNotes = {  },
    onJumpToTimeline = {  },
    onAddPhoto = {  },
    onSubmit = {  },
    )
}

/**
 * Same empty callbacks as the ready pair; only the state object differs.
 */
internal val offlinePreview1: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketPreviewData.offline,
    onAiProviderChange = {  },
    onQuickIssueChange = {  },
    onDraftFromNotes = {  },
    onJumpToTimeline = {  },
    onAddPhoto = {  },
    onSubmit = {  },
    )
}

internal val offlinePreview2: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketPreviewData.offline,
    onAiProviderChange = {  },
    onQuickIssueChange = {  },
    onDraftFromNotes = {  },
    onJumpToTimeline = {  },
    onAddPhoto = {  },
    onSubmit = {  },
    )
}

/**
 * Only isLoading is set, so every other CaptureTicketUiState field keeps its default value.
 */
internal val loadingPreview1: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketUiState(isLoading = true),
    onAiProviderChange = {  },
    onQuickIssueChange = {  },
    onDraftFromNotes = {  },
    onJumpToTimeline = {  },
    onAddPhoto = {  },
    onSubmit = {  },
    )
}

internal val loadingPreview2: @Composable (() -> Unit) = {
    CaptureTicketScreen(
    state = CaptureTicketUiState(isLoading = true),
    onAiProviderChange = {  },
    onQuickIssueChange = {  },
    onDraftFromNotes = {  },
    onJumpToTimeline = {  },
    onAddPhoto = {  },
    onSubmit = {  },
    )
}
