package uk.velmeno.companion.data.sync

import java.io.IOException
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.remote.ApiService

@Singleton
class SyncEngine(
    private val api: ApiService,
    private val outboxDao: OutboxDao,
    private val pendingMediaDao: PendingMediaDao,
) : TokenIssuer {

    /** A client error that will never succeed no matter how often it is retried. */
    private class PermanentClientException(message: String) : RuntimeException(message)

    /**
     * Upload the first queued captured image as the engineer signature, returning the
     * payload with the server file id substituted in. The rewritten payload is saved back
     * to the outbox when its JSON changed. A missing signature is a permanent failure.
     */
    private suspend fun <T> uploadEngineerSignature(
        item: OutboxEntity,
        payload: T,
        pendingMedia: List<PendingMediaEntity>,
        encode: (T) -> String,
        copySignature: (T, String) -> T,
    ): T {
        val media = pendingMedia.firstOrNull()
            ?: throw PermanentClientException("engineer signature missing from queue")
        /**
         * An uploaded entry skips the upload, and the payload comes back as passed in, without a
         * file id put in.
         */
        if (media.uploaded) return payload
        val fileBytes = readBytes(media.localUri)
        /**
         * An empty file throws IOException rather than PermanentClientException, so it is not
         * marked as a permanent failure.
         */
        if (fileBytes.isEmpty()) throw IOException("empty signature ${media.localUri}")

        val body = fileBytes.toRequestBody("image/png".toMediaType())
        val part = MultipartBody.Part.createFormData(
            "file", "engineer-signature-${media.id}.png", body,
        )
        /**
         * The key joins the outbox key and the media id, e.g. "abc:7", so a retried upload of the
         * same signature sends the same key.
         */
        val uploaded = api.uploadFile("${item.idempotencyKey}:${media.id}", part)
        val fileId = uploaded.id.trim()
        if (fileId.isBlank()) throw PermanentClientException("signature upload missing id")

        pendingMediaDao.markUploaded(media.id)
        val updated = copySignature(payload, fileId)
        val updatedJson = encode(updated)
        /**
         * Writes only when the rewritten payload differs from the stored JSON.
         */
        if (updatedJson != item.payloadJson) {
            outboxDao.update(item.copy(payloadJson = updatedJson))
        }
        return updated
    }
}
