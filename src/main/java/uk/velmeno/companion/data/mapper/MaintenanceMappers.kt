/*
 * Converts maintenance entries between the server DTO, the local entity and two upload request
 * shapes. Downloaded DTOs become entities marked SYNCED, and entities turn back into DTOs or
 * requests for upload. toCreateRequest targets the maintenance create endpoint and takes an
 * attestation draft, which it turns into a payload itself. toCreateRecordRequest targets the
 * generic record endpoint and takes an already-built payload. It packs the entry into string
 * custom fields under an engine-log catalog chosen by authority. Both request builders drop blank
 * file ids and never send null attestation text.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.MaintenanceEntity
import uk.velmeno.companion.data.maintenance.EngineerAttestationMappers
import uk.velmeno.companion.data.maintenance.EngineerAttestationPayload
import uk.velmeno.companion.data.remote.dto.CreateMaintenanceRequest
import uk.velmeno.companion.data.remote.dto.CreateRecordRequest
import uk.velmeno.companion.data.remote.dto.MaintenanceDto
import uk.velmeno.companion.data.repo.EngineerAttestationDraft

/**
 * DTO ↔ [MaintenanceEntity] mapping.
 */
object MaintenanceMappers {

    /**
     * The tenant and localId come from the caller, not the DTO. The row is stamped SYNCED because
     * its content arrived from the server.
     */
    fun toEntity(
        dto: MaintenanceDto,
        tenantId: String,
        localId: String,
    ): MaintenanceEntity = MaintenanceEntity(
        localId = localId,
        id = dto.id,
        tenantId = tenantId,
        aircraftId = dto.aircraftId,
        date = dto.date,
        hoursAtMinutes = dto.hoursAtMinutes,
        summary = dto.summary,
        org = dto.org,
        clearsSnagId = dto.clearsSnagId,
        syncState = SyncState.SYNCED,
    )

    /**
     * An entity with no server id yet yields an empty-string id rather than null.
     */
    fun toDto(entity: MaintenanceEntity): MaintenanceDto = MaintenanceDto(
        id = entity.id ?: "",
        aircraftId = entity.aircraftId,
        date = entity.date,
        hoursAtMinutes = entity.hoursAtMinutes,
        summary = entity.summary,
        org = entity.org,
        clearsSnagId = entity.clearsSnagId,
    )

    fun toCreateRequest(
        entity: MaintenanceEntity,
        fileIds: List<String> = emptyList(),
        attestation: EngineerAttestationDraft? = null,
    ): CreateMaintenanceRequest {
        // The draft is converted once. With no draft, each of the four certifying-engineer fields
        // below is sent as an empty string.
        val attestationPayload = attestation?.let { EngineerAttestationMappers.payloadFromDraft(it) }
        // Blank file ids are filtered out, so a list like ["f1", " "] uploads as ["f1"].
        return CreateMaintenanceRequest(
            aircraftId = entity.aircraftId,
            date = entity.date,
            hoursAtMinutes = entity.hoursAtMinutes,
            summary = entity.summary,
            org = entity.org,
            clearsSnagId = entity.clearsSnagId,
            fileIds = fileIds.filter { it.isNotBlank() },
            certifyingEngineer = attestationPayload?.certifyingEngineer ?: "",
            certifyingEngineerReference = attestationPayload?.certifyingEngineerReference ?: "",
            certifyingEngineerSignatureFileId = attestationPayload?.certifyingEngineerSignatureFileId ?: "",
            certifyingEngineerSignedAt = attestationPayload?.certifyingEngineerSignedAt ?: "",
        )
    }

    /**
     * Unlike toCreateRequest, this takes a finished payload rather than a draft, and returns a
     * generic record request instead of a maintenance one.
     */
    fun toCreateRecordRequest(
        entity: MaintenanceEntity,
        authority: String?,
        fileIds: List<String> = emptyList(),
        attestation: EngineerAttestationPayload? = null,
    ): CreateRecordRequest {
        val summary = entity.summary.trim()
        val hours = HoursFormatter.decimalHours(entity.hoursAtMinutes)
        // Prefers the trimmed certifying engineer and falls back to the trimmed organisation when
        // the engineer is null or blank. For example, engineer " " and org " North Hangar " give
        // "North Hangar".
        val performedBy = attestation?.certifyingEngineer?.trim().orEmpty().ifBlank { entity.org.trim() }
        val attestationCustomFields = attestation
            ?.let(EngineerAttestationMappers::customFields)
            .orEmpty()
        // maintenanceType holds at most the first 80 characters of the trimmed summary, or
        // "Maintenance" when it is blank. workPerformed keeps the full text.
        val customFields = mutableMapOf(
            "maintenanceType" to summary.take(80).ifBlank { "Maintenance" },
            "hoursAtMaintenance" to hours,
            "workPerformed" to summary,
            "performedBy" to performedBy,
        )
        // The organisation key is omitted entirely when org is blank, rather than being sent
        // empty.
        if (entity.org.trim().isNotBlank()) {
            customFields["maintenanceOrganisation"] = entity.org.trim()
        }
        // Attestation fields are added last, so any key they share with the entries above replaces
        // the earlier value.
        customFields.putAll(attestationCustomFields)
        // The catalog is picked from the authority through PlatformMappers. A blank summary gives
        // the title "Maintenance entry".
        return CreateRecordRequest(
            aircraftId = entity.aircraftId,
            catalogId = PlatformMappers.engineLogCatalogId(authority),
            title = summary.ifBlank { "Maintenance entry" },
            issueDate = entity.date,
            customFields = customFields,
            fileIds = fileIds.filter { it.isNotBlank() },
        )
    }
}
