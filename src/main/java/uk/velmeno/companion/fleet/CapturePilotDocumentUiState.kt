/*
 * Holds an immutable snapshot of the pilot document capture form, its save progress and its error
 * messages.
 */
package uk.velmeno.companion.fleet

/**
 * By default the form selects pilot_licence, labelled Pilot licence, from pilotDocumentTypes.
 */
data class CapturePilotDocumentUiState(
    val title: String = "",
    val documentType: String = "pilot_licence",
    val documentTypeLabel: String = "Pilot licence",
    val documentTypes: List<Pair<String, String>> = pilotDocumentTypes,
    val attachmentUri: String = "",
    val aircraftId: String = "",
    val saving: Boolean = false,
    val saved: Boolean = false,
    val titleError: String? = null,
    val formError: String? = null,
)
