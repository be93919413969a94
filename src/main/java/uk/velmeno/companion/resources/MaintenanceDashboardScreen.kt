/*
 * Shows the maintenance dashboard for one aircraft. The route composable collects the view model's
 * UI state and aircraft list as lifecycle-aware state, then passes them with the selection
 * callback to a stateless screen. That screen shows a loading state, an empty message, or a lazy
 * list. The list holds an aircraft picker, hour and landing tiles, engine and propeller component
 * sections, the open snag count and two action buttons. Both navigation callbacks receive the
 * selected aircraft id, and picking another aircraft goes to the view model, which produces the
 * next state.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.DueRow
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.components.StatTile
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.fleet.ComponentLifeUi
import uk.velmeno.companion.fleet.toTone

@Composable
fun MaintenanceDashboardRouteScreen(
    onCaptureMaintenance: (String) -> Unit,
    onOpenMaintenanceWorksReport: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: MaintenanceDashboardViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED. The two flows are collected
    // separately, so the aircraft list can change without a new UI state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val aircraft by viewModel.aircraft.collectAsStateWithLifecycle()

    // Passing plain values and callbacks keeps MaintenanceDashboardScreen free of any view model
    // dependency.
    MaintenanceDashboardScreen(
        state = uiState,
        aircraft = aircraft,
        onAircraftSelected = viewModel::onAircraftSelected,
        onCaptureMaintenance = onCaptureMaintenance,
        onOpenMaintenanceWorksReport = onOpenMaintenanceWorksReport,
        modifier = modifier,
    )
}

@Composable
fun MaintenanceDashboardScreen(
    state: MaintenanceDashboardUiState,
    aircraft: List<AircraftEntity>,
    onAircraftSelected: (String) -> Unit,
    onCaptureMaintenance: (String) -> Unit,
    onOpenMaintenanceWorksReport: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Loading is matched by equality as a single instance, while Empty and Ready carry data and
    // are matched by type. Inside the Ready branch, state is smart-cast, so its fields can be
    // read.
    when (state) {
        MaintenanceDashboardUiState.Loading -> LoadingState(modifier.fillMaxSize())
        is MaintenanceDashboardUiState.Empty -> EmptyState(
            title = "No aircraft",
            body = state.message,
            modifier = modifier.fillMaxSize(),
        )
        is MaintenanceDashboardUiState.Ready -> LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Fixed string keys let LazyColumn track each item by identity rather than index when
            // the state is replaced.
            item(key = "picker") {
                // The picker gets the full list from the separate aircraft flow, and
                // state.aircraftId marks the current choice.
                AircraftPicker(
                    label = "Aircraft",
                    aircraft = aircraft,
                    selectedId = state.aircraftId,
                    onSelected = onAircraftSelected,
                )
            }
            item(key = "stats-row-1") {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each tile gets weight 1, so the two share the row width equally after the 8
                    // dp gap.
                    StatTile("Airframe", state.airframeHours, Modifier.weight(1f))
                    StatTile("Engine", state.engineHours, Modifier.weight(1f))
                }
            }
            item(key = "stats-row-2") {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    StatTile("Propeller", state.propHours, Modifier.weight(1f))
                    StatTile("Landings", state.landings, Modifier.weight(1f))
                }
            }
            item(key = "engine-header") {
                SectionHeader("Engine")
            }
            item(key = "engine-components") {
                // An empty list shows the given label instead of a card, so each section needs its
                // own wording.
                ComponentSection(state.engineComponents, "No engine components on record.")
            }
            item(key = "prop-header") {
                SectionHeader("Propeller")
            }
            item(key = "prop-components") {
                ComponentSection(state.propComponents, "No propeller components on record.")
            }
            item(key = "snags") {
                SectionHeader("Open snags")
                // Only a count of exactly 1 takes the singular, so 0 reads "0 open snags" and 2
                // reads "2 open snags".
                Text(
                    if (state.openSnagCount == 1) "1 open snag" else "${state.openSnagCount} open snags",
                    style = AirframeTheme.typography.body,
                    color = AirframeTheme.colors.ink2,
                )
            }
            item(key = "capture") {
                Spacer(Modifier.height(8.dp))
                // Both buttons send the aircraftId from the Ready state being drawn, so they act
                // on the aircraft currently shown.
                PrimaryButton(
                    text = "Maintenance works report",
                    onClick = { onOpenMaintenanceWorksReport(state.aircraftId) },
                )
                Spacer(Modifier.height(8.dp))
                PrimaryButton(
                    text = "Capture maintenance on ${state.reg}",
                    onClick = { onCaptureMaintenance(state.aircraftId) },
                )
            }
        }
    }
}

@Composable
private fun ComponentSection(components: List<ComponentLifeUi>, emptyLabel: String) {
    // Returning early after the label means no empty RecordCard is drawn when there are no
    // components.
    if (components.isEmpty()) {
        Text(
            emptyLabel,
            style = AirframeTheme.typography.body,
            color = AirframeTheme.colors.ink2,
        )
        return
    }
    RecordCard {
        // One DueRow is drawn per component, in list order, all inside a single card, with the
        // severity mapped to a display tone.
        components.forEach { ui ->
            DueRow(
                icon = Icons.Outlined.Speed,
                title = ui.name,
                subtitle = ui.subtitle,
                meterFraction = ui.fraction,
                meterTone = ui.severity.toTone(),
                // Components without a configured life show a dash instead of a percentage
                trailingValue = if (ui.configured) "${ui.usedPct}%" else "—",
                trailingCaption = ui.trailingCaption,
            )
        }
    }
}
