/*
 * Shows one aircraft's record inside a horizontal pager that moves across the aircraft on this
 * device. AircraftRouteScreen watches the fleet pager view model and builds one page for each
 * peer. Each page gets a view model for its own aircraft, and AircraftScreen turns that model's
 * state into a loading view, an empty view or a scrolling summary. AircraftScreen also binds the
 * aircraft id and reg into the navigation callbacks, so the summary list only fires callbacks that
 * take no arguments. Snag taps are the exception: they still pass a snag id and a reg. The
 * previews feed fixture states into AircraftScreen in light and dark themes.
 */
package uk.velmeno.companion.fleet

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.DueRow
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PortraitImage
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.components.StatTile
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * Passes the navigation callbacks unchanged to every page. The pager view model comes from Hilt by
 * default, so callers normally supply only the callbacks and an optional modifier.
 */
@Composable
fun AircraftRouteScreen(
    onCaptureMaintenance: (String) -> Unit,
    onCapturePart: (String) -> Unit,
    onCaptureSnag: (String) -> Unit,
    onOpenSnag: (snagId: String, reg: String) -> Unit,
    onOpenDocumentArchive: (aircraftId: String, reg: String) -> Unit,
    onOpenMaintenanceDashboard: (aircraftId: String) -> Unit,
    onOpenServiceBulletins: (aircraftId: String, reg: String) -> Unit,
    modifier: Modifier = Modifier,
    pagerViewModel: AircraftFleetPagerViewModel = hiltViewModel(),
) {
    // The collection is tied to the lifecycle, so updates stop arriving while the screen is not at
    // least started. The pager then shows the last value it collected.
    val state by pagerViewModel.uiState.collectAsStateWithLifecycle()

    // The state is read into a local val because a delegated property can't be smart-cast. Binding
    // it to ui lets the Ready branch read initialPage and peers directly.
    when (val ui = state) {
        // The loading and empty branches get the caller's modifier as it is; only the pager branch
        // adds fillMaxSize.
        AircraftFleetPagerUiState.Loading -> {
            LoadingState(modifier = modifier)
        }

        AircraftFleetPagerUiState.Empty -> {
            EmptyState(
                title = "No aircraft on this device",
                body = "Open the fleet after your next sync.",
                modifier = modifier,
            )
        }

        is AircraftFleetPagerUiState.Ready -> {
            // initialPage is only used when the pager state is first remembered, and later changes
            // to it are ignored. pageCount is a lambda that is read again, so a longer or shorter
            // peers list changes the page count without rebuilding the state.
            val pagerState = rememberPagerState(
                initialPage = ui.initialPage,
                pageCount = { ui.peers.size },
            )
            // beyondViewportPageCount = 1 also composes one page on each side of the visible one.
            // For example, with three peers on page 1, pages 0, 1 and 2 are all composed, so the
            // neighbours' view models start loading before a swipe. Keying pages by aircraftId
            // keeps a page's saved state with its aircraft if the peers list is reordered.
            HorizontalPager(
                state = pagerState,
                modifier = modifier.fillMaxSize(),
                beyondViewportPageCount = 1,
                key = { page -> ui.peers[page].aircraftId },
            ) { page ->
                val peer = ui.peers[page]
                // The swipe hint is worked out for each page from the whole peers list and that
                // page's index. A page therefore only knows its neighbours through fleetSwipe.
                AircraftDetailPage(
                    aircraftId = peer.aircraftId,
                    fleetSwipe = FleetPresentation.toFleetSwipeUiFromPeers(ui.peers, page),
                    onCaptureMaintenance = onCaptureMaintenance,
                    onCapturePart = onCapturePart,
                    onCaptureSnag = onCaptureSnag,
                    onOpenSnag = onOpenSnag,
                    onOpenDocumentArchive = onOpenDocumentArchive,
                    onOpenMaintenanceDashboard = onOpenMaintenanceDashboard,
                    onOpenServiceBulletins = onOpenServiceBulletins,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * Links a bare aircraft id to AircraftScreen by creating that aircraft's view model through its
 * assisted factory. It then renders whatever state the model emits.
 */
@Composable
private fun AircraftDetailPage(
    aircraftId: String,
    fleetSwipe: AircraftFleetSwipeUi,
    onCaptureMaintenance: (String) -> Unit,
    onCapturePart: (String) -> Unit,
    onCaptureSnag: (String) -> Unit,
    onOpenSnag: (snagId: String, reg: String) -> Unit,
    onOpenDocumentArchive: (aircraftId: String, reg: String) -> Unit,
    onOpenMaintenanceDashboard: (aircraftId: String) -> Unit,
    onOpenServiceBulletins: (aircraftId: String, reg: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed by aircraft so every pager page keeps its own view model.
    val model = hiltViewModel<AircraftViewModel, AircraftViewModel.Factory>(
        key = aircraftId,
    ) { factory ->
        factory.create(aircraftId)
    }
    // Each page collects its own model's state, so one aircraft can still be loading while its
    // neighbour already shows Ready.
    val state by model.uiState.collectAsStateWithLifecycle()
    // The page passes the callbacks on without binding them. AircraftScreen binds the id and reg
    // only once the summary is Ready.
    AircraftScreen(
        state = state,
        fleetSwipe = fleetSwipe,
        onCaptureMaintenance = onCaptureMaintenance,
        onCapturePart = onCapturePart,
        onCaptureSnag = onCaptureSnag,
        onOpenSnag = onOpenSnag,
        onOpenDocumentArchive = onOpenDocumentArchive,
        onOpenMaintenanceDashboard = onOpenMaintenanceDashboard,
        onOpenServiceBulletins = onOpenServiceBulletins,
        modifier = modifier,
    )
}

/**
 * Stateless and public, so previews and tests can pass a state directly. The default fleetSwipe is
 * used outside the pager, as in the previews.
 */
@Composable
fun AircraftScreen(
    state: AircraftUiState,
    fleetSwipe: AircraftFleetSwipeUi = AircraftFleetSwipeUi(),
    onCaptureMaintenance: (String) -> Unit,
    onCapturePart: (String) -> Unit,
    onCaptureSnag: (String) -> Unit,
    onOpenSnag: (snagId: String, reg: String) -> Unit,
    onOpenDocumentArchive: (aircraftId: String, reg: String) -> Unit,
    onOpenMaintenanceDashboard: (aircraftId: String) -> Unit,
    onOpenServiceBulletins: (aircraftId: String, reg: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    when (state) {
        // Shows the same loading view as the pager, but for a single aircraft.
        AircraftUiState.Loading -> {
            LoadingState(modifier = modifier)
        }

        // This state applies when this aircraft has no record on the device, while the pager's
        // Empty state means the fleet as a whole is empty.
        AircraftUiState.Empty -> {
            EmptyState(
                title = "Aircraft not on this device",
                body = "It will appear after the next sync if it belongs to this tenant.",
                modifier = modifier,
            )
        }

        is AircraftUiState.Ready -> {
            // The summary is captured once, so every lambda below uses the id and reg of this
            // Ready state.
            val summary = state.summary
            // The capture and open callbacks are wrapped so the summary content never handles ids
            // itself. onOpenSnag is passed through because it also needs the snag's own id.
            AircraftSummaryContent(
                summary = summary,
                fleetSwipe = fleetSwipe,
                onCaptureMaintenance = { onCaptureMaintenance(summary.id) },
                onCapturePart = { onCapturePart(summary.id) },
                onCaptureSnag = { onCaptureSnag(summary.id) },
                onOpenSnag = onOpenSnag,
                onOpenDocumentArchive = {
                    onOpenDocumentArchive(summary.id, summary.reg)
                },
                onOpenMaintenanceDashboard = {
                    onOpenMaintenanceDashboard(summary.id)
                },
                onOpenServiceBulletins = {
                    onOpenServiceBulletins(summary.id, summary.reg)
                },
                modifier = modifier,
            )
        }
    }
}

/**
 * Builds the whole summary as one LazyColumn. Each block is a keyed item, so the list keeps scroll
 * position and item state steady when the summary changes. Every key in the column must be unique,
 * including the keys made from movement and snag data.
 */
@Composable
private fun AircraftSummaryContent(
    summary: AircraftSummaryUi,
    fleetSwipe: AircraftFleetSwipeUi,
    onCaptureMaintenance: () -> Unit,
    onCapturePart: () -> Unit,
    onCaptureSnag: () -> Unit,
    onOpenSnag: (snagId: String, reg: String) -> Unit,
    onOpenDocumentArchive: () -> Unit,
    onOpenMaintenanceDashboard: () -> Unit,
    onOpenServiceBulletins: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme colors are read once here because the item lambdas below can't call composables
    // outside their own scope.
    val colors = AirframeTheme.colors
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Neighbouring registrations hint that the pager can be swiped.
        if (fleetSwipe.canSwipe) {
            // The hint row appears only when the fleet can be swiped, and it sits at the top of
            // the list.
            item(key = "fleet-swipe-hint") {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // An empty string stands in when there is no previous aircraft. This keeps
                    // three slots in the SpaceBetween row, so the next reg stays pinned to the
                    // right.
                    Text(
                        fleetSwipe.previous?.reg?.let { "$it ←" } ?: "",
                        color = colors.muted,
                        style = AirframeTheme.typography.caption,
                    )
                    // The position label is optional. When it is null, the row shows only the two
                    // neighbour regs at the edges.
                    fleetSwipe.positionLabel?.let { label ->
                        Text(
                            label,
                            color = colors.muted,
                            style = AirframeTheme.typography.caption,
                        )
                    }
                    // Mirrors the previous slot: the next reg gets a trailing arrow, or an empty
                    // string when there is no next aircraft.
                    Text(
                        fleetSwipe.next?.reg?.let { "→ $it" } ?: "",
                        color = colors.muted,
                        style = AirframeTheme.typography.caption,
                    )
                }
            }
        }
        item(key = "hero") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // A blank URI skips the image completely rather than drawing an empty 140 dp box.
                if (summary.photoUri.isNotBlank()) {
                    PortraitImage(
                        uri = summary.photoUri,
                        contentDescription = summary.reg,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(140.dp),
                    )
                }
                // The fuel label always shows. It is tinted Info only when a fuel figure has been
                // recorded, and otherwise stays Neutral.
                Pill(
                    text = summary.fuelOnboardLabel,
                    tone = if (summary.fuelOnboardRecorded) {
                        AirframeTone.Info
                    } else {
                        AirframeTone.Neutral
                    },
                )
            }
        }
        item(key = "status") {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Status and health are shown as two separate pills, each with its own severity
                // mapped to a tone.
                Pill(
                    text = summary.statusLabel,
                    tone = summary.statusSeverity.toTone(),
                )
                Pill(
                    text = summary.health.label,
                    tone = summary.health.severity.toTone(),
                )
            }
        }
        item(key = "type") {
            Text(
                summary.type,
                color = colors.ink2,
                style = AirframeTheme.typography.body,
            )
        }
        item(key = "hours-row") {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // When airframe hours are provisional, the tile gets a "Provisional" footer and
                // the Info tone. Otherwise it has no footer and uses the Neutral tone.
                StatTile(
                    label = "Airframe",
                    value = summary.airframeHours,
                    modifier = Modifier.weight(1f),
                    foot = if (summary.airframeProvisional) "Provisional" else null,
                    tone = if (summary.airframeProvisional) AirframeTone.Info else AirframeTone.Neutral,
                )
                // Both tiles in the row use weight 1f, so they split the width equally whatever
                // their text length.
                StatTile(
                    label = "Engine total",
                    value = summary.engineHours,
                    modifier = Modifier.weight(1f),
                )
            }
        }
        item(key = "prop-row") {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                StatTile(
                    label = "Prop TSN",
                    value = summary.propHours,
                    modifier = Modifier.weight(1f),
                )
                StatTile(
                    label = "Total Landings",
                    value = summary.landings,
                    modifier = Modifier.weight(1f),
                )
            }
        }
        // This caption appears only when airframe hours are provisional. It explains that the
        // figure comes from the maintenance chain and is not ACK-reconciled.
        if (summary.airframeProvisional) {
            item(key = "provisional") {
                Text(
                    text = "Provisional from maintenance chain; not ACK-reconciled",
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                )
            }
        }

        item(key = "components-header") {
            SectionHeader(title = "Components")
        }
        // An empty section still shows its header, with a placeholder under its own key. The
        // header never sits alone above nothing.
        if (summary.components.isEmpty()) {
            item(key = "components-empty") {
                Text(
                    "No components on record.",
                    color = colors.ink2,
                    style = AirframeTheme.typography.body,
                )
            }
        } else {
            // All components share one item and one card, so they are composed together rather
            // than lazily row by row.
            item(key = "components") {
                RecordCard {
                    // A component that is not configured shows "—" instead of a percentage. For
                    // example, a configured component with usedPct 72 shows "72%".
                    summary.components.forEach { comp ->
                        DueRow(
                            icon = Icons.Outlined.Speed,
                            title = comp.name,
                            subtitle = comp.subtitle,
                            meterFraction = comp.fraction,
                            meterTone = comp.severity.toTone(),
                            trailingValue = if (comp.configured) "${comp.usedPct}%" else "—",
                            trailingCaption = comp.trailingCaption,
                        )
                    }
                }
            }
        }

        item(key = "movements-header") {
            SectionHeader(title = "Movements")
        }
        if (summary.movements.isEmpty()) {
            item(key = "movements-empty") {
                Text(
                    "No movements on record.",
                    color = colors.ink2,
                    style = AirframeTheme.typography.body,
                )
            }
        } else {
            // The "move-" prefix keeps movement keys apart from other item keys in the same
            // column, such as raw snag ids. LazyColumn does not allow duplicate keys.
            items(
                items = summary.movements,
                key = { movement -> "move-${movement.localId}" },
            ) { movement ->
                MovementCard(movement = movement)
            }
        }

        item(key = "snags-header") {
            SectionHeader(title = "Snags")
        }
        // With no snags, the list shows the placeholder "No open snags."; otherwise it shows one
        // tappable item per snag, keyed by snag id.
        if (summary.snags.isEmpty()) {
            item(key = "snags-empty") {
                Text(
                    "No open snags.",
                    color = colors.ink2,
                    style = AirframeTheme.typography.body,
                )
            }
        } else {
            // Tapping a snag opens it with this aircraft's reg: every snag listed here is this
            // aircraft's.
            items(
                items = summary.snags,
                key = { snag -> snag.id },
            ) { snag ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onOpenSnag(snag.id, summary.reg) }
                        .padding(bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The whole Column is clickable, so tapping the card or the "Discuss →"
                    // caption opens the same snag.
                    SnagCard(snag = snag)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        Text(
                            "Discuss →",
                            color = colors.brand,
                            style = AirframeTheme.typography.caption,
                        )
                    }
                }
            }
        }

        // The action buttons go in a single item at the end of the list, in a fixed order. Each
        // one fires a callback that AircraftScreen has already bound to this aircraft.
        item(key = "actions") {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Adds extra space above the buttons on top of the list's 8 dp spacing, and the
                // bottom spacer leaves room after the last button.
                Spacer(Modifier.height(8.dp))
                SecondaryButton(
                    text = "Maintenance dashboard",
                    onClick = onOpenMaintenanceDashboard,
                )
                SecondaryButton(
                    text = "Record maintenance",
                    onClick = onCaptureMaintenance,
                )
                SecondaryButton(
                    text = "Record part",
                    onClick = onCapturePart,
                )
                SecondaryButton(
                    text = "Raise snag",
                    onClick = onCaptureSnag,
                )
                SecondaryButton(
                    text = "Document archive",
                    onClick = onOpenDocumentArchive,
                )
                SecondaryButton(
                    text = "Service bulletins",
                    onClick = onOpenServiceBulletins,
                )
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Internal so other screens in this module can reuse the same movement card. It draws date, route
 * and a summary line inside a RecordCard.
 */
@Composable
internal fun MovementCard(movement: MovementUi) {
    val colors = AirframeTheme.colors

    RecordCard {
        Text(
            movement.date,
            color = colors.ink,
            style = AirframeTheme.typography.mono,
        )
        Text(
            movement.route,
            color = colors.ink,
            style = AirframeTheme.typography.mono,
        )
        // For example, a duration of "1:05" and 2 landings end the line with " · 1:05 · 2 ldg".
        Text(
            "${movement.pilotName} · ${movement.duration} · ${movement.landings} ldg",
            color = colors.ink2,
            style = AirframeTheme.typography.caption,
        )
        // The badge appears if the movement is pending or failed. Failed wins the label, so a
        // movement that is both pending and failed reads "Sync failed".
        if (movement.pending || movement.failed) {
            Spacer(Modifier.height(8.dp))
            PendingBadge(
                text = if (movement.failed) "Sync failed" else "Not yet synced",
            )
        }
    }
}

/**
 * Each fixture state is previewed in both themes. Because AircraftScreen is given a state
 * directly, the previews need no view model.
 */
@Preview
@Composable
private fun AircraftLightPreview() {
    AirframeTheme(darkTheme = false) {
        AircraftScreen(
            state = AircraftPreviewFixtures.ready,
            onCaptureMaintenance = {},
            onCapturePart = {},
            onCaptureSnag = {},
            onOpenSnag = { _, _ -> },
            onOpenDocumentArchive = { _, _ -> },
            onOpenMaintenanceDashboard = {},
            onOpenServiceBulletins = { _, _ -> },
        )
    }
}

/**
 * Same Ready fixture as the light preview, rendered in the dark theme.
 */
@Preview
@Composable
private fun AircraftDarkPreview() {
    AirframeTheme(darkTheme = true) {
        AircraftScreen(
            state = AircraftPreviewFixtures.ready,
            onCaptureMaintenance = {},
            onCapturePart = {},
            onCaptureSnag = {},
            onOpenSnag = { _, _ -> },
            onOpenDocumentArchive = { _, _ -> },
            onOpenMaintenanceDashboard = {},
            onOpenServiceBulletins = { _, _ -> },
        )
    }
}

/**
 * Previews the Empty branch, which shows the "Aircraft not on this device" message.
 */
@Preview
@Composable
private fun AircraftEmptyLightPreview() {
    AirframeTheme(darkTheme = false) {
        AircraftScreen(
            state = AircraftPreviewFixtures.empty,
            onCaptureMaintenance = {},
            onCapturePart = {},
            onCaptureSnag = {},
            onOpenSnag = { _, _ -> },
            onOpenDocumentArchive = { _, _ -> },
            onOpenMaintenanceDashboard = {},
            onOpenServiceBulletins = { _, _ -> },
        )
    }
}

@Preview
@Composable
private fun AircraftEmptyDarkPreview() {
    AirframeTheme(darkTheme = true) {
        AircraftScreen(
            state = AircraftPreviewFixtures.empty,
            onCaptureMaintenance = {},
            onCapturePart = {},
            onCaptureSnag = {},
            onOpenSnag = { _, _ -> },
            onOpenDocumentArchive = { _, _ -> },
            onOpenMaintenanceDashboard = {},
            onOpenServiceBulletins = { _, _ -> },
        )
    }
}

/**
 * Previews the Loading branch through AircraftScreen, not through the pager route.
 */
@Preview
@Composable
private fun AircraftLoadingLightPreview() {
    AirframeTheme(darkTheme = false) {
        AircraftScreen(
            state = AircraftPreviewFixtures.loading,
            onCaptureMaintenance = {},
            onCapturePart = {},
            onCaptureSnag = {},
            onOpenSnag = { _, _ -> },
            onOpenDocumentArchive = { _, _ -> },
            onOpenMaintenanceDashboard = {},
            onOpenServiceBulletins = { _, _ -> },
        )
    }
}

@Preview
@Composable
private fun AircraftLoadingDarkPreview() {
    AirframeTheme(darkTheme = true) {
        AircraftScreen(
            state = AircraftPreviewFixtures.loading,
            onCaptureMaintenance = {},
            onCapturePart = {},
            onCaptureSnag = {},
            onOpenSnag = { _, _ -> },
            onOpenDocumentArchive = { _, _ -> },
            onOpenMaintenanceDashboard = {},
            onOpenServiceBulletins = { _, _ -> },
        )
    }
}
