/*
 * Writes exported bytes either to an app cache folder, returning a FileProvider URI, or to a
 * user-visible downloads folder, followed by a notification naming the location. Cache saves go
 * through writeCacheFile and then fileProviderUri. Downloads saves use MediaStore on Android 10
 * and later and the app's external files directory before that, and both then post the
 * notification. Every write path sanitizes the filename first.
 */
package uk.velmeno.companion.data.media

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FileExportHelper @Inject constructor(@ApplicationContext private val context: Context) {
    fun saveToCache(filename: String, bytes: ByteArray, mimeType: String = "application/octet-stream"): Uri =
        fileProviderUri(writeCacheFile(filename, bytes))

    fun saveTextToCache(filename: String, text: String, mimeType: String = "application/json"): Uri =
        saveToCache(filename, text.toByteArray(Charsets.UTF_8), mimeType)

    fun saveToDownloads(filename: String, bytes: ByteArray, mimeType: String): SavedExport {
        // Sanitized once here, so the MediaStore entry, the on-disk file and the notification all
        // use the same name.
        val safeName = filename.sanitizeFilename()
        val saved = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveViaMediaStore(safeName, bytes, mimeType)
        } else {
            saveViaAppExternal(safeName, bytes)
        }
        showSavedNotification(saved)
        return saved
    }

    private fun saveViaMediaStore(name: String, bytes: ByteArray, mimeType: String): SavedExport {
        val relativePath = "${Environment.DIRECTORY_DOWNLOADS}/$DOWNLOADS_SUBDIR"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            // A pending entry stays hidden from other apps until the bytes are written; the flag
            // is reset to 0 after the write so the file becomes visible.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val resolver = context.contentResolver
        // If insert or openOutputStream returns null, error throws IllegalStateException, so
        // saveToDownloads fails before any notification is posted.
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            ?: error("Could not create download file")
        val output = resolver.openOutputStream(uri)
            ?: error("Could not write download file")
        output.use { it.write(bytes) }
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        return SavedExport(name, "Downloads/$DOWNLOADS_SUBDIR", uri)
    }

    private fun saveViaAppExternal(name: String, bytes: ByteArray): SavedExport {
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // the file goes under the cache directory.
        val downloadsRoot = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: context.cacheDir
        val dir = File(downloadsRoot, DOWNLOADS_SUBDIR).apply { mkdirs() }
        val file = File(dir, name)
        // writeBytes replaces any existing file with the same sanitized name.
        file.writeBytes(bytes)
        return SavedExport(name, "App storage/Download/$DOWNLOADS_SUBDIR", fileProviderUri(file))
    }

    private fun writeCacheFile(filename: String, bytes: ByteArray): File {
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        return File(dir, filename.sanitizeFilename()).also { it.writeBytes(bytes) }
    }

    private fun fileProviderUri(file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    private fun showSavedNotification(saved: SavedExport) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Backup exports",
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = "Notifies when a backup file has been saved"
        }
        // Runs on every save; recreating a channel that already exists with the same id does not
        // add a second channel.
        manager.createNotificationChannel(channel)

        val message = "Saved to ${saved.displayPath}"
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle("Backup saved")
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()
        try {
            // The masked hash lies in 0..32767, so ids fall in 4001..36768. Saving the same name
            // again reuses the id and replaces the earlier notification.
            manager.notify(NOTIFICATION_ID_BASE + saved.displayName.hashCode().and(0x7fff), notification)
        } catch (_: SecurityException) {
            // Notification not allowed; the file is still saved.
        }
    }

    /**
     * For example, "my report (1).json" becomes "my_report__1_.json". Only an empty input can come
     * out blank, and it then falls back to "export.dat".
     */
    private fun String.sanitizeFilename() =
        replace(Regex("[^A-Za-z0-9._-]"), "_").ifBlank { "export.dat" }

    companion object {
        const val DOWNLOADS_SUBDIR = "Airframe"
        private const val CHANNEL_ID = "exports"
        private const val NOTIFICATION_ID_BASE = 4001
    }
}
