package uk.velmeno.companion.maintenance

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File

/**
 * The capture pane the capture screens swap in for their form while a photo is taken into [file].
 * The shot is taken by the device camera through [ActivityResultContracts.TakePicture], which writes
 * straight into [file] through the app's FileProvider (`files-path media/`), so no camera library is
 * needed. Exactly one of the callbacks ends each capture: [onCaptured] with the written file,
 * [onCancel] when the camera comes back without a photo, [onError] when it can't be opened.
 */
@Composable
fun DocumentCameraPane(
    file: File,
    onCaptured: (File) -> Unit,
    onCancel: () -> Unit,
    onError: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The effect below outlives recompositions; it must report to the latest callback.
    val failed by rememberUpdatedState(onError)
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        // Some camera apps report success without writing; an empty file is no photo.
        if (saved && file.length() > 0) onCaptured(file) else onCancel()
    }
    // Keyed on the file: one camera launch per capture target.
    LaunchedEffect(file) {
        try {
            takePicture.launch(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file))
        } catch (e: ActivityNotFoundException) {
            failed("No camera app is available on this device")
        } catch (e: IllegalArgumentException) {
            failed("The photo could not be stored")
        }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Opening camera…", color = Color.White)
        TextButton(onClick = onCancel) { Text("Cancel", color = Color.White) }
    }
}

/**
 * Returns the action a "Take photo" button runs: [onGranted] at once when CAMERA is already held,
 * otherwise after the system grants it; [onDenied] when the request is refused.
 */
@Composable
fun rememberCameraPermissionLauncher(
    onGranted: () -> Unit,
    onDenied: () -> Unit,
): () -> Unit {
    val context = LocalContext.current
    val request = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        if (ok) onGranted() else onDenied()
    }
    return {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            request.launch(Manifest.permission.CAMERA)
        }
    }
}
