package uk.velmeno.companion.data.sync

import java.io.IOException
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateMaintenanceRequest
import uk.velmeno.companion.data.remote.dto.CreatePartRequest
import uk.velmeno.companion.data.remote.dto.LegacyCreateMaintenanceOutboxPayload
import uk.velmeno.companion.data.remote.dto.LegacyCreatePartOutboxPayload

@Singleton
class SyncEngine(
    private val api: ApiService,
    private val json: Json,
    private val outboxDao: OutboxDao,
    // Photos queued offline for an outbox row. The engine uploads the files on drain
    // and stitches the resulting server file ids into the payload.
    private val pendingMediaDao: PendingMediaDao,
) : TokenIssuer {
    // A failure that retrying the same item cannot fix.
    private class PermanentClientException(message: String) : RuntimeException(message)

    /** Uploads the photos queued for [row], writes the returned file ids into its payload
     *  and returns the payload to send. Already-uploaded ids in the payload are kept. */
    private suspend fun <T> uploadWorkspaceFilesThenPayload(
        row: OutboxEntity,
        decode: (String) -> T,
        encode: (T) -> String,
        readFileIds: (T) -> List<String>,
        copyFileIds: (T, List<String>) -> T,
        fileNamePrefix: String,
        missingIdsMessage: String,
    ): String {
        val media = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        /**
         * With no queued photos, the stored payload is returned unchanged.
         */
        if (media.isEmpty()) return row.payloadJson

        val payload = decode(row.payloadJson)
        /**
         * Local URIs and content references are dropped here, so only server ids are sent.
         */
        val fileIds = readFileIds(payload).filter { isWorkspaceFileId(it) }.toMutableList()

        // Nothing to do when every photo is uploaded and its id is already in the payload;
        // otherwise upload the pending ones, or all of them if none is pending.
        val toUpload = if (media.all { it.uploaded } && fileIds.size >= media.size) {
            emptyList()
        } else {
            // When every photo is marked uploaded but the payload holds fewer server ids, all
            // photos are sent again. For example, with 2 uploaded photos and 1 id, both are
            // re-uploaded.
            media.filter { !it.uploaded }.ifEmpty { media }
        }

        for (item in toUpload) {
            val bytes = readBytes(item.localUri)
            if (bytes.isEmpty()) throw IOException("empty photo ${item.localUri}")
            val part = MultipartBody.Part.createFormData(
                "file",
                "$fileNamePrefix-${item.id}.jpg",
                bytes.toRequestBody("image/jpeg".toMediaType()),
            )
            // The key joins the outbox row's idempotency key and the photo id, so it stays the
            // same on every retry of one photo and differs between photos.
            val stored = api.uploadFile("${row.idempotencyKey}:${item.id}", part)
            val fileId = stored.id.trim()
            if (fileId.isBlank()) throw PermanentClientException("file upload missing id")
            fileIds.add(fileId)
            // Photos are marked one at a time, so a failure partway through leaves the earlier
            // ones marked.
            pendingMediaDao.markUploaded(item.id)
        }

        /**
         * Re-uploads can return an id the payload already holds, so duplicates are dropped here.
         */
        val distinctIds = fileIds.distinct()
        if (distinctIds.isEmpty()) throw PermanentClientException(missingIdsMessage)

        val updated = encode(copyFileIds(payload, distinctIds))
        if (updated != row.payloadJson) {
            // The new ids are saved to the row so a later drain can reuse them.
            outboxDao.update(row.copy(payloadJson = updated))
        }
        return updated
    }

    // Falls back to the legacy outbox payload shape when the current one doesn't parse.
    private fun decodePartPayload(payload: String): CreatePartRequest =
        runCatching { json.decodeFromString(CreatePartRequest.serializer(), payload) }
            .getOrElse {
                // If the legacy shape also fails to parse, its exception is thrown and the first
                // error is lost.
                val legacy = json.decodeFromString(LegacyCreatePartOutboxPayload.serializer(), payload)
                CreatePartRequest(
                    legacy.aircraftId,
                    legacy.name,
                    legacy.partNo,
                    legacy.serial,
                    legacy.fittedDate,
                )
            }

    // Falls back to the legacy outbox payload shape when the current one doesn't parse.
    private fun decodeMaintenancePayload(payload: String): CreateMaintenanceRequest =
        runCatching { json.decodeFromString(CreateMaintenanceRequest.serializer(), payload) }
            .getOrElse {
                val legacy = json.decodeFromString(LegacyCreateMaintenanceOutboxPayload.serializer(), payload)
                CreateMaintenanceRequest(
                    legacy.aircraftId,
                    legacy.date,
                    legacy.hoursAtMinutes,
                    legacy.summary,
                    legacy.org,
                    legacy.clearsSnagId,
                )
            }

    // Server file ids only: not blank, not a URI and not a content reference.
    private fun isWorkspaceFileId(id: String): Boolean =
        id.isNotBlank() && !id.contains("://") && !id.startsWith("content:")
}
