package uk.velmeno.companion.logbook

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.Timeline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * The toolbar holds no state. Each tally button reports its sheet to the caller, which decides
 * what to show. The tally buttons are always enabled, while the route map follows routeMapEnabled.
 */
@Composable
private fun LogbookTallyToolbar(
    onTallySheetSelected: (LogbookTallySheet) -> Unit,
    onOpenRouteMap: () -> Unit,
    routeMapEnabled: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Text(
            text = "Hour tallies",
            color = AirframeTheme.colors.muted,
            style = AirframeTheme.typography.caption,
        )
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            TallyIconButton(
                icon = Icons.Outlined.Timeline,
                contentDescription = "Career totals by category",
                onClick = { onTallySheetSelected(LogbookTallySheet.Career) },
            )
            TallyIconButton(
                icon = Icons.Outlined.DateRange,
                contentDescription = "Rolling 90-day hours",
                onClick = { onTallySheetSelected(LogbookTallySheet.Rolling90) },
            )
            TallyIconButton(
                icon = Icons.Outlined.CalendarMonth,
                contentDescription = "Preceding 12-month hours",
                onClick = { onTallySheetSelected(LogbookTallySheet.Rolling12Months) },
            )
            // Only this button can be disabled. A disabled IconButton ignores clicks, so
            // onOpenRouteMap never fires while routeMapEnabled is false.
            TallyIconButton(
                icon = Icons.Outlined.Map,
                contentDescription = "Route map",
                onClick = onOpenRouteMap,
                enabled = routeMapEnabled,
            )
        }
    }
}

/**
 * Enabled defaults to true, so callers opt out explicitly.
 */
@Composable
private fun TallyIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    IconButton(onClick = onClick, enabled = enabled) {
        // The buttons show no visible label, so this description is the only text accessibility
        // services can read to name each one.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            tint = AirframeTheme.colors.brand,
        )
    }
}
