/*
 * Maps crew members between the server DTO, the local entity and three request shapes. There is a
 * crew create request, a crew update request and a pilot patch request. Create and update send
 * linked aircraft and photo but not email. The patch sends email and version but no aircraft or
 * photo. The second toUpdateRequest overload merges a patch with the stored entity to build a full
 * update.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.remote.dto.CreateCrewRequest
import uk.velmeno.companion.data.remote.dto.PatchPilotRequest
import uk.velmeno.companion.data.remote.dto.PilotDto
import uk.velmeno.companion.data.remote.dto.UpdateCrewRequest

/**
 * DTO ↔ [PilotEntity] mapping for crew member contracts.
 */
object PilotMappers {

    /**
     * The DTO's own tenantId wins, and the caller's value is used only when the DTO has none.
     */
    fun toEntity(
        dto: PilotDto,
        tenantId: String,
        localId: String,
    ): PilotEntity = PilotEntity(
        localId = localId,
        id = dto.id,
        tenantId = dto.tenantId ?: tenantId,
        name = dto.name,
        email = dto.email,
        role = dto.role,
        licence = dto.licence,
        medicalExpiry = dto.medicalExpiry,
        version = dto.version,
        syncState = SyncState.SYNCED,
    )

    /**
     * A null server id becomes an empty string. tenantId is copied as stored.
     */
    fun toDto(entity: PilotEntity): PilotDto = PilotDto(
        id = entity.id ?: "",
        tenantId = entity.tenantId,
        name = entity.name,
        email = entity.email,
        role = entity.role,
        licence = entity.licence,
        medicalExpiry = entity.medicalExpiry,
        version = entity.version,
    )

    /**
     * Licence is sent as licenceNumber. A null medicalExpiry becomes an empty
     * string, and linked aircraft ids are sent as a list.
     */
    fun toCreateRequest(entity: PilotEntity): CreateCrewRequest = CreateCrewRequest(
        name = entity.name,
        role = entity.role,
        licenceNumber = entity.licence,
        medicalExpiry = entity.medicalExpiry ?: "",
        linkedAircraftIds = entity.linkedAircraftIdSet().toList(),
        photoFileId = entity.photoFileId,
    )

    /**
     * Unlike the crew requests, medicalExpiry stays nullable here. The entity's version is carried
     * along.
     */
    fun toPatchRequest(entity: PilotEntity): PatchPilotRequest = PatchPilotRequest(
        name = entity.name,
        email = entity.email,
        role = entity.role,
        licence = entity.licence,
        medicalExpiry = entity.medicalExpiry,
        version = entity.version,
    )

    /**
     * No version is passed here, unlike the patch-based overload below. medicalExpiry null becomes
     * "".
     */
    fun toUpdateRequest(entity: PilotEntity): UpdateCrewRequest = UpdateCrewRequest(
        name = entity.name,
        role = entity.role,
        licenceNumber = entity.licence,
        medicalExpiry = entity.medicalExpiry ?: "",
        linkedAircraftIds = entity.linkedAircraftIdSet().toList(),
        photoFileId = entity.photoFileId,
    )

    /**
     * Name, role, licence, expiry and version come from the patch. Linked aircraft and avatar come
     * from the stored entity, because the patch holds neither.
     */
    fun toUpdateRequest(patch: PatchPilotRequest, entity: PilotEntity): UpdateCrewRequest = UpdateCrewRequest(
        name = patch.name,
        role = patch.role,
        licenceNumber = patch.licence,
        medicalExpiry = patch.medicalExpiry ?: "",
        linkedAircraftIds = entity.linkedAircraftIdSet().toList(),
        photoFileId = entity.photoFileId,
        version = patch.version,
    )
}
