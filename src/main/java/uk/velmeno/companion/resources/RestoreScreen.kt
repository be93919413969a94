/*
 * Shows a restore screen that warns that restoring replaces the workspace, lets the user pick a
 * JSON or ZIP backup through the system content picker, and shows progress and result text. The
 * route composable collects RestoreUiState from the ViewModel and registers two GetContent
 * launchers. It hands the stateless screen lambdas that launch them with a MIME type filter. Each
 * picked URI, which may be null, goes to the ViewModel with the current Context. The screen only
 * reads busy, progress and message.
 */
package uk.velmeno.companion.resources

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** Owns the Android file-picker launchers (JSON + ZIP) and forwards picks to the ViewModel. */
@Composable
fun RestoreRouteScreen(modifier: Modifier = Modifier, viewModel: RestoreViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED and resumes when the screen is
    // visible again.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The callback receives null when the picker is dismissed, and that null is passed on
    // unchanged.
    val jsonLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        viewModel.onJsonSelected(context, uri)
    }
    // A separate launcher keeps ZIP picks routed to onZipSelected rather than the JSON handler.
    val zipLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        viewModel.onZipSelected(context, uri)
    }
    RestoreScreen(
        state = state,
        onRestoreJson = { jsonLauncher.launch("application/json") },
        onRestoreZip = { zipLauncher.launch("application/zip") },
        modifier = modifier,
    )
}

/** Stateless Restore UI — warning + file picks + progress/result. */
@Composable
fun RestoreScreen(state: RestoreUiState, onRestoreJson: () -> Unit, onRestoreZip: () -> Unit, modifier: Modifier = Modifier) {
    val colors = AirframeTheme.colors
    Column(
        modifier = modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(AirframeTextFormat.headerCaps("Restore workspace"), style = AirframeTheme.typography.heading, color = colors.ink)
        Text(
            "Restoring replaces your current workspace with the uploaded backup. " +
                "Unsynced changes on this device may be lost.",
            style = AirframeTheme.typography.body,
            color = colors.warn,
        )
        SectionHeader("Choose backup file")
        // While busy, both buttons are disabled and relabelled, so no second restore can be
        // started from this screen until busy clears.
        PrimaryButton(if (state.busy) "Restoring…" else "Restore JSON backup", onClick = onRestoreJson, enabled = !state.busy)
        SecondaryButton(if (state.busy) "Restoring…" else "Restore ZIP archive", onClick = onRestoreZip, enabled = !state.busy)
        // Null, empty or whitespace-only progress is hidden, and the spacer adds 4dp on top of the
        // 12dp column spacing only when progress text appears.
        state.progress?.takeIf { it.isNotBlank() }?.let { Spacer(Modifier.height(4.dp)); Text(it, style = AirframeTheme.typography.body, color = colors.ink2) }
        // The message is likewise skipped when blank and uses the smaller caption style.
        state.message?.takeIf { it.isNotBlank() }?.let { Text(it, style = AirframeTheme.typography.caption, color = colors.ink2) }
    }
}
