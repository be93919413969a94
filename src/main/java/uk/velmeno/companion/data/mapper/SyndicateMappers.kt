/*
 * Converts syndicates and their members between platform DTOs and local entities, in both
 * directions. Entities carry a tenant id from the caller that the DTOs lack. A syndicate's members
 * are separate entities, so toDto takes them as an argument and nests each one through
 * memberToDto.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.entity.SyndicateEntity
import uk.velmeno.companion.data.local.entity.SyndicateMemberEntity
import uk.velmeno.companion.data.remote.dto.SyndicateDto
import uk.velmeno.companion.data.remote.dto.SyndicateMemberDto

object SyndicateMappers {
    fun toEntity(dto: SyndicateDto, tenantId: String): SyndicateEntity = SyndicateEntity(
        id = dto.id,
        tenantId = tenantId,
        aircraftId = dto.aircraftId,
        name = dto.name,
        wetRatePence = dto.wetRatePence,
        monthlyFixedPence = dto.monthlyFixedPence,
        minHoursPerYear = dto.minHoursPerYear,
    )

    /**
     * With the default empty list, the DTO carries no members, even if member rows exist locally.
     */
    fun toDto(entity: SyndicateEntity, members: List<SyndicateMemberEntity> = emptyList()): SyndicateDto = SyndicateDto(
        id = entity.id,
        aircraftId = entity.aircraftId,
        name = entity.name,
        wetRatePence = entity.wetRatePence,
        monthlyFixedPence = entity.monthlyFixedPence,
        minHoursPerYear = entity.minHoursPerYear,
        members = members.map { memberToDto(it) },
    )

    /**
     * A member DTO without its own syndicateId takes the parent id passed in, so the stored member
     * row still points at a syndicate.
     */
    fun memberToEntity(dto: SyndicateMemberDto, tenantId: String, syndicateId: String): SyndicateMemberEntity =
        SyndicateMemberEntity(
            syndicateId = dto.syndicateId ?: syndicateId,
            pilotId = dto.pilotId,
            tenantId = tenantId,
            shareType = dto.shareType,
            role = dto.role,
            hoursYtdMinutes = dto.hoursYtdMinutes,
        )

    fun memberToDto(entity: SyndicateMemberEntity): SyndicateMemberDto = SyndicateMemberDto(
        syndicateId = entity.syndicateId,
        pilotId = entity.pilotId,
        shareType = entity.shareType,
        role = entity.role,
        hoursYtdMinutes = entity.hoursYtdMinutes,
    )
}
