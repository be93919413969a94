package uk.velmeno.companion.data.local.entity

/** Per-(tenant, collection) `updatedSince` cursor for the delta pull. */
data class SyncCursorEntity(
    val tenantId: String,
    /** Sync collection name. */
    val collection: String,
    /** Value sent as `updatedSince` on the next pull. */
    val updatedSince: String,
)
