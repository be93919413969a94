package uk.velmeno.companion.fleet

/**
 * List state for a document archive screen; [scopeLabel] names what is listed and
 * [showAircraftReg] tells whether each item shows its aircraft registration.
 */
data class DocumentArchiveUiState(
    val scopeLabel: String,
    val showAircraftReg: Boolean,
    val items: List<DocumentArchiveItemUi>,
)
