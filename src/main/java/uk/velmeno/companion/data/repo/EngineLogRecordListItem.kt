package uk.velmeno.companion.data.repo

/**
 * Row projection for engine log lists.
 */
data class EngineLogRecordListItem(
    val id: String,
    val aircraftId: String,
    val catalogLabel: String,
    val issueDate: String,
    val summary: String,
    val hasAttachments: Boolean,
    val hasSignature: Boolean,
)
