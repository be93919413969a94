/*
 * Converts aircraft records between the remote DTO and the local entity field by field, with no
 * change to units or values. toEntity and toDto are independent and share no state.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.remote.dto.AircraftDto

// ---------------------------------------------------------------------------
// AircraftEntity <-> AircraftDto
// ---------------------------------------------------------------------------

object AircraftMappers {
    /**
     * The DTO's own tenantId wins. The tenantId argument is used only when the DTO carries null,
     * so a record tagged with another tenant keeps that tenant.
     */
    fun toEntity(
        dto: AircraftDto,
        tenantId: String,
    ): AircraftEntity = AircraftEntity(
        id                 = dto.id,
        tenantId           = dto.tenantId ?: tenantId,
        reg                = dto.reg,
        type               = dto.type,
        serial             = dto.serial,
        base               = dto.base,
        authority          = dto.authority,
        status             = dto.status,
        airframeMinutes    = dto.airframeMinutes,
        engineTsmohMinutes = dto.engineTsmohMinutes,
        propTsnMinutes     = dto.propTsnMinutes,
        landings           = dto.landings,
        arcExpiry          = dto.arcExpiry,
    )

    /**
     * The entity's tenantId is copied unchanged, so toEntity followed by toDto keeps whichever
     * tenant toEntity chose.
     */
    fun toDto(entity: AircraftEntity): AircraftDto = AircraftDto(
        id                 = entity.id,
        tenantId           = entity.tenantId,
        reg                = entity.reg,
        type               = entity.type,
        serial             = entity.serial,
        base               = entity.base,
        authority          = entity.authority,
        status             = entity.status,
        airframeMinutes    = entity.airframeMinutes,
        engineTsmohMinutes = entity.engineTsmohMinutes,
        propTsnMinutes     = entity.propTsnMinutes,
        landings           = entity.landings,
        arcExpiry          = entity.arcExpiry,
    )
}
