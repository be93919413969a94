/*
 * A flat, read-only view of one engine log record: ids, aircraft, dates and text as strings,
 * custom fields as a string map, attachment URIs and signature references.
 */
package uk.velmeno.companion.data.repo

data class EngineLogRecordDetail(
    val id: String,
    val aircraftId: String,
    val aircraftReg: String,
    val catalogLabel: String,
    val title: String,
    val issueDate: String,
    val notes: String,
    val customFields: Map<String, String>,
    val attachmentUris: List<String>,
    val signatureUri: String,
    val signatureFileId: String,
)
