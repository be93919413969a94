package uk.velmeno.companion.core.ui.feedback

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext

/** Duration of the one-shot pulse when a sync finishes. */
private const val SYNC_FINISHED_VIBRATE_MS = 1_000L

/**
 * Vibrates once to signal that a sync has finished.
 */
fun vibrateSyncFinished(context: Context) {
    val vibrator = systemVibrator(context) ?: return
    if (!vibrator.hasVibrator()) return
    vibrator.vibrate(
        VibrationEffect.createOneShot(SYNC_FINISHED_VIBRATE_MS, VibrationEffect.DEFAULT_AMPLITUDE),
    )
}

/**
 * VIBRATOR_SERVICE is deprecated from API 31, where VibratorManager supplies the default vibrator;
 * older releases lack VibratorManager.
 */
@Suppress("DEPRECATION")
private fun systemVibrator(context: Context): Vibrator? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
            ?.defaultVibrator
    } else {
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

/**
 * Subscribes to [syncRefreshing] and fires [vibrateSyncFinished] when a sync cycle ends
 * (`true` → `false`).
 */
@Composable
fun SyncFinishedVibrationEffect(syncRefreshing: Boolean) {
    val context = LocalContext.current
    // Seeded with the current value, so a first composition while already idle never vibrates;
    // only a later true-to-false change does.
    val wasRefreshing = remember { mutableStateOf(syncRefreshing) }
    LaunchedEffect(syncRefreshing) {
        if (wasRefreshing.value && !syncRefreshing) {
            vibrateSyncFinished(context)
        }
        // Updated after the check, so the comparison always sees the previous value.
        wasRefreshing.value = syncRefreshing
    }
}
