/*
 * Shows one aircraft's minor and major modifications with their counts, and shares an exported
 * PDF. The route composable collects the view model's UI state and aircraft list and passes them
 * to the stateless screen. It also reacts to each new Ready state by asking the view model for a
 * share intent; when one comes back, it opens a chooser and then reports the share as handled. The
 * stateless screen shows a loader while loading. Once ready, it lists a title, the aircraft
 * picker, the count tiles, the export button with an optional message, and then the minor and
 * major sections, each with an empty placeholder.
 */
package uk.velmeno.companion.resources

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.components.StatTile
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ModificationEntity

/**
 * Maintenance works report: minor and major modifications for the selected aircraft,
 * with counts and a PDF export that is shared through a chooser.
 */
@Composable
fun MaintenanceWorksReportRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: MaintenanceWorksReportViewModel = hiltViewModel(),
) {
    // Both flows stop being collected while the lifecycle is below STARTED, so the screen only
    // updates while visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val aircraftList by viewModel.aircraft.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The effect restarts whenever state changes, and each Ready value is checked once; Loading
    // returns at once, and a null intent means there is nothing to share. The effect also runs
    // again if it re-enters composition with the same state, which would reopen the chooser unless
    // onShareHandled has changed the state.
    LaunchedEffect(state) {
        val ready = state as? MaintenanceWorksReportUiState.Ready ?: return@LaunchedEffect
        val intent = viewModel.buildShareIntent(ready) ?: return@LaunchedEffect
        context.startActivity(Intent.createChooser(intent, "Share maintenance works PDF"))
        viewModel.onShareHandled()
    }

    // The screen receives only plain values and method references, so it can be composed without a
    // view model.
    MaintenanceWorksReportScreen(
        state = state,
        aircraft = aircraftList,
        onAircraftSelected = viewModel::onAircraftSelected,
        onExportPdf = viewModel::onExportPdf,
        modifier = modifier,
    )
}

@Composable
fun MaintenanceWorksReportScreen(
    state: MaintenanceWorksReportUiState,
    aircraft: List<AircraftEntity>,
    onAircraftSelected: (String) -> Unit,
    onExportPdf: () -> Unit,
    modifier: Modifier = Modifier,
) {
    when (state) {
        MaintenanceWorksReportUiState.Loading -> LoadingState(modifier = modifier.fillMaxSize())
        is MaintenanceWorksReportUiState.Ready ->
            LazyColumn(
                modifier = modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = PaddingValues(16.dp),
            ) {
                // Every key in this list must be unique. The fixed string keys share one key space
                // with the modification ids, so an id equal to one of them, or one id in both
                // lists, breaks the list.
                item(key = "title") {
                    ScreenTitle(
                        eyebrow = "REPORT",
                        title = "Maintenance works",
                        subtitle = "Mods, repairs & photos for the logbook.",
                    )
                }
                item(key = "picker") {
                    // The picker reports a choice through onAircraftSelected, but the highlighted
                    // aircraft comes from state.aircraftId, so a new selection appears only after
                    // the view model emits a new state.
                    AircraftPicker(
                        label = "Aircraft",
                        aircraft = aircraft,
                        selectedId = state.aircraftId,
                        onSelected = onAircraftSelected,
                    )
                }
                // Three count tiles in a single row, equal weight.
                item(key = "stats") {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Equal weights split the width left after the two 8dp gaps. For example,
                        // a 360dp row gives (360 − 16) / 3 ≈ 114.7dp per tile.
                        StatTile(
                            label = "Minor",
                            value = state.minorCount.toString(),
                            modifier = Modifier.weight(1f),
                        )
                        StatTile(
                            label = "Major",
                            value = state.majorCount.toString(),
                            modifier = Modifier.weight(1f),
                        )
                        StatTile(
                            label = "Locked",
                            value = state.lockedCount.toString(),
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
                item(key = "export") {
                    // While busy, the button is disabled and relabelled, so a second export cannot
                    // start until the first one clears busy.
                    PrimaryButton(
                        text = if (state.busy) "Exporting…" else "Export PDF",
                        onClick = onExportPdf,
                        enabled = !state.busy,
                    )
                    // A null, empty or whitespace-only message hides both the spacer and the text.
                    if (!state.message.isNullOrBlank()) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = state.message,
                            color = AirframeTheme.colors.ink2,
                            style = AirframeTheme.typography.caption,
                        )
                    }
                }
                item(key = "minor-header") {
                    SectionHeader(title = "Minor mods", subtitle = "Type-recurrent or kit-defined")
                }
                // An empty list gets a single placeholder item instead of cards. The major section
                // below follows the same rule.
                if (state.minor.isEmpty()) {
                    item(key = "minor-empty") {
                        EmptyState(
                            title = "No minor mods",
                            body = "Kit-built and aircraft-specific mods that don't move the type certificate will land here.",
                        )
                    }
                } else {
                    // Keying cards by id keeps each card's composition attached to its record when
                    // the list is reordered.
                    items(state.minor, key = { it.id }) { mod ->
                        ModificationCard(mod)
                    }
                }
                item(key = "major-header") {
                    // This spacer adds to the list's 12dp spacing, giving a 20dp gap before the
                    // major section.
                    Spacer(Modifier.height(8.dp))
                    SectionHeader(title = "Major modifications", subtitle = "Schedule C / major-mod authority")
                }
                if (state.major.isEmpty()) {
                    item(key = "major-empty") {
                        EmptyState(
                            title = "No major modifications",
                            body = "Major mods and repairs (under Schedule C, AMC1 21A.303) will list here.",
                        )
                    }
                } else {
                    items(state.major, key = { it.id }) { mod ->
                        ModificationCard(mod)
                    }
                }
            }
    }
}

/**
 * Draws one modification as a card: the title, or "Untitled" when blank, above a caption built
 * from whichever details are present.
 */
@Composable
private fun ModificationCard(entity: ModificationEntity) {
    val colors = AirframeTheme.colors
    RecordCard {
        Text(
            text = entity.title.ifBlank { "Untitled" },
            color = colors.ink,
            style = AirframeTheme.typography.bodyStrong,
        )
        // Sub-line: reference, category, embodiment date and lock state.
        val parts = buildList {
            if (entity.referenceNumber.isNotBlank()) add("Ref ${entity.referenceNumber}")
            // The category is always included, with only its first character capitalised. For
            // example, "major" with reference "M-12" and locked gives "Ref M-12 · Major · Locked".
            add(entity.modCategory.replaceFirstChar { it.uppercase() })
            if (entity.embodimentDate.isNotBlank()) add("Embodied ${entity.embodimentDate}")
            if (entity.locked) add("Locked")
        }
        // The parts are joined with a middle dot in the order they were added.
        Text(
            text = parts.joinToString(" · "),
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
    }
}
