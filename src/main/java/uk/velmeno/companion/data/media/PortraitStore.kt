package uk.velmeno.companion.data.media

import android.net.Uri
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PortraitStore @Inject constructor(
    private val localMediaStore: LocalMediaStore,
) {
    /** Downloads and caches [remoteFileId] only when it is new or its local file is missing. */
    suspend fun sync(
        tenantId: String,
        kind: String,
        entityId: String,
        remoteFileId: String,
        existingFileId: String,
        existingUri: String,
        download: suspend (String) -> DownloadedFile?,
    ): CachedPortrait {
        // A blank remote id clears any local portrait files for this kind and entity.
        val fileId = remoteFileId.trim()
        if (fileId.isEmpty()) {
            localMediaStore.deletePortrait(tenantId, kind, entityId)
            return CachedPortrait(fileId = "", uri = "")
        }
        // The download is skipped only when the id is unchanged and the cached file is non-empty.
        if (fileId == existingFileId.trim() && existingUri.portraitExists()) {
            return CachedPortrait(fileId = fileId, uri = existingUri)
        }
        // A download that throws is treated the same as one that returns nothing.
        val downloaded = runCatching { download(fileId) }.getOrNull()
        val localUri = downloaded
            ?.takeIf { it.bytes.isNotEmpty() }
            ?.let { localMediaStore.writePortrait(tenantId, kind, entityId, it.bytes, it.mimeType) }
            ?.takeIf { it.isNotBlank() }
        return when {
            localUri != null -> CachedPortrait(fileId = fileId, uri = localUri)
            // If the download yields nothing usable, the previous file is kept but reported under
            // the new fileId.
            existingUri.portraitExists() -> CachedPortrait(fileId = fileId, uri = existingUri)
            else -> CachedPortrait(fileId = fileId, uri = "")
        }
    }

    fun delete(tenantId: String, kind: String, entityId: String) {
        localMediaStore.deletePortrait(tenantId, kind, entityId)
    }

    /**
     * Only the URI path is checked, whatever the scheme, and the file must be non-empty.
     */
    private fun String.portraitExists(): Boolean {
        if (isBlank()) return false
        val path = Uri.parse(this).path ?: return false
        val file = File(path)
        return file.exists() && file.length() > 0L
    }

    companion object {
        const val KIND_AIRCRAFT = "aircraft"
        const val KIND_PILOT = "pilot"
    }
}
