/*
 * Renders the detail screen for one pilot record with Jetpack Compose. PilotRouteScreen collects
 * the view model's uiState and passes each snapshot to the stateless PilotScreen, which picks a
 * layout per state: a loading indicator, one of two explanatory messages, or the record details.
 * The detail layout reads only the fields of the PilotDetailUi it is given, and the edit callback
 * is bound to that record's localId before it reaches the button. Previews draw the ready, empty
 * and loading states in light and dark themes without needing a view model.
 */
package uk.velmeno.companion.people

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.PersonPortrait
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * Gets its view model from Hilt by default, so navigation code only supplies onEdit, while a
 * caller can still pass its own PilotViewModel.
 */
@Composable
fun PilotRouteScreen(
    onEdit: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PilotViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and the
    // by delegate makes each new state trigger recomposition of PilotScreen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    PilotScreen(state, onEdit, modifier)
}

/**
 * Takes plain state and a callback, so previews and tests can drive every branch without a view
 * model.
 */
@Composable
fun PilotScreen(
    state: PilotUiState,
    onEdit: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every branch forwards modifier so the caller's layout applies whichever state is shown; in
    // the Ready branch the lambda captures state.detail.localId, turning the caller's (String) ->
    // Unit into the no-argument handler the detail content expects.
    when (state) {
        PilotUiState.Loading -> LoadingState(modifier = modifier)
        PilotUiState.Empty -> EmptyState(
            title = "Pilot not on this device",
            body = "They will appear after the next sync if they belong to this tenant.",
            modifier = modifier,
        )
        // Denied access is shown as a message with no edit action, not as an error screen.
        PilotUiState.AccessDenied -> EmptyState(
            title = "Your profile only",
            body = "You can only view and update your own pilot record in the companion app.",
            modifier = modifier,
        )
        is PilotUiState.Ready -> PilotDetailContent(state.detail, { onEdit(state.detail.localId) }, modifier)
    }
}

@Composable
private fun PilotDetailContent(
    ui: PilotDetailUi,
    onEdit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // verticalScroll comes before padding, so the 16dp inset sits inside the scrolling area and
    // moves with the content instead of clipping it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PersonPortrait(ui.photoUri, ui.name, size = 72.dp)
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(ui.name, style = AirframeTheme.typography.heading, color = AirframeTheme.colors.ink)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Pill(ui.roleLabel, tone = AirframeTone.Neutral)
                    // The pill's text comes from medicalLabel but its tone from medicalStatus, so
                    // the UI model must keep the two consistent.
                    Pill(ui.medicalLabel, tone = ui.medicalStatus.toTone())
                }
            }
        }
        // Failure wins over pending: pending=true with failed=true shows "Sync failed",
        // pending=true alone shows "Not yet synced", and both false shows no badge.
        if (ui.pending || ui.failed) {
            PendingBadge(text = if (ui.failed) "Sync failed" else "Not yet synced")
        }
        RecordCard {
            DetailRow("Email", ui.email)
            Spacer(Modifier.height(12.dp))
            DetailRow("Licence", ui.licence)
            Spacer(Modifier.height(12.dp))
            // Only this row passes a caption; the other two rows leave it null and render just
            // label and value.
            DetailRow("Medical expiry", ui.medicalExpiry, ui.medicalCaption)
        }
        // The Edit button is rendered only when canEdit is true; otherwise the screen offers no
        // way to reach onEdit.
        if (ui.canEdit) {
            SecondaryButton("Edit", onEdit)
        }
    }
}

@Composable
private fun DetailRow(label: String, value: String, caption: String? = null) {
    val colors = AirframeTheme.colors
    Column {
        Text(label, style = AirframeTheme.typography.caption, color = colors.muted)
        Text(value, style = AirframeTheme.typography.bodyStrong, color = colors.ink)
        // isNullOrBlank smart-casts caption to String for the next line, and a blank caption such
        // as "  " is skipped like null.
        if (!caption.isNullOrBlank()) {
            Text(caption, style = AirframeTheme.typography.mono, color = colors.ink2)
        }
    }
}

/**
 * Both record previews use identical sample data and differ only in the darkTheme flag.
 */
@Preview(name = "Pilot record", showBackground = true)
@Composable
private fun PilotLightPreview() {
    AirframeTheme(darkTheme = false) {
        PilotScreen(
            state = PilotUiState.Ready(
                PilotDetailUi(
                    localId = "1",
                    name = "Jane Smith",
                    email = "jane.smith@crew.example",
                    roleLabel = "Member",
                    licence = "ATPL 123456",
                    medicalStatus = MedicalStatus.Current,
                    medicalLabel = "Current",
                    medicalExpiry = "2026-12-31",
                    medicalCaption = "Due in 8 months",
                    canEdit = true,
                    pending = false,
                    failed = false,
                ),
            ),
            onEdit = {},
        )
    }
}

@Preview(name = "Pilot record dark", showBackground = true)
@Composable
private fun PilotDarkPreview() {
    AirframeTheme(darkTheme = true) {
        PilotScreen(
            state = PilotUiState.Ready(
                PilotDetailUi(
                    localId = "1",
                    name = "Jane Smith",
                    email = "jane.smith@crew.example",
                    roleLabel = "Member",
                    licence = "ATPL 123456",
                    medicalStatus = MedicalStatus.Current,
                    medicalLabel = "Current",
                    medicalExpiry = "2026-12-31",
                    medicalCaption = "Due in 8 months",
                    canEdit = true,
                    pending = false,
                    failed = false,
                ),
            ),
            onEdit = {},
        )
    }
}

/**
 * Empty and loading previews pass a no-op onEdit because neither state renders an edit button.
 */
@Preview(name = "Pilot empty", showBackground = true)
@Composable
private fun PilotEmptyLightPreview() {
    AirframeTheme(darkTheme = false) {
        PilotScreen(state = PilotUiState.Empty, onEdit = {})
    }
}

@Preview(name = "Pilot empty dark", showBackground = true)
@Composable
private fun PilotEmptyDarkPreview() {
    AirframeTheme(darkTheme = true) {
        PilotScreen(state = PilotUiState.Empty, onEdit = {})
    }
}

@Preview(name = "Pilot loading", showBackground = true)
@Composable
private fun PilotLoadingLightPreview() {
    AirframeTheme(darkTheme = false) {
        PilotScreen(state = PilotUiState.Loading, onEdit = {})
    }
}

@Preview(name = "Pilot loading dark", showBackground = true)
@Composable
private fun PilotLoadingDarkPreview() {
    AirframeTheme(darkTheme = true) {
        PilotScreen(state = PilotUiState.Loading, onEdit = {})
    }
}
