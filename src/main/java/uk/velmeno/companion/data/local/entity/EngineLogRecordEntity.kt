package uk.velmeno.companion.data.local.entity

/**
 * Locally cached engine log record.
 */
data class EngineLogRecordEntity(
    val id: String,
    val tenantId: String,
    val aircraftId: String,
    val catalogId: String,
    val title: String,
    val issueDate: String,
    val lifecycle: String,
    val notes: String,
    val customFieldsJson: String,
    val fileIds: String,
    val localFileUris: String,
    val signatureFileId: String,
    val localSignatureUri: String
)
