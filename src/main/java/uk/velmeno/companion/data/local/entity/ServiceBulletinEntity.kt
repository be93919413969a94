package uk.velmeno.companion.data.local.entity

/** Local copy of a service bulletin. Nullable columns are nullable here too. */
data class ServiceBulletinEntity(
    val id: String,
    val tenantId: String,
    val aircraftId: String,
    val componentScope: String,
    val sourceKind: String,
    val issuer: String,
    val bulletinNumber: String,
    val revision: String,
    val title: String,
    val issueDate: String,
    val effectiveDate: String,
    val mandatory: Boolean?,
    val applicability: String,
    val embodimentStatus: String,
    val complianceDate: String,
    val notes: String,
    /** Ids of the linked files. */
    val fileIds: String,
    /** Raw [android.net.Uri] strings of locally attached files. */
    val localFileUris: String,
)
