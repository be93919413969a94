package uk.velmeno.companion.fleet

/**
 * The editable form behind the capture screen. Registration and make are required; model / serial /
 * home base / photo are optional. [touched] marks a form that holds entered fields.
 */
data class CaptureAircraftForm(
    val touched: Boolean = false,
    val registration: String = "",
    val make: String = "",
    val model: String = "",
    val serialNumber: String = "",
    val homeBase: String = "",
    val photoUri: String = "",
)
