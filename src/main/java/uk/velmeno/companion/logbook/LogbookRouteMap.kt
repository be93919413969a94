/*
 * Renders a logbook route-map panel: a header with select-all and clear actions, a checklist of
 * plottable routes, and a map web view of the routes chosen from it. The panel keeps no state of
 * its own. Selection and hover come from the caller, and changes go back out through the toggle,
 * select-all and clear callbacks. Segments are split with PilotLogRouteMap.isPlottable, so
 * segments that cannot be plotted are counted but never listed. RouteMapSegmentRow draws each list
 * row and sends taps to the panel's toggle callback.
 */
package uk.velmeno.companion.logbook

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.AirframeTextButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.logbook.MapRouteSegment
import uk.velmeno.companion.data.logbook.PilotLogRouteMap

@Composable
fun LogbookRouteMapPanel(
    segments: List<MapRouteSegment>,
    selectedIds: Set<String>,
    hoveredId: String?,
    onToggle: (String) -> Unit,
    onSelectAllPlottable: () -> Unit,
    onClearSelection: () -> Unit,
    onHover: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // The filter keeps the caller's order, so the list shows routes in the order they were given.
    val plottable = segments.filter(PilotLogRouteMap::isPlottable)
    // This counts segments that cannot be plotted, for the hidden-routes note. For example, 5
    // segments with 3 plottable give 2, shown as "2 routes are hidden".
    val hiddenCount = segments.size - plottable.size
    // Only selected ids that belong to plottable segments count here. If selectedIds holds only
    // the id of a segment that cannot be plotted, this list is empty. The hint text then shows
    // instead of the map.
    val selectedPlottable = plottable.filter { it.entryId in selectedIds }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, colors.line, RoundedCornerShape(16.dp))
            .background(colors.surface)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Route map",
                style = AirframeTheme.typography.bodyStrong,
                color = colors.ink,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Select all is disabled when there is nothing plottable to select.
                AirframeTextButton(
                    text = "Select all",
                    onClick = onSelectAllPlottable,
                    enabled = plottable.isNotEmpty(),
                )
                // This button is enabled from the raw selectedIds, not selectedPlottable. Clear
                // stays usable even when only hidden or unknown ids are selected.
                AirframeTextButton(
                    text = "Clear",
                    onClick = onClearSelection,
                    enabled = selectedIds.isNotEmpty(),
                )
            }
        }
        when {
            // With nothing plottable, no list is drawn. The message tells an empty input apart
            // from input where every segment lacks usable coordinates.
            plottable.isEmpty() -> {
                Text(
                    text = if (segments.isEmpty()) {
                        "No routes with aerodrome codes yet."
                    } else {
                        "No plottable routes in this view. Routes need two or more distinct aerodrome coordinates."
                    },
                    style = AirframeTheme.typography.caption,
                    color = colors.muted,
                )
            }
            else -> {
                if (hiddenCount > 0) {
                    Text(
                        text = "$hiddenCount ${if (hiddenCount == 1) "route is" else "routes are"} hidden — missing coordinates or a single point.",
                        style = AirframeTheme.typography.caption,
                        color = colors.muted,
                    )
                }
                // weight(1f) gives the list whatever height is left in the Column. The list
                // scrolls while the header and the map or hint below it stay in view.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(bottom = 4.dp),
                ) {
                    // Rows are keyed by entryId, so row identity survives reordering. LazyColumn
                    // requires keys to be unique, so two segments that share an entryId would fail
                    // here.
                    items(plottable, key = { it.entryId }) { segment ->
                        RouteMapSegmentRow(
                            segment = segment,
                            selected = segment.entryId in selectedIds,
                            onToggle = { onToggle(segment.entryId) },
                        )
                    }
                }
            }
        }
        // The map is drawn only when at least one plottable segment is selected. Otherwise a hint
        // suited to the list's state is shown.
        if (selectedPlottable.isEmpty()) {
            Text(
                text = if (plottable.isEmpty()) {
                    "Select routes with known aerodrome coordinates to plot on the map."
                } else {
                    "Select one or more routes from the list above to display them on the map."
                },
                style = AirframeTheme.typography.caption,
                color = colors.muted,
            )
        } else {
            // The web view gets the full segment list and the raw selection, not the filtered
            // lists. It is shown at a fixed 240dp height.
            OpenStreetRouteMapWebView(
                segments = segments,
                selectedEntryIds = selectedIds,
                hoveredEntryId = hoveredId,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colors.canvas),
            )
        }
    }
}

@Composable
private fun RouteMapSegmentRow(
    segment: MapRouteSegment,
    selected: Boolean,
    onToggle: () -> Unit,
) {
    val colors = AirframeTheme.colors
    // The whole row and its checkbox both call onToggle, so a tap on either one flips the
    // selection once.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onToggle)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Checkbox(
            checked = selected,
            onCheckedChange = { onToggle() },
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = segment.label,
                style = AirframeTheme.typography.body,
                color = colors.ink,
            )
            Text(
                text = segment.codes.joinToString(" → "),
                style = AirframeTheme.typography.caption,
                color = colors.muted,
            )
        }
    }
}
