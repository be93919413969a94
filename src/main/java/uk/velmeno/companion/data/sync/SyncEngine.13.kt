package uk.velmeno.companion.data.sync

import java.io.IOException
import javax.inject.Singleton
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateCrewRequest
import uk.velmeno.companion.data.remote.dto.CreateFlightRequest
import uk.velmeno.companion.data.remote.dto.PatchFlightOutboxPayload

@Singleton
class SyncEngine internal constructor (
    private val api: ApiService,
    private val outboxDao: OutboxDao,
    private val pilotDao: PilotDao,
    private val pendingMediaDao: PendingMediaDao,
    private val json: Json,
) : TokenIssuer {

    private class PermanentClientException(message: String) : RuntimeException(message)

    /**
     * Any op other than PATCH_FLIGHT is decoded as a CreateFlightRequest, whose file ids sit at
     * the top level rather than under request.
     */
    private suspend fun uploadFlightFilesThenPayload(row: OutboxEntity): String =
        when (row.opType) {
            OutboxOp.PATCH_FLIGHT -> uploadWorkspaceFilesThenPayload(
                row = row,
                decode = { payload -> json.decodeFromString<PatchFlightOutboxPayload>(payload) },
                encode = { body -> json.encodeToString(body) },
                fileIds = { body -> body.request.fileIds },
                withFileIds = { body, fileIds -> body.copy(request = body.request.copy(fileIds = fileIds)) },
                mediaScope = "flight-log",
                missingIdsMessage = "flight log photos did not produce file ids",
            )
            else -> uploadWorkspaceFilesThenPayload(
                row = row,
                decode = { payload -> decodeFlightPayload(payload) },
                encode = { body -> json.encodeToString(body) },
                fileIds = { body -> body.fileIds },
                withFileIds = { body, fileIds -> body.copy(fileIds = fileIds) },
                mediaScope = "flight-log",
                missingIdsMessage = "flight log photos did not produce file ids",
            )
        }

    private fun decodeFlightPayload(payload: String): CreateFlightRequest =
        json.decodeFromString<CreateFlightRequest>(payload)

    private fun decodePatchFlightPayload(payload: String): PatchFlightOutboxPayload =
        json.decodeFromString<PatchFlightOutboxPayload>(payload)

    /**
     * Uploads the row's pilot photo (the first one not yet uploaded, else the first one),
     * stores the returned file id on the pilot and, for a create, in the outbox payload.
     */
    private suspend fun uploadPilotPhotoThenPayload(row: OutboxEntity): String {
        val media = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        if (media.isEmpty()) return row.payloadJson
        // When every photo is already marked uploaded, the first one is sent again rather than
        // skipping the upload.
        val photo = media.firstOrNull { !it.uploaded } ?: media.first()
        val bytes = readBytes(photo.localUri)
        if (bytes.isEmpty()) throw IOException("empty pilot photo ${photo.localUri}")
        val body = MultipartBody.Part.createFormData(
            "file",
            "pilot-portrait-${photo.id}.jpg",
            bytes.toRequestBody("image/jpeg".toMediaType()),
        )
        // The key joins the row's key with the photo id, so a retry of the same photo reuses its
        // key while each photo gets its own.
        val uploaded = api.uploadFile(idempotencyKey = "${row.idempotencyKey}:${photo.id}", file = body)
        val fileId = uploaded.id.trim()
        // A blank id raises PermanentClientException, unlike the IOException raised for an empty
        // file.
        if (fileId.isBlank()) throw PermanentClientException("pilot photo upload missing id")
        // The photo is marked uploaded before the pilot lookup, so a missing pilot still leaves it
        // marked.
        pendingMediaDao.markUploaded(photo.id)
        val pilot = pilotDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing pilot ${row.targetLocalId}")
        pilotDao.update(pilot.copy(photoFileId = fileId, photoLocalUri = photo.localUri))

        return when (row.opType) {
            OutboxOp.CREATE_PILOT -> {
                val request = decodeCreateCrewPayload(row.payloadJson).copy(photoId = fileId)
                val payload = json.encodeToString<CreateCrewRequest>(request)
                // The row is rewritten only when the payload changed, so later retries send the
                // payload that already carries the photo id.
                if (payload != row.payloadJson) outboxDao.update(row.copy(payloadJson = payload))
                payload
            }
            // A patch payload is returned unchanged; the new file id is kept only on the local
            // pilot row.
            OutboxOp.PATCH_PILOT -> row.payloadJson
            else -> row.payloadJson
        }
    }

}
