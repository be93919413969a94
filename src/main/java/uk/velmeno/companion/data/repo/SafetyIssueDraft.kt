package uk.velmeno.companion.data.repo

/** Editable draft for a safety issue. */
data class SafetyIssueDraft(
    val title: String,
    val description: String = "",
    val priority: String = "medium",
    val location: String = "",
    val aircraftId: String = "",
    val reportedByName: String = "",
)
