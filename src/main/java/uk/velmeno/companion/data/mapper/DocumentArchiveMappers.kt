/*
 * Builds local archive entities from platform document DTOs and turns document type codes into
 * display labels. File lists are stored flattened as comma-joined strings.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.entity.DocumentArchiveEntity
import uk.velmeno.companion.data.remote.dto.PlatformDocumentArchiveDto

object DocumentArchiveMappers {
    /**
     * The file id and URI lists are joined by position into comma-separated strings: ["a","b"]
     * becomes "a,b" and an empty list becomes "". A blank documentType is stored as "other".
     */
    fun toEntity(
        dto: PlatformDocumentArchiveDto,
        tenantId: String,
        fileIds: List<String>,
        localFileUris: List<String>,
    ): DocumentArchiveEntity =
        DocumentArchiveEntity(
            id = dto.id,
            tenantId = tenantId,
            aircraftId = dto.aircraftId,
            documentType = dto.documentType.ifBlank { "other" },
            title = dto.title,
            referenceNumber = dto.referenceNumber,
            issuer = dto.issuer,
            issueDate = dto.issueDate,
            effectiveDate = dto.effectiveDate,
            description = dto.description,
            notes = dto.notes,
            fileIds = fileIds.joinToString(","),
            localFileUris = localFileUris.joinToString(","),
        )

    /**
     * Only an exact lower-case code matches. Any other value, including "other" or a code in
     * different case, falls through to "Other".
     */
    fun documentTypeLabel(type: String): String =
        when (type) {
            "manufacturer_publication" -> "Manufacturer publication"
            "mandatory_advisory" -> "Mandatory advisory"
            "service_bulletin" -> "Service bulletin"
            "airworthiness_directive" -> "Airworthiness directive"
            "engine_service_letter" -> "Engine service letter"
            "airframe_service_letter" -> "Airframe service letter"
            else -> "Other"
        }
}
