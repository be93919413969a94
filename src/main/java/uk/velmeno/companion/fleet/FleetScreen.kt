/*
 * Draws the fleet hangar screen from a FleetUiState. FleetRouteScreen reads the view model's state
 * and passes it to the stateless FleetScreen, which shows a loading indicator, an empty message or
 * a scrolling list of aircraft cards. Tapping a card passes both the aircraft's id and its
 * registration to the caller. The empty message shows a sync button only when the caller supplies
 * a sync callback. Previews draw each state in light and dark themes without a view model.
 */
package uk.velmeno.companion.fleet

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PortraitImage
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** Fleet surface — hangar overview. */
@Composable
fun FleetRouteScreen(
    onOpenAircraft: (id: String, reg: String) -> Unit,
    onSyncFleet: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    viewModel: FleetViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. The by
    // delegate makes each read of state return the latest value, so a new emission recomposes this
    // function.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // All rendering lives in FleetScreen, which takes plain state. Previews and other callers can
    // therefore draw any state directly.
    FleetScreen(
        state = state,
        onOpenAircraft = onOpenAircraft,
        onSyncFleet = onSyncFleet,
        modifier = modifier,
    )
}

@Composable
fun FleetScreen(
    state: FleetUiState,
    onOpenAircraft: (id: String, reg: String) -> Unit,
    onSyncFleet: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // Loading and Empty are matched by equality as single values. Ready is matched with is, which
    // smart-casts state so state.aircraft can be read in that branch.
    when (state) {
        FleetUiState.Loading -> LoadingState(modifier = modifier)
        // The caller's modifier goes only on the outer container of each branch. Inner children
        // build their own modifiers from Modifier.
        FleetUiState.Empty -> Column(
            modifier = modifier.fillMaxSize(),
        ) {
            // weight(1f) gives the message all the height the button leaves free, which pins the
            // button to the bottom of the screen.
            EmptyState(
                title = "No aircraft yet",
                body = "Register aircraft download when you sync. Use Sync register now " +
                    "or pull up Workspace tools.",
                modifier = Modifier.weight(1f),
            )
            // onSyncFleet defaults to null, so a caller that omits it gets only the message and no
            // button.
            if (onSyncFleet != null) {
                SecondaryButton(
                    text = "Sync register now",
                    onClick = onSyncFleet,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                )
            }
        }
        is FleetUiState.Ready -> LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Keying by id keeps each item's position and state stable when the list changes. Ids
            // must be unique within state.aircraft, because LazyColumn rejects a key that is used
            // twice.
            items(state.aircraft, key = { it.id }) { card ->
                AircraftCard(card = card, onOpen = { onOpenAircraft(card.id, card.reg) })
            }
        }
    }
}

@Composable
private fun AircraftCard(
    card: FleetCardUi,
    onOpen: () -> Unit,
) {
    val c = AirframeTheme.colors
    // The same shape is used for both clip and border, so the outline and the clipped area share
    // the same 16dp corners.
    val shape = RoundedCornerShape(16.dp)
    // Modifier order matters here. Clipping comes before clickable, so the press ripple stays
    // inside the rounded corners. Role.Button tells accessibility services that the whole card is
    // a button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, c.line, shape)
            .clickable(role = Role.Button, onClick = onOpen),
    ) {
        // Only the header row gets the 16dp padding. The metric grid at the bottom sits outside
        // this column, so it spans the full width of the card.
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // When photoUri is blank (empty or only whitespace), both the image and its spacer
                // are skipped, so the text starts at the padded edge. Every preview card uses an
                // empty photoUri, so previews show this layout.
                if (card.photoUri.isNotBlank()) {
                    // The registration doubles as the image's description for screen readers.
                    PortraitImage(
                        uri = card.photoUri,
                        contentDescription = card.reg,
                        modifier = Modifier.size(width = 72.dp, height = 56.dp),
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                }
                // weight(1f) gives the text column all the width left after the optional photo and
                // spacer.
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Weighting the registration pushes the status pill to the right end of
                        // the row, whatever the length of the registration.
                        Text(
                            text = card.reg,
                            modifier = Modifier.weight(1f),
                            color = c.ink,
                            style = AirframeTheme.typography.monoLarge,
                        )
                        // The pill's text and colour come from two separate fields. Its tone is
                        // derived from statusSeverity, not from statusLabel. For example, the
                        // second light preview card pairs the label "Now" with Warn.
                        Pill(
                            text = card.statusLabel,
                            tone = card.statusSeverity.toTone(),
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = card.type,
                        color = c.ink2,
                        style = AirframeTheme.typography.body,
                    )
                }
            }
        }

        // The grid receives the card's FleetHangarMetrics, which holds four cells: fuel, service,
        // issues and engine. Each cell carries a title, a value, a caption and a severity.
        FleetHangarMetricGrid(metrics = card.metrics)
    }
}

/**
 * Two cards let the preview show list spacing and a mixed set of severities. The first card is all
 * Good or Info, apart from a Neutral fuel cell. The second carries Warn on both its engine cell
 * and its status.
 */
@Preview(showBackground = true, name = "Fleet — light")
@Composable
private fun FleetLightPreview() {
    AirframeTheme(darkTheme = false) {
        FleetScreen(
            state = FleetUiState.Ready(
                aircraft = listOf(
                    FleetCardUi(
                        id = "aircraft-exaa",
                        reg = "G-EXAA",
                        type = "Arrow III · IO-360-B",
                        photoUri = "",
                        metrics = FleetHangarMetrics(
                            fuel = FleetHangarMetricCell("Fuel onboard", "—", "Not declared", LimitSeverity.Neutral),
                            service = FleetHangarMetricCell("Check / service", "Clear", "Nothing due", LimitSeverity.Good),
                            issues = FleetHangarMetricCell("Issues", "Clear", "No open snags", LimitSeverity.Good),
                            engine = FleetHangarMetricCell("Engine hours", "138.6", "Total", LimitSeverity.Info),
                        ),
                        statusLabel = "Clear",
                        statusSeverity = LimitSeverity.Good,
                    ),
                    FleetCardUi(
                        id = "aircraft-exab",
                        reg = "G-EXAB",
                        type = "Arrow · O-360-A1P",
                        photoUri = "",
                        metrics = FleetHangarMetrics(
                            fuel = FleetHangarMetricCell("Fuel onboard", "—", "Not declared", LimitSeverity.Neutral),
                            service = FleetHangarMetricCell("Check / service", "Clear", "Nothing due", LimitSeverity.Good),
                            issues = FleetHangarMetricCell("Issues", "Clear", "No open snags", LimitSeverity.Good),
                            engine = FleetHangarMetricCell("Engine hours", "118.9", "Total", LimitSeverity.Warn),
                        ),
                        statusLabel = "Now",
                        statusSeverity = LimitSeverity.Warn,
                    ),
                ),
            ),
            onOpenAircraft = { _, _ -> },
        )
    }
}

/**
 * The dark preview uses a single aircraft.
 */
@Preview(showBackground = true, name = "Fleet — dark")
@Composable
private fun FleetDarkPreview() {
    AirframeTheme(darkTheme = true) {
        // This uses the same first card as the light preview, so the two themes can be compared
        // cell by cell.
        FleetScreen(
            state = FleetUiState.Ready(
                aircraft = listOf(
                    FleetCardUi(
                        id = "aircraft-exaa",
                        reg = "G-EXAA",
                        type = "Arrow III · IO-360-B",
                        photoUri = "",
                        metrics = FleetHangarMetrics(
                            fuel = FleetHangarMetricCell("Fuel onboard", "—", "Not declared", LimitSeverity.Neutral),
                            service = FleetHangarMetricCell("Check / service", "Clear", "Nothing due", LimitSeverity.Good),
                            issues = FleetHangarMetricCell("Issues", "Clear", "No open snags", LimitSeverity.Good),
                            engine = FleetHangarMetricCell("Engine hours", "138.6", "Total", LimitSeverity.Info),
                        ),
                        statusLabel = "Clear",
                        statusSeverity = LimitSeverity.Good,
                    ),
                ),
            ),
            onOpenAircraft = { _, _ -> },
        )
    }
}

/**
 * Neither empty preview passes onSyncFleet, so both show only the message, without the sync
 * button.
 */
@Preview(showBackground = true, name = "Fleet — empty light")
@Composable
private fun FleetEmptyLightPreview() {
    AirframeTheme(darkTheme = false) {
        FleetScreen(state = FleetUiState.Empty, onOpenAircraft = { _, _ -> })
    }
}

@Preview(showBackground = true, name = "Fleet — empty dark")
@Composable
private fun FleetEmptyDarkPreview() {
    AirframeTheme(darkTheme = true) {
        FleetScreen(state = FleetUiState.Empty, onOpenAircraft = { _, _ -> })
    }
}

/**
 * The loading previews need no aircraft data, because the Loading branch draws only LoadingState
 * with the caller's modifier.
 */
@Preview(showBackground = true, name = "Fleet — loading light")
@Composable
private fun FleetLoadingLightPreview() {
    AirframeTheme(darkTheme = false) {
        FleetScreen(state = FleetUiState.Loading, onOpenAircraft = { _, _ -> })
    }
}

@Preview(showBackground = true, name = "Fleet — loading dark")
@Composable
private fun FleetLoadingDarkPreview() {
    AirframeTheme(darkTheme = true) {
        FleetScreen(state = FleetUiState.Loading, onOpenAircraft = { _, _ -> })
    }
}
