/*
 * Forwards a bytes path to the SyncEngine's downloadFile, packaged as a suspending function
 * returning a nullable file.
 */
package uk.velmeno.companion.data.sync

import uk.velmeno.companion.data.media.DownloadedFile

private class SnapshotPortraitSecondDownloader(private val engine: SyncEngine) : suspend (String) -> DownloadedFile? {
    override suspend fun invoke(bytesPath: String): DownloadedFile? = engine.downloadFile(bytesPath)
}
