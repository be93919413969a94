package uk.velmeno.companion.data.sync

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.remote.dto.CreateAircraftIssueRequest
import uk.velmeno.companion.data.remote.dto.CreateMaintenanceRequest
import uk.velmeno.companion.data.remote.dto.CreatePartRequest
import uk.velmeno.companion.data.remote.dto.CreateSnagOutboxPayload
import uk.velmeno.companion.data.remote.dto.PlatformCrewDto

@Singleton
class SyncEngine @Inject constructor(
    private val json: Json,
    private val pilotDao: PilotDao,
    private val pendingMediaDao: PendingMediaDao,
    private val tokenStore: TokenStore,
) : TokenIssuer {

    /**
     * Raised when an outbox row refers to a local record that does not exist.
     */
    private class PermanentClientException(message: String) : RuntimeException(message)

    private suspend fun applyCrewWrite(
        row: OutboxEntity,
        crew: PlatformCrewDto,
        created: Boolean,
    ) {
        /**
         * A crew write for a pilot with no local row cannot be merged, so it fails here instead of
         * inserting a new pilot.
         */
        val existing = pilotDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing pilot ${row.targetLocalId}")
        val refreshed = PlatformMappers.toPilot(
            dto = crew,
            tenantId = row.tenantId,
            localId = existing.localId,
            crew = listOf(crew),
            currentEmail = tokenStore.email(),
            currentUserId = tokenStore.userId(),
        )
        /**
         * Merge rule: a non-blank local email is kept over the server's. The server photo file id
         * wins unless it is blank, while the local photo URI wins unless it is blank. Version is 1
         * after a create and otherwise one past the stored row.
         */
        pilotDao.update(
            refreshed.copy(
                email = if (existing.email.isBlank()) refreshed.email else existing.email,
                version = if (created) 1 else existing.version + 1,
                syncState = SyncState.SYNCED,
                photoFileId = refreshed.photoFileId.ifBlank { existing.photoFileId },
                photoUri = existing.photoUri.ifBlank { refreshed.photoUri },
            )
        )
    }

    /**
     * The request's own file ids are passed as the dedupe key for the photo upload.
     */
    private suspend fun uploadSnagFilesThenPayload(row: OutboxEntity): String =
        uploadWorkspaceFilesThenPayload(
            row = row,
            decode = ::decodeSnagPayload,
            encode = { json.encodeToString(CreateSnagOutboxPayload.serializer(), it) },
            dedupeKey = { it.request.fileIds },
            withFileIds = { payload, fileIds -> payload.copy(request = payload.request.copy(fileIds = fileIds)) },
            fileScope = "snag",
            missingFileIdMessage = "snag photos did not produce file ids",
        )

    /**
     * Accepts either the wrapped snag payload or a bare issue request. If neither decodes, the
     * exception from the second decode propagates.
     */
    internal fun decodeSnagPayload(payload: String): CreateSnagOutboxPayload =
        runCatching {
            json.decodeFromString(CreateSnagOutboxPayload.serializer(), payload)
        }.getOrElse {
            // Fall back to a payload that holds only the bare issue request.
            CreateSnagOutboxPayload(
                request = json.decodeFromString(CreateAircraftIssueRequest.serializer(), payload),
            )
        }

    private suspend fun uploadMaintenanceFilesThenPayload(row: OutboxEntity): String {
        // Pending media for this row is looked up by tenant and idempotency key, then split by
        // purpose below.
        val media = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        val template = decodeMaintenancePayload(row.payloadJson)
        // Work files first; the engineer signature is uploaded on its own afterwards.
        val withWorkFiles = uploadScopedMedia(
            row = row,
            template = template,
            media = media.filter { it.purpose != "engineer_signature" },
            encode = { json.encodeToString(CreateMaintenanceRequest.serializer(), it) },
            fileIds = CreateMaintenanceRequest::fileIds,
            attach = { request, ids -> request.copy(fileIds = ids) },
            fileScope = "maintenance",
            requireFileIds = false,
        )
        // This runs even when no signature media is pending, so every maintenance body passes
        // through the signature step.
        val withSignature = uploadEngineerSignature(
            row = row,
            body = withWorkFiles,
            media = media.filter { it.purpose == "engineer_signature" },
            encode = { json.encodeToString(CreateMaintenanceRequest.serializer(), it) },
            copySignature = { request, fileId -> request.copy(signatureFileId = fileId) },
        )
        return json.encodeToString(CreateMaintenanceRequest.serializer(), withSignature)
    }

    private suspend fun uploadPartFilesThenPayload(row: OutboxEntity): String {
        val media = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        val template = decodePartPayload(row.payloadJson)
        var withFiles = uploadScopedMedia(
            row = row,
            template = template,
            media = media.filter { it.purpose != "engineer_signature" },
            encode = { json.encodeToString(CreatePartRequest.serializer(), it) },
            fileIds = CreatePartRequest::fileIds,
            attach = { request, ids -> request.copy(fileIds = ids) },
            fileScope = "part",
            requireFileIds = false,
        )
        val signatures = media.filter { it.purpose == "engineer_signature" }
        // Parts only upload a signature when one is pending.
        if (signatures.isNotEmpty()) {
            // This is skipped when no signature is pending, so the part keeps the signature file
            // id it already had.
            withFiles = uploadEngineerSignature(
                row = row,
                body = withFiles,
                media = signatures,
                encode = { json.encodeToString(CreatePartRequest.serializer(), it) },
                copySignature = { request, fileId -> request.copy(signatureFileId = fileId) },
            )
        }
        return json.encodeToString(CreatePartRequest.serializer(), withFiles)
    }
}
