/*
 * Converts record-access requests between server DTOs and local rows. Incoming requests have their
 * text trimmed, a null reviewedAt stored as empty and their status normalised, and they are marked
 * synced. A review becomes an approve or deny payload, and optimisticStatus gives the matching
 * status to store before the server confirms it.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.RecordAccessRequestEntity
import uk.velmeno.companion.data.remote.dto.RecordAccessRequestDto
import uk.velmeno.companion.data.remote.dto.ReviewRecordAccessPayload

object RecordAccessMappers {
    const val ACTION_APPROVE = "approve"
    const val ACTION_DENY = "deny"

    fun toEntity(dto: RecordAccessRequestDto, tenantId: String): RecordAccessRequestEntity =
        RecordAccessRequestEntity(
            id = dto.id.trim(),
            tenantId = tenantId,
            listingId = dto.listingId.trim(),
            aircraftId = dto.aircraftId.trim(),
            aircraftRegistration = dto.aircraftRegistration.trim(),
            firstName = dto.firstName.trim(),
            lastName = dto.lastName.trim(),
            location = dto.location.trim(),
            email = dto.email.trim(),
            status = liveStatus(dto.status),
            createdAt = dto.createdAt.trim(),
            reviewedAt = dto.reviewedAt?.trim().orEmpty(),
            syncState = SyncState.SYNCED,
        )

    fun toReviewPayload(requestId: String, approve: Boolean): ReviewRecordAccessPayload =
        ReviewRecordAccessPayload(
            requestId = requestId,
            action = if (approve) ACTION_APPROVE else ACTION_DENY,
        )

    fun optimisticStatus(approve: Boolean): String =
        if (approve) "approved"
        else "denied"

    /**
     * Status text is trimmed and lowercased first, so " Approved " maps to approved, and any
     * unrecognised or blank value is kept as pending.
     */
    fun liveStatus(raw: String): String = when (raw.trim().lowercase()) {
        "approved" -> "approved"
        "denied" -> "denied"
        "revoked" -> "revoked"
        "accepted" -> "accepted"
        else -> "pending"
    }
}
