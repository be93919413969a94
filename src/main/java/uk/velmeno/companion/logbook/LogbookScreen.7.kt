package uk.velmeno.companion.logbook

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.logbook.MapRouteSegment

private fun MutableState<Boolean>.setYearPickerOpen(open: Boolean) {
    value = open
}

// Closes the year menu, then reports the picked year.
private fun LogbookYearOptionUi.onYearPicked(
    onPick: (Int?) -> Unit,
    yearMenuOpen: MutableState<Boolean>,
) {
    // The menu is closed whatever the year is. A null year is passed on to onPick unchanged.
    yearMenuOpen.setYearPickerOpen(false)
    onPick(year)
}

/**
 * In-app route map, shown in a bottom sheet.
 */
@Composable
private fun LogbookRouteMapSheet(
    segments: List<MapRouteSegment>,
    selectedIds: Set<String>,
    onToggle: (String) -> Unit,
    onSelectAllPlottable: () -> Unit,
    onClearSelection: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Skipping the partial state makes the sheet open straight to full height, so the map is never
    // shown half-height. The panel then fills 92% of the height available to it.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
    ) {
        // No single line is highlighted here; the only selection passed in is the set of selected
        // line ids.
        LogbookRouteMapPanel(
            segments = segments,
            selectedLineIds = selectedIds,
            selectedId = null,
            onToggleLineSelection = onToggle,
            onSelectAllLines = onSelectAllPlottable,
            onClearSelection = onClearSelection,
            onViewBundle = {},
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.92f)
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp),
        )
    }
}

@Composable
private fun YearSectionHeader(section: LogbookYearSectionUi) {
    val colors = AirframeTheme.colors
    Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Text(
            text = AirframeTextFormat.headerCaps(section.title),
            color = colors.brand,
            style = AirframeTheme.typography.heading,
        )
        Text(
            text = buildString {
                // Only a count of exactly 1 uses the singular. For example, 1 gives "1 line · …
                // total", while 0 or 2 give "lines".
                append("${section.lineCount} ")
                append(if (section.lineCount == 1) "line" else "lines")
                append(" · ${section.totalHours} total")
            },
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
    }
}

@Composable
private fun EmptyYearFilter(message: String, onShowAllYears: () -> Unit) {
    val colors = AirframeTheme.colors
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message,
            color = colors.muted,
            style = AirframeTheme.typography.body,
        )
        Spacer(Modifier.height(8.dp))
        // Role.Button makes accessibility services announce this plain text as a button, since the
        // clickable modifier alone sets no role.
        Text(
            text = "Show all years",
            color = colors.brand,
            style = AirframeTheme.typography.bodyStrong,
            modifier = Modifier.clickable(role = Role.Button, onClick = onShowAllYears),
        )
    }
}
