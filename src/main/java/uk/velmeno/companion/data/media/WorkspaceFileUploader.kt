/*
 * Uploads image bytes to the workspace file endpoint and returns the id the server assigns.
 * uploadBytes takes bytes and a MIME type from the caller, while uploadUri first reads a content
 * or file URI through readBytes and detects the MIME type from the bytes themselves. Both build a
 * multipart "file" part named prefix-randomUUID.ext and send it with a fresh idempotency key.
 * Empty payloads and blank ids raise IOException.
 */
package uk.velmeno.companion.data.media

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import uk.velmeno.companion.core.common.MediaMimeTypes
import uk.velmeno.companion.data.remote.ApiService

@Singleton
class WorkspaceFileUploader @Inject constructor(
    private val api: ApiService,
    @param:ApplicationContext private val context: Context,
) {
    suspend fun uploadBytes(
        bytes: ByteArray,
        fileNamePrefix: String,
        mimeType: String = "image/png",
    ): String {
        if (bytes.isEmpty()) throw IOException("Empty file payload")
        // The extension is picked by substring, so "image/png" gives png, and anything that is
        // neither png nor webp, such as "image/gif", falls back to jpg.
        val ext = when {
            mimeType.contains("png") -> "png"
            mimeType.contains("webp") -> "webp"
            else -> "jpg"
        }
        val partName = "$fileNamePrefix-${UUID.randomUUID()}.$ext"
        val part = MultipartBody.Part.createFormData(
            "file",
            partName,
            bytes.toRequestBody(mimeType.toMediaType()),
        )
        // A new key is drawn on each call, so calling this method again never reuses a key.
        val idempotencyKey = UUID.randomUUID().toString()
        val uploaded = api.uploadFile(idempotencyKey, part)
        // Surrounding whitespace is stripped, and an id that is empty after trimming throws
        // instead of being returned.
        return uploaded.id.trim().ifBlank {
            throw IOException("File upload did not return an id")
        }
    }

    suspend fun uploadUri(localUri: String, fileNamePrefix: String): String {
        val bytes = readBytes(localUri)
        if (bytes.isEmpty()) throw IOException("Could not read the selected image")
        // The type is taken from the bytes, not from the URI.
        val mime = MediaMimeTypes.detect(bytes, null)
        val ext = when {
            mime.contains("png") -> "png"
            mime.contains("webp") -> "webp"
            else -> "jpg"
        }
        val partName = "$fileNamePrefix-${UUID.randomUUID()}.$ext"
        val part = MultipartBody.Part.createFormData(
            "file",
            partName,
            bytes.toRequestBody(mime.toMediaType()),
        )
        val idempotencyKey = UUID.randomUUID().toString()
        val uploaded = api.uploadFile(idempotencyKey, part)
        return uploaded.id.trim().ifBlank {
            throw IOException("File upload did not return an id")
        }
    }

    private fun readBytes(localUri: String): ByteArray {
        val uri = Uri.parse(localUri)
        if (uri.scheme != null && uri.scheme != "file") {
            val input = context.contentResolver.openInputStream(uri)
                ?: throw IOException("unreadable media $localUri")
            return input.use { it.readBytes() }
        }
        // If parsing yields no path, the raw string is used as the path.
        return File(uri.path ?: localUri).readBytes()
    }
}
