package uk.velmeno.companion.data.local.entity

import uk.velmeno.companion.data.local.SyncState

/**
 * One support conversation. Its messages live in [TicketMessageEntity],
 * linked through [localId].
 *
 * [localId] is the local key; [id] is `null` until the server assigns one.
 */
data class TicketEntity(
    val localId: String,
    val id: String?,
    val tenantId: String,
    val subject: String,
    val body: String,
    val severity: String,
    val status: String,
    val syncState: SyncState,
    /** Time of the conversation's last activity; 0 when not set. */
    val lastActivityAt: Long = 0,
)
