/*
 * Shows the engine logbook lines for one aircraft as a loading indicator, an empty message, or a
 * scrolling list of record cards. The route composable collects the view model's UI state and
 * aircraft list, then passes those values and the view model's onAircraftSelected handler into the
 * stateless screen, so the screen can be driven with plain values. Picking an aircraft forwards
 * its id to the view model. Tapping a card passes the entry id up through onOpenRecord for the
 * caller to act on.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Draw
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.local.entity.AircraftEntity

@Composable
fun EngineLogBooksRouteScreen(
    onOpenRecord: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: EngineLogBooksViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so no
    // collection runs while the screen is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The aircraft list is collected separately from the UI state because the picker needs it in
    // both the Empty and Ready branches.
    val aircraft by viewModel.aircraft.collectAsStateWithLifecycle()
    EngineLogBooksScreen(
        state = state,
        aircraft = aircraft,
        onAircraftSelected = viewModel::onAircraftSelected,
        onOpenRecord = onOpenRecord,
        modifier = modifier,
    )
}

@Composable
fun EngineLogBooksScreen(
    state: EngineLogBooksUiState,
    aircraft: List<AircraftEntity>,
    onAircraftSelected: (String) -> Unit,
    onOpenRecord: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme colours are read once here and shared by every text and icon in the list below.
    val colors = AirframeTheme.colors
    // Only Loading hides the picker. Both Empty and Ready show it, so the user can switch aircraft
    // from either state.
    when (state) {
        EngineLogBooksUiState.Loading -> LoadingState(modifier = modifier.fillMaxSize())
        is EngineLogBooksUiState.Empty -> EmptyState("No logbook lines", state.message, modifier.fillMaxSize()) {
            // The picker stays while the shown aircraft has no lines, so another aircraft's can be reached.
            AircraftPicker(label = "Aircraft", aircraft = aircraft, selectedId = state.aircraftId, onSelected = onAircraftSelected)
        }
        is EngineLogBooksUiState.Ready -> LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The fixed keys "picker" and "header" share one key space with the entry ids. Entry
            // ids must be unique and must not equal either string, because LazyColumn rejects
            // duplicate keys.
            item("picker") {
                AircraftPicker(
                    label = "Aircraft",
                    aircraft = aircraft,
                    selectedId = state.aircraftId,
                    onSelected = onAircraftSelected,
                )
            }
            item("header") {
                // The registration comes from the Ready state, so the header always matches the
                // aircraft whose entries are listed.
                SectionHeader("Aircraft logbooks · ${state.reg}")
                Text(
                    text = "Official engine and propeller log lines from the register, with scans and engineer signatures when synced.",
                    style = AirframeTheme.typography.caption,
                    color = colors.ink2,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
            }
            // Keying each card by entry id keeps scroll position and per-item state attached to
            // the same entry when the list is reordered or refreshed.
            items(state.entries, key = { it.id }) { entry ->
                RecordCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onOpenRecord(entry.id) },
                ) {
                    Text(
                        text = entry.summary,
                        style = AirframeTheme.typography.bodyStrong,
                        color = colors.ink,
                    )
                    // Blank parts are dropped before joining so no stray separator appears. For
                    // example, label "Engine" with a blank date gives "Engine" rather than "Engine
                    // · ". If both are blank, the result is an empty string, and the caption still
                    // takes up its top padding.
                    val subtitle = listOf(entry.catalogLabel, entry.issueDate)
                        .filter { it.isNotBlank() }
                        .joinToString(" · ")
                    Text(
                        text = subtitle,
                        style = AirframeTheme.typography.caption,
                        color = colors.ink2,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                    // If neither flag is set, this row is empty but still adds 6dp of top padding.
                    Row(
                        modifier = Modifier.padding(top = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The attachment and signature badges are checked independently, so a card
                        // can show neither, one, or both, side by side.
                        if (entry.hasAttachments) {
                            Icon(
                                imageVector = Icons.Outlined.Image,
                                contentDescription = "Has attachments",
                                tint = colors.muted,
                            )
                            Text(
                                text = "Attachments",
                                style = AirframeTheme.typography.caption,
                                color = colors.muted,
                            )
                        }
                        // The signature badge follows the attachment badge when both are present,
                        // with the row's 12dp spacing between them.
                        if (entry.hasSignature) {
                            Icon(
                                imageVector = Icons.Outlined.Draw,
                                contentDescription = "Has signature",
                                tint = colors.muted,
                            )
                            Text(
                                text = "Signed",
                                style = AirframeTheme.typography.caption,
                                color = colors.muted,
                            )
                        }
                    }
                }
            }
        }
    }
}
