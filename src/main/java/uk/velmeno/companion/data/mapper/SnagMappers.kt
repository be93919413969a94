package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.SnagEntity
import uk.velmeno.companion.data.remote.dto.CreateAircraftIssueRequest
import uk.velmeno.companion.data.remote.dto.SnagDto

/**
 * Maps between local [SnagEntity] and the platform's [SnagDto] aircraft-issue shape.
 */
object SnagMappers {

    /** A platform aircraft-issue → a synced local snag row (no pending write). */
    fun toEntity(dto: SnagDto, tenantId: String): SnagEntity = SnagEntity(
        id = dto.id,
        localId = dto.id,
        tenantId = tenantId,
        aircraftId = dto.aircraftId,
        raisedBy = dto.raisedBy,
        date = dto.date,
        summary = dto.summary,
        description = "",
        severity = dto.severity,
        status = dto.status,
        syncState = SyncState.SYNCED,
    )

    /**
     * A row with no server id sends its local id instead. Description is not passed here, and
     * toEntity stores it as empty, so a snag taken through SnagDto and back loses its description.
     */
    fun toDto(entity: SnagEntity): SnagDto = SnagDto(
        id = entity.id ?: entity.localId,
        aircraftId = entity.aircraftId,
        raisedBy = entity.raisedBy,
        date = entity.date,
        summary = entity.summary,
        severity = entity.severity,
        status = entity.status,
    )

    /**
     * The create payload for a local snag. A blank description falls back to
     * the summary, a blank status to "open", and a blank raiser is sent as null.
     * Blank file ids are dropped. The local id is not sent.
     */
    fun toCreateRequest(entity: SnagEntity, fileIds: List<String> = emptyList()) = CreateAircraftIssueRequest(
        aircraftId = entity.aircraftId,
        title = entity.summary,
        description = entity.description.ifBlank { entity.summary },
        severity = entity.severity,
        status = entity.status.ifBlank { "open" },
        reportedAt = entity.date,
        reportedByCrewMemberId = entity.raisedBy.trim().ifEmpty { null },
        fileIds = fileIds.filter { it.isNotBlank() },
    )
}
