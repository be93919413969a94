package uk.velmeno.companion.fleet

/** One document entry formatted for the document archive UI. */
data class DocumentArchiveItemUi(
    val id: String,
    val title: String,
    val typeLabel: String,
    val referenceNumber: String,
    val issueDate: String,
    val aircraftReg: String = "",
    val localFileUris: List<String>,
)
