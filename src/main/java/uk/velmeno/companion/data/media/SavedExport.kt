package uk.velmeno.companion.data.media

import android.net.Uri

/** Result of an export; [displayPath] is shown as "{folderLabel}/{displayName}". */
data class SavedExport(
    val displayName: String,
    val folderLabel: String,
    val uri: Uri?,
) {
    /**
     * Declared outside the constructor, so equals() and hashCode() ignore it.
     */
    val displayPath: String = "$folderLabel/$displayName"
}
