/*
 * Converts platform service bulletin DTOs into local entities for a given tenant, and maps
 * component scope, embodiment status and source kind codes to display labels.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.entity.ServiceBulletinEntity
import uk.velmeno.companion.data.remote.dto.PlatformServiceBulletinDto

object ServiceBulletinMappers {
    /**
     * The file id and local URI lists are flattened into comma-joined strings, so ["a","b"] is
     * stored as "a,b" and an empty list as "". fileIds defaults to the DTO's own list, and
     * localFileUris defaults to none.
     */
    fun toEntity(
        dto: PlatformServiceBulletinDto,
        tenantId: String,
        fileIds: List<String> = dto.fileIds,
        localFileUris: List<String> = emptyList(),
    ) = ServiceBulletinEntity(
        id = dto.id,
        tenantId = tenantId,
        aircraftId = dto.aircraftId,
        componentScope = dto.componentScope,
        sourceKind = dto.sourceKind,
        issuer = dto.issuer,
        bulletinNumber = dto.bulletinNumber,
        revision = dto.revision,
        title = dto.title,
        issueDate = dto.issueDate,
        effectiveDate = dto.effectiveDate,
        mandatory = dto.mandatory,
        applicability = dto.applicability,
        embodimentStatus = dto.embodimentStatus,
        complianceDate = dto.complianceDate,
        notes = dto.notes,
        fileIds = fileIds.joinToString(","),
        localFileUris = localFileUris.joinToString(","),
    )

    fun componentScopeLabel(scope: String): String = when (scope) {
        "avionics" -> "Avionics"
        "propeller" -> "Propeller"
        "engine" -> "Engine"
        "airframe" -> "Airframe"
        else -> "Other"
    }

    /**
     * Unlike the other label functions, an unknown status only has its underscores replaced and is
     * not capitalised, so "awaiting_parts" shows as "awaiting parts".
     */
    fun embodimentStatusLabel(status: String): String = when (status) {
        "embodied" -> "Embodied"
        "outstanding" -> "Outstanding"
        "in_progress" -> "In progress"
        "superseded" -> "Superseded"
        "deferred" -> "Deferred"
        else -> status.replace('_', ' ')
    }

    /**
     * Every kind other than "authority", blank included, is shown as "Manufacturer".
     */
    fun sourceKindLabel(kind: String): String = when (kind) {
        "authority" -> "Authority"
        else -> "Manufacturer"
    }
}
