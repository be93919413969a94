/*
 * BackupRouteScreen collects the view model's state with lifecycle awareness, opens a share
 * chooser whenever the state carries a saved export's URI, and passes every user action to the
 * view model. BackupScreen only renders that state and forwards clicks. Every action button is
 * disabled while state.busy is set, so no second export or download can start from this screen
 * while one is running.
 */
package uk.velmeno.companion.resources

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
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
import uk.velmeno.companion.data.local.entity.PilotEntity

/**
 * Backup and export: each file is saved to Downloads, then offered to a share chooser. [onRestore]
 * leads on to the restore screen.
 */
@Composable
fun BackupRouteScreen(
    onRestore: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: BackupViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // A saved export sets shareUri once; it is cleared right after the chooser starts so it never
    // fires twice.
    LaunchedEffect(state.shareUri) {
        // A null URI means there is nothing to share, so the effect does nothing; it restarts only
        // when shareUri changes.
        val uri = state.shareUri ?: return@LaunchedEffect
        val intent = Intent(Intent.ACTION_SEND).apply {
            // Falls back to a generic binary type when the export left no MIME type.
            type = state.shareMimeType ?: "application/octet-stream"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the app picked in the chooser read the content URI without holding its own
            // permission to it.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, state.shareFilename ?: "Share export"))
        // If startActivity throws, this line is not reached and shareUri stays set.
        viewModel.onShareHandled()
    }
    // pilotId is passed as a function reference, so the screen asks the view model for each
    // pilot's id instead of reading a field of PilotEntity.
    BackupScreen(
        state = state,
        pilotId = viewModel::pilotId,
        onPilotSelected = viewModel::onPilotSelected,
        onExportLogbook = viewModel::onExportLogbook,
        onExportLogbookPdf = viewModel::onExportLogbookPdf,
        onDownloadWorkspaceJson = viewModel::onDownloadWorkspaceJson,
        onDownloadWorkspaceZip = viewModel::onDownloadWorkspaceZip,
        onRestore = onRestore,
        modifier = modifier,
    )
}

/** Stateless Backup UI: pilot pick, logbook exports made here, workspace downloads from the server. */
@Composable
fun BackupScreen(
    state: BackupUiState,
    pilotId: (PilotEntity) -> String,
    onPilotSelected: (String) -> Unit,
    onExportLogbook: () -> Unit,
    onExportLogbookPdf: () -> Unit,
    onDownloadWorkspaceJson: () -> Unit,
    onDownloadWorkspaceZip: () -> Unit,
    onRestore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(AirframeTextFormat.headerCaps("Backup and export"), style = AirframeTheme.typography.heading, color = colors.ink)
        SectionHeader("Pilot logbook")
        // One radio row per pilot; the row whose id equals selectedPilotId is checked, and
        // choosing a row reports its id to the view model.
        state.pilots.forEach { pilot ->
            val id = pilotId(pilot)
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = id == state.selectedPilotId, onClick = { onPilotSelected(id) }, enabled = !state.busy)
                Text(pilot.name, style = AirframeTheme.typography.body, color = colors.ink)
            }
        }
        // A blank id means no pilot is chosen: with selectedPilotId empty or whitespace only, both
        // logbook exports stay disabled.
        val hasPilot = state.selectedPilotId.isNotBlank()
        PrimaryButton("Export logbook JSON", onClick = onExportLogbook, enabled = hasPilot && !state.busy)
        SecondaryButton("Export logbook PDF", onClick = onExportLogbookPdf, enabled = hasPilot && !state.busy)
        SectionHeader("Workspace")
        // Without the download right, the two workspace buttons are replaced by a plan notice
        // rather than shown disabled.
        if (state.canDownload) {
            PrimaryButton("Download workspace JSON", onClick = onDownloadWorkspaceJson, enabled = !state.busy)
            SecondaryButton("Download workspace ZIP", onClick = onDownloadWorkspaceZip, enabled = !state.busy)
        } else {
            Text("Workspace export is not included in your plan.", style = AirframeTheme.typography.body, color = colors.muted)
        }
        // This note does not depend on canDownload and does not change whether the buttons are
        // enabled; it only adds text.
        if (state.isOfflineWorkspace) {
            Text(
                "Offline workspace: workspace downloads need an online sign-in.",
                style = AirframeTheme.typography.caption,
                color = colors.muted,
            )
        }
        SectionHeader("Restore")
        SecondaryButton("Restore from a backup", onClick = onRestore, enabled = !state.busy)
        // statusText and message are both optional and shown only when non-null; message switches
        // to the critical colour when isError is set.
        state.statusText?.let { Text(it, style = AirframeTheme.typography.body, color = colors.ink2) }
        state.message?.let {
            Text(it, style = AirframeTheme.typography.caption, color = if (state.isError) colors.crit else colors.ink2)
        }
    }
}
