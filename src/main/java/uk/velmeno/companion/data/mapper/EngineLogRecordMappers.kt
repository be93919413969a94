/*
 * Maps platform records from engine, propeller and airframe logbook catalogs into local log
 * entities and derives display text from their JSON custom fields. toEntity stores those fields as
 * a JSON string, which parseCustomFields later flattens to text for listSummary.
 */
package uk.velmeno.companion.data.mapper

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import uk.velmeno.companion.data.local.entity.EngineLogRecordEntity
import uk.velmeno.companion.data.remote.dto.PlatformRecordDto
import uk.velmeno.companion.data.repo.repoJson

/**
 * Only primitive values yield text. Objects, arrays and JSON null become "", which
 * parseCustomFields then drops.
 */
internal fun displayValue(element: JsonElement): String =
    when (element) {
        is JsonNull -> ""
        is JsonPrimitive -> element.content
        else -> ""
    }

object EngineLogRecordMappers {
    private val json = Json { ignoreUnknownKeys = true }

    fun isAircraftLogbookCatalog(catalogId: String): Boolean {
        // Trimmed and lower-cased first, so " X-ENGINE-LOG " counts as a logbook catalog.
        val id = catalogId.trim().lowercase()
        return id.endsWith("-engine-log") ||
            id.endsWith("-prop-log") ||
            id.endsWith("-airframe-log")
    }

    /**
     * Unlike isAircraftLogbookCatalog, this does not trim, so an id with trailing spaces gets
     * "Aircraft log".
     */
    fun catalogLabel(catalogId: String): String =
        when {
            catalogId.endsWith("-prop-log", ignoreCase = true) -> "Propeller log"
            catalogId.endsWith("-airframe-log", ignoreCase = true) -> "Airframe log"
            catalogId.endsWith("-engine-log", ignoreCase = true) -> "Engine log"
            else -> "Aircraft log"
        }

    fun signatureFileId(customFields: Map<String, JsonElement>): String {
        // The certifying engineer's signature takes precedence. The digital signature id is used
        // only when the first lookup gives a blank string.
        val primary = str(customFields, "certifyingEngineerSignatureFileId")
        if (primary.isNotBlank()) return primary
        return str(customFields, "digitalSignatureFileId")
    }

    fun customFieldsToJson(fields: Map<String, JsonElement>): String =
        json.encodeToString(JsonObject.serializer(), JsonObject(fields))

    fun parseCustomFields(jsonPayload: String): Map<String, String> {
        if (jsonPayload.isBlank()) return emptyMap()
        // Any decode failure, such as malformed or non-object JSON, yields an empty map instead of
        // throwing.
        return runCatching {
            val obj = repoJson.decodeFromString(JsonObject.serializer(), jsonPayload)
            obj.mapValues { (_, value) -> displayValue(value) }.filter { it.value.isNotBlank() }
        }.getOrDefault(emptyMap())
    }

    fun listSummary(customFields: Map<String, String>, title: String): String {
        val maintenanceType = customFields["maintenanceType"].orEmpty()
        val workPerformed = customFields["workPerformed"].orEmpty()
        val hours = customFields["hoursAtMaintenance"].orEmpty()
        // For example, maintenanceType "Annual" with hours "1234.5" gives "Annual · 1234.5 h".
        // Without a type, the first line of workPerformed, cut to 96 characters, is used.
        return when {
            maintenanceType.isNotBlank() && hours.isNotBlank() -> "$maintenanceType · $hours h"
            maintenanceType.isNotBlank() -> maintenanceType
            workPerformed.isNotBlank() -> workPerformed.lineSequence().first().take(96)
            title.isNotBlank() -> title
            else -> "Log entry"
        }
    }

    /** Attachment file ids, including the signature file id when present. */
    fun attachmentFileIds(
        dtoFileIds: List<String>,
        customFields: Map<String, JsonElement>,
    ): List<String> {
        val sigId = signatureFileId(customFields)
        return buildList {
            addAll(dtoFileIds.filter { it.isNotBlank() })
            // Blank ids are dropped, and the signature id is appended last unless already listed,
            // so it is not added twice.
            if (sigId.isNotBlank() && sigId !in this) add(sigId)
        }
    }

    fun toEntity(
        dto: PlatformRecordDto,
        tenantId: String,
        fileIds: List<String>,
        localFileUris: List<String>,
        signatureFileId: String,
        localSignatureUri: String,
    ): EngineLogRecordEntity? {
        val id = dto.id.trim()
        // Returns null for a blank id, a non-logbook catalog, or a "cancelled" lifecycle in any
        // letter case, so callers must skip these records.
        if (id.isBlank() || !isAircraftLogbookCatalog(dto.catalogId)) return null
        if (dto.lifecycle.equals("cancelled", ignoreCase = true)) return null
        return EngineLogRecordEntity(
            id = id,
            tenantId = tenantId,
            aircraftId = dto.aircraftId,
            catalogId = dto.catalogId,
            title = dto.title,
            issueDate = dto.issueDate,
            lifecycle = dto.lifecycle,
            notes = dto.notes,
            customFieldsJson = customFieldsToJson(dto.customFields),
            fileIds = fileIds.joinToString(","),
            localFileUris = localFileUris.joinToString(","),
            signatureFileId = signatureFileId,
            localSignatureUri = localSignatureUri,
        )
    }
}
