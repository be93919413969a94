/*
 * Turns a file URI string into a content URI from the app's FileProvider and opens a chooser so
 * another app can view the file. Checks run in order: the path must parse, and the file must exist
 * and be non-empty. Every failure, including no installed viewer or a file outside the provider's
 * paths, ends in a long toast rather than an exception.
 */
package uk.velmeno.companion.core.ui.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import uk.velmeno.companion.core.common.MediaMimeTypes

/**
 * Opens a downloaded attachment in an external viewer through [FileProvider].
 * A blank or missing [mimeType] is resolved from the file via [MediaMimeTypes].
 * Failures are reported to the user with a toast.
 */
public fun openLocalAttachment(context: Context, uriString: String, mimeType: String? = null) {
    // Uri.path is null for URIs without a path part, such as opaque ones like mailto:x.
    val path = Uri.parse(uriString).path
    if (path == null) {
        toastAttachmentFailure(context, "File path unavailable")
        return
    }
    val file = File(path)
    // A zero-length file is treated like one that was never downloaded, so an empty file is never
    // handed to a viewer.
    if (!file.exists() || file.length() == 0L) {
        toastAttachmentFailure(context, "File not downloaded yet — sync again when online")
        return
    }
    try {
        // The authority is packageName plus ".fileprovider" and must match a declared provider.
        // getUriForFile throws IllegalArgumentException for files outside that provider's paths,
        // and the catch below handles it.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file,
        )
        // A blank type counts as missing, so the type is then resolved from the file.
        val resolvedMimeType = mimeType?.takeIf { it.isNotBlank() }
            ?: MediaMimeTypes.resolveAttachmentMimeType(file)
        val viewIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, resolvedMimeType)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(viewIntent, "Open attachment")
        // The read grant is also set on the chooser, so the permission reaches whichever app the
        // user picks.
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(chooser)
    } catch (e: ActivityNotFoundException) {
        toastAttachmentFailure(context, "No app installed to open this file")
    } catch (e: IllegalArgumentException) {
        toastAttachmentFailure(context, "Could not open this file")
    }
}

private fun toastAttachmentFailure(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
