package uk.velmeno.companion.data.media

import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

/**
 * Shared cache-or-download reconciler for archive entry files.
 *
 * A file is only downloaded when its local copy can't be read on this
 * device. A per-file download failure is skipped (never throws), so one
 * unreachable attachment can't break the whole batch; since the local copy
 * is only written on success, the next pass retries it.
 *
 * The download capability arrives as a function so each caller keeps its
 * own download path; this class only touches [LocalMediaStore].
 */
@Singleton
class ArchiveFileStore @Inject constructor(
    private val localMediaStore: LocalMediaStore,
) {
    /**
     * Reconciles [remoteFileIds] (ordered) against this device's
     * [existingFileIds]/[existingUris] pairs:
     *
     * - Adopt: the existing URI is non-blank and still readable.
     * - Otherwise: the file is downloaded and written through
     *   [LocalMediaStore.writeArchiveFile]. No bytes or a failed download
     *   omit the file from the result.
     *
     * @return the surviving ids/uris pairwise-aligned, in [remoteFileIds]
     *   order.
     */
    suspend fun syncEntryFiles(
        tenantId: String,
        entryId: String,
        remoteFileIds: List<String>,
        existingFileIds: List<String>,
        existingUris: List<String>,
        download: suspend (fileId: String) -> DownloadedFile?,
    ): Pair<List<String>, List<String>> {
        // Blank remote ids are dropped first, so they are never downloaded and never appear in the
        // result.
        val remote = remoteFileIds.filter { it.isNotBlank() }
        if (remote.isEmpty()) return emptyList<String>() to emptyList()
        // zip stops at the shorter list, so an existing id with no matching uri falls through to
        // download. On duplicate existing ids, the last pair wins.
        val currentByFileId = existingFileIds.zip(existingUris).toMap()
        val kept = ArrayList<String>(remote.size)
        val keptUris = ArrayList<String>(remote.size)
        for (fileId in remote) {
            val currentUri = currentByFileId[fileId]
            if (!currentUri.isNullOrBlank() && localMediaStore.canRead(currentUri)) {
                kept += fileId
                keptUris += currentUri
                continue
            }
            // A thrown or null download skips this file. Nothing is written, so the next pass
            // tries it again.
            val downloaded = runCatching { download(fileId) }
                .onFailure { if (it is CancellationException) throw it }
                .getOrNull() ?: continue
            // Empty bytes are never written. The blank uri then drops the file below.
            val localUri = if (downloaded.bytes.isNotEmpty()) {
                localMediaStore.writeArchiveFile(
                    tenantId,
                    entryId,
                    fileId,
                    downloaded.bytes,
                    downloaded.mimeType,
                )
            } else {
                ""
            }
            // A blank uri, whether from empty bytes or returned by the write, leaves the file out
            // of both lists. This keeps them aligned.
            if (localUri.isNotBlank()) {
                kept += fileId
                keptUris += localUri
            }
        }
        return kept to keptUris
    }

    /** Comma-joins a list for persistence. */
    fun joined(values: List<String>): String = values.joinToString(",")

    /** Splits a stored comma-joined value back into its list. */
    fun split(raw: String): List<String> =
        raw.split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
