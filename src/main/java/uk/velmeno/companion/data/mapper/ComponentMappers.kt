/*
 * Converts component records between the remote DTO and the local entity, copying each shared
 * field as is.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.remote.dto.ComponentDto

// ---------------------------------------------------------------------------
// ComponentEntity <-> ComponentDto
// ---------------------------------------------------------------------------

object ComponentMappers {
    /**
     * tenantId always comes from the argument, and nothing is read from the DTO for it.
     */
    fun toEntity(
        dto: ComponentDto,
        tenantId: String,
    ): ComponentEntity = ComponentEntity(
        id                = dto.id,
        tenantId          = tenantId,
        aircraftId        = dto.aircraftId,
        name              = dto.name,
        partNo            = dto.partNo,
        serial            = dto.serial,
        fittedDate        = dto.fittedDate,
        lifeBasis         = dto.lifeBasis,
        lifeUsedPct       = dto.lifeUsedPct,
        status            = dto.status,
    )

    /**
     * The entity's tenantId is not carried into the DTO, so rebuilding the same entity through
     * toEntity needs the tenant passed back in.
     */
    fun toDto(entity: ComponentEntity): ComponentDto = ComponentDto(
        id           = entity.id,
        aircraftId   = entity.aircraftId,
        name         = entity.name,
        partNo       = entity.partNo,
        serial       = entity.serial,
        fittedDate   = entity.fittedDate,
        lifeBasis    = entity.lifeBasis,
        lifeUsedPct  = entity.lifeUsedPct,
        status       = entity.status,
    )
}
