package uk.velmeno.companion.data.sync

import java.io.IOException
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import uk.velmeno.companion.core.common.MediaMimeTypes
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.remote.ApiService

@Singleton
class SyncEngine(
    private val api: ApiService,
    private val outboxDao: OutboxDao,
    private val pendingMediaDao: PendingMediaDao
) : TokenIssuer {

    /**
     * Failure of a single queued row that retrying will not fix.
     */
    private class PermanentClientException(message: String) : RuntimeException(message)

    private suspend fun <T> uploadScopedMedia(
        row: OutboxEntity,
        body: T,
        media: List<PendingMediaEntity>,
        encode: (T) -> String,
        readFileIds: (T) -> List<String>,
        copyFileIds: (T, List<String>) -> T,
        fileNamePrefix: String,
        requireUploadedFiles: Boolean,
    ): T {
        /**
         * With no media, the body comes back unchanged, with no store write and no required-files
         * check.
         */
        if (media.isEmpty()) return body

        // Keep file ids already present in the body that refer to workspace files.
        val ids = readFileIds(body).filter { isWorkspaceFileId(it) }.toMutableList()

        // Upload only photos not yet marked uploaded; if all are marked, upload all of them again.
        val pending = media.filter { !it.uploaded }

        /**
         * If every photo is already marked uploaded, all are sent again, so the body still gets
         * fresh ids.
         */
        for (photo in pending.ifEmpty { media }) {
                val bytes = readBytes(photo.localUri)
                if (bytes.isEmpty()) throw IOException("empty photo ${photo.localUri}")
                val mime = MediaMimeTypes.detect(bytes)
                val ext = when {
                    mime.contains("png") -> "png"
                    mime.contains("webp") -> "webp"
                    else -> "jpg"
                }
                val part = MultipartBody.Part.createFormData(
                    name = "file",
                    filename = "$fileNamePrefix-${photo.id}.$ext",
                    body = bytes.toRequestBody(mime.toMediaType())
                )
                // Each file key joins the row's idempotency key with the photo id, so a retry of
                // the same row sends the same key per photo, e.g. "k1:7".
                val fileKey = "${row.idempotencyKey}:${photo.id}"
                val uploaded = api.uploadFile(fileKey, part)
                val fileId = uploaded.id.trim()
                // A blank id is permanent, unlike an empty photo file, which surfaces as
                // IOException.
                if (fileId.isBlank()) throw PermanentClientException("file upload missing id")
                ids += fileId
                pendingMediaDao.markUploaded(photo.id)
        }

        /**
         * Ids already in the body and newly uploaded ones may repeat; the first occurrence is
         * kept.
         */
        val finalIds = ids.distinct()
        if (requireUploadedFiles && finalIds.isEmpty()) {
            throw PermanentClientException("$fileNamePrefix photos did not produce file ids")
        }

        val updated = copyFileIds(body, finalIds)
        val updatedPayload = encode(updated)
        /**
         * The row is only rewritten when the encoded payload actually changed.
         */
        if (updatedPayload != row.payloadJson) {
            outboxDao.update(row.copy(payloadJson = updatedPayload))
        }
        return updated
    }

}
