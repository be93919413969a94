package uk.velmeno.companion.data.local.entity

// ----  Attachments  ----

/**
 * Locally stored media file waiting to be uploaded for an outbox entry.
 *
 * [uploaded] tells whether the bytes have been uploaded yet.
 */
data class PendingMediaEntity(
    val id: String,
    /** Tenant the media belongs to. */
    val tenantId: String,
    /** Key of the outbox entry this media belongs to. */
    val outboxKey: String,
    /** Local URI of the captured bytes. */
    val localUri: String,
    val uploaded: Boolean,
    /** Upload purpose; defaults to "attachment". */
    val purpose: String = "attachment",
)
