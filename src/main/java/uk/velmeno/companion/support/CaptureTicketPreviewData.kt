package uk.velmeno.companion.support

/** Preview/test fixtures for the capture-ticket screen. */
object CaptureTicketPreviewData {

    /** A ready, online state with one attached photo. */
    val ready: CaptureTicketUiState = CaptureTicketPresentation.toState(
        form = CaptureTicketForm(
            subject = "Cannot sync a flight",
            body = "Logged EGKB–EGLL offline. It is still waiting to sync.",
            severity = CaptureTicketPresentation.SEVERITY_WARN,
            photoUris = listOf("preview://shot-1"),
        ),
        online = true,
    )

    /**
     * copy does not rerun toState, so saveLabel must be set here or it would keep the online
     * "Save" from ready.
     */
    val offline: CaptureTicketUiState = ready.copy(
        photoUris = emptyList(),
        online = false,
        saveLabel = CaptureTicketPresentation.saveLabel(false),
    )
}
