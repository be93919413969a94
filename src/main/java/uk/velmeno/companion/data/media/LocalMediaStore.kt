/*
 * Keeps per-tenant media files under a "media" folder in app-private storage and hands them out as
 * file URI strings. Photos get random JPEG names, signatures random PNG names, and portraits and
 * archive files names built from sanitised ids. Each write checks the file is non-empty
 * afterwards, and deletes it if not. persistUri brings external URIs into storage by copying them
 * through createJpeg and copyJpeg. canRead then checks the results, and delete removes only files
 * inside the media root.
 */
package uk.velmeno.companion.data.media

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import uk.velmeno.companion.core.common.MediaMimeTypes

@Singleton
class LocalMediaStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Makes the tenant folder but not the file, so the returned path stays absent until a caller
     * writes to it.
     */
    fun createJpeg(tenantId: String): File {
        val dir = File(context.filesDir, MEDIA_DIR + "/" + tenantId).also { it.mkdirs() }
        return File(dir, UUID.randomUUID().toString() + ".jpg")
    }

    fun writePng(
        tenantId: String,
        bytes: ByteArray,
        namePrefix: String = "engineer-signature",
    ): String? {
        // Empty input returns null before any folder or file is created.
        if (bytes.isEmpty()) return null
        val dir = File(context.filesDir, "$MEDIA_DIR/$tenantId/signatures").also { it.mkdirs() }
        val file = File(dir, "$namePrefix-${UUID.randomUUID()}.png")
        file.writeBytes(bytes)
        // A file still empty after writing is removed, so callers never get a URI to zero bytes.
        return if (file.length() > 0L) {
            uriString(file)
        } else {
            file.delete()
            null
        }
    }

    fun uriString(file: File): String = Uri.fromFile(file).toString()

    /**
     * The name is fixed by kind and id, so kind "staff", id "42" and extension "png" always map to
     * "staff-42.png" and a rewrite replaces it.
     */
    fun portraitFile(tenantId: String, kind: String, entityId: String, extension: String): File {
        val dir = File(context.filesDir, "$MEDIA_DIR/$tenantId/portraits").also { it.mkdirs() }
        return File(dir, "${kind.safeSegment()}-${entityId.safeSegment()}.$extension")
    }

    fun writePortrait(
        tenantId: String,
        kind: String,
        entityId: String,
        bytes: ByteArray,
        mimeType: String = MediaMimeTypes.detect(bytes),
    ): String {
        val file = portraitFile(tenantId, kind, entityId, MediaMimeTypes.extensionFor(mimeType))
        file.writeBytes(bytes)
        // Here failure is an empty string rather than null.
        return if (file.length() > 0L) uriString(file) else {
            file.delete()
            ""
        }
    }

    fun deletePortrait(tenantId: String, kind: String, entityId: String) {
        val dir = File(context.filesDir, "$MEDIA_DIR/$tenantId/portraits")
        if (!dir.exists()) return
        // The trailing dot keeps id "4" from matching "staff-42.png", while still catching any
        // extension that earlier writes used.
        val prefix = "${kind.safeSegment()}-${entityId.safeSegment()}."
        dir.listFiles()
            ?.filter { it.name.startsWith(prefix) }
            ?.forEach { it.delete() }
    }

    /**
     * Each entry gets its own subfolder, so equal file ids under different entries do not collide.
     */
    fun archiveFile(tenantId: String, entryId: String, fileId: String, extension: String): File {
        val dir = File(context.filesDir, "$MEDIA_DIR/$tenantId/archive/$entryId").also { it.mkdirs() }
        return File(dir, "${fileId.safeSegment()}.$extension")
    }

    fun writeArchiveFile(
        tenantId: String,
        entryId: String,
        fileId: String,
        bytes: ByteArray,
        mimeType: String = MediaMimeTypes.detect(bytes),
    ): String {
        val file = archiveFile(tenantId, entryId, fileId, MediaMimeTypes.extensionFor(mimeType))
        file.writeBytes(bytes)
        return if (file.length() > 0L) uriString(file) else {
            file.delete()
            ""
        }
    }

    fun persistUris(tenantId: String, uris: List<String>): List<String> =
        uris.map { persistUri(tenantId, it) }
    /**
     * An empty list passes straight through, and null means at least one persisted URI cannot be
     * read.
     */
    fun persistReadableUris(tenantId: String, uris: List<String>): List<String>? {
        if (uris.isEmpty()) return emptyList()
        val persisted = persistUris(tenantId, uris)
        return persisted.takeIf { it.size == uris.size && it.all(::canRead) }
    }

    fun canRead(uriString: String): Boolean {
        if (uriString.isBlank()) return false
        val uri = Uri.parse(uriString)
        val scheme = uri.scheme
        // A URI with no scheme is treated as a plain path.
        if (scheme == null || scheme == "file") {
            val path = uri.path ?: return false
            val file = File(path)
            return file.exists() && file.length() > 0L
        }
        return runCatching {
            // Reading a single byte proves content exists, since -1 marks an empty stream; any
            // exception counts as unreadable.
            context.contentResolver.openInputStream(uri)?.use { it.read() >= 0 } == true
        }.getOrDefault(false)
    }

    fun persistUri(tenantId: String, uriString: String): String {
        val uri = Uri.parse(uriString)
        val path = uri.path
        if (path != null) {
            val sourceFile = File(path)
            val mediaRoot = File(context.filesDir, MEDIA_DIR).canonicalFile
            // Canonical paths resolve links and ".." segments before the prefix test, and files
            // already under the media root are returned unchanged.
            if (sourceFile.exists() && sourceFile.canonicalFile.path.startsWith(mediaRoot.path)) {
                return uriString
            }
            // Other local files are copied into a new tenant JPEG; an empty copy or an exception
            // falls back to the original string.
            if (uri.scheme == "file" && sourceFile.exists()) {
                val destination = createJpeg(tenantId)
                return try {
                    sourceFile.copyTo(destination, overwrite = true)
                    if (destination.length() > 0L) uriString(destination) else {
                        destination.delete()
                        uriString
                    }
                } catch (_: Exception) {
                    destination.delete()
                    uriString
                }
            }
        }

        // Non-file sources such as content URIs go through the content resolver, with the original
        // string returned if copying yields nothing.
        val copied = copyJpeg(tenantId, uri)
        return copied?.let { uriString(it) } ?: uriString
    }

    fun delete(uriString: String) {
        val path = Uri.parse(uriString).path ?: return
        val file = File(path)
        val mediaRoot = File(context.filesDir, MEDIA_DIR).canonicalFile
        // Only files whose canonical path lies under the media root are deleted; anything else is
        // ignored.
        if (file.exists() && file.canonicalFile.path.startsWith(mediaRoot.path)) {
            file.delete()
        }
    }

    fun copyJpeg(tenantId: String, source: Uri): File? {
        val destination = createJpeg(tenantId)
        return try {
            val input = context.contentResolver.openInputStream(source)
            // A null stream means the provider has nothing to give, so the placeholder is cleared
            // and null returned.
            if (input == null) {
                destination.delete()
                return null
            }
            input.use { inputStream ->
                FileOutputStream(destination).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            if (destination.length() > 0L) destination else {
                destination.delete()
                null
            }
        } catch (_: Exception) {
            destination.delete()
            null
        }
    }

    companion object {
        const val MEDIA_DIR = "media"

        /**
         * Disallowed characters become underscores and blank input becomes "unknown", so " a/b "
         * becomes "a_b".
         */
        private fun String.safeSegment(): String =
            trim().replace(Regex("[^A-Za-z0-9._-]"), "_").ifBlank { "unknown" }
    }
}
