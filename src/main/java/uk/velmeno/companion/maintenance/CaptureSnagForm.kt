package uk.velmeno.companion.maintenance

/** The fields the pilot edits before building a snag draft. */
data class CaptureSnagForm(
    val title: String = "",
    val description: String = "",
    val severity: String? = null,
    val date: String? = null,
    val reporterId: String? = null,
    val photoUris: List<String> = emptyList(),
)
