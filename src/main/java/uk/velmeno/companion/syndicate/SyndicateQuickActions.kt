/*
 * Provides two stateless composables for the syndicate screen. The first is a floating action
 * button that passes a tap straight to the booking callback. The second is a modal bottom sheet
 * that shows a formatted title above one tappable card per syndicate. The callers own dismissal
 * and selection through callbacks, and the sheet does not close itself when a card is picked.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeFab
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@Composable
fun SyndicateQuickActions(
    onBookAircraft: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The FAB keeps its own default modifier; [modifier] is not forwarded.
    AirframeFab(
        onClick = onBookAircraft,
        // The description names the action rather than the picture.
        icon = { Icon(imageVector = Icons.Outlined.EventAvailable, contentDescription = "Book aircraft") },
    ) {
        // The visible label is a fixed string, separate from the icon's content description.
        Text("+ Book flight")
    }
}

// Bottom sheet listing the syndicates; tapping a card reports it via onSelected.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SyndicatePickerSheet(
    syndicates: List<SyndicateCardUi>,
    title: String,
    onDismiss: () -> Unit,
    onSelected: (SyndicateCardUi) -> Unit,
) {
    // skipPartiallyExpanded = true opens the sheet straight to full height, with no half-expanded
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val colors = AirframeTheme.colors
    // A swipe-down or scrim tap only calls onDismiss, so the caller must stop composing the sheet
    // to remove it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colors.surface,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
        ) {
            // The caller's title is shown only after headerCaps formatting.
            Text(
                text = AirframeTextFormat.headerCaps(title),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = colors.ink,
                style = AirframeTheme.typography.heading,
            )
            // An empty list shows the title alone; cards follow list order, one per entry,
            // duplicates included.
            for (card in syndicates) {
                // clickable is applied after padding, so the outer 16/6 dp gap is not part of the
                // tap target.
                RecordCard(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 6.dp)
                        .clickable { onSelected(card) },
                ) {
                    Text(
                        text = card.name,
                        color = colors.ink,
                        style = AirframeTheme.typography.bodyStrong,
                    )
                    // The registration sits under the name in the secondary ink and the mono
                    // style.
                    Text(
                        text = card.aircraftReg,
                        color = colors.ink2,
                        style = AirframeTheme.typography.mono,
                    )
                }
            }
        }
    }
}
