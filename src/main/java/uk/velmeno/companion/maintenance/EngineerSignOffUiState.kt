package uk.velmeno.companion.maintenance

/**
 * The engineer's name + reference number form state for the sign-off defaults screen.
 *
 * [notice] carries feedback after a save ("Saved for this workspace.").
 */
data class EngineerSignOffUiState(
    val name: String = "",
    val referenceNumber: String = "",
    val notice: String? = null,
)
