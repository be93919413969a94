/*
 * Converts fitted parts between the server DTO, the local entity and the part create request.
 * Downloaded DTOs become SYNCED entities, and entities map back to DTOs or upload requests. The
 * create request renames fields for the endpoint and embeds an optional certifying-engineer
 * attestation built from a draft.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.PartEntity
import uk.velmeno.companion.data.maintenance.EngineerAttestationMappers
import uk.velmeno.companion.data.maintenance.EngineerAttestationPayload
import uk.velmeno.companion.data.remote.dto.CreatePartRequest
import uk.velmeno.companion.data.remote.dto.PartDto
import uk.velmeno.companion.data.repo.EngineerAttestationDraft

/**
 * DTO ↔ [PartEntity] mapping.
 */
object PartMappers {

    /**
     * The tenant and localId are supplied by the caller. syncState is SYNCED because the data came
     * from the server.
     */
    fun toEntity(
        dto: PartDto,
        tenantId: String,
        localId: String,
    ): PartEntity = PartEntity(
        localId = localId,
        id = dto.id,
        tenantId = tenantId,
        aircraftId = dto.aircraftId,
        name = dto.name,
        partNo = dto.partNo,
        serial = dto.serial,
        fittedDate = dto.fittedDate,
        lifeBasis = dto.lifeBasis,
        notes = dto.notes,
        syncState = SyncState.SYNCED,
    )

    /**
     * A missing server id becomes an empty string.
     */
    fun toDto(entity: PartEntity): PartDto = PartDto(
        id = entity.id ?: "",
        aircraftId = entity.aircraftId,
        name = entity.name,
        partNo = entity.partNo,
        serial = entity.serial,
        fittedDate = entity.fittedDate,
        lifeBasis = entity.lifeBasis,
        notes = entity.notes,
    )

    fun toCreateRequest(
        entity: PartEntity,
        fileIds: List<String> = emptyList(),
        attestation: EngineerAttestationDraft? = null,
    ): CreatePartRequest {
        // With no draft, all four certifying-engineer fields are sent as empty strings.
        val attestationPayload = attestation?.let { EngineerAttestationMappers.payloadFromDraft(it) }
        // partNo, serial and fittedDate go out as partNumber, serialNumber and installDate.
        // lifeBasis is not sent, and blank file ids are dropped.
        return CreatePartRequest(
            aircraftId = entity.aircraftId,
            name = entity.name,
            partNumber = entity.partNo,
            serialNumber = entity.serial,
            installDate = entity.fittedDate,
            notes = entity.notes,
            fileIds = fileIds.filter { it.isNotBlank() },
            certifyingEngineer = attestationPayload?.certifyingEngineer ?: "",
            certifyingEngineerReference = attestationPayload?.certifyingEngineerReference ?: "",
            certifyingEngineerSignatureFileId = attestationPayload?.certifyingEngineerSignatureFileId ?: "",
            certifyingEngineerSignedAt = attestationPayload?.certifyingEngineerSignedAt ?: "",
        )
    }
}
