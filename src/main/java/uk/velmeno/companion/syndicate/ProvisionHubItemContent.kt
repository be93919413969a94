/*
 * Draws one provisional transaction row for a lazy list. It takes the item at the given index and
 * shows its label, meta line, a fixed badge and its amount inside a card. A full-width confirm
 * button appears only when the row has an expense id, and pressing it passes that id to the
 * callback given at construction.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeColors
import uk.velmeno.companion.core.ui.theme.AirframeTheme

private class ProvisionHubItemContent(
    private val items: List<ProvisionTransactionRowUi>,
    private val colors: AirframeColors,
    private val onConfirmProvisional: (String) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // This reads the list directly by position, so the index must be in 0 until items.size or
        // the call throws.
        val ui = items[index]
        RecordCard {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Weight 1f gives the text column all the width the amount does not need, so the
                // amount stays at the right end of the row.
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(ui.label, color = colors.ink, style = AirframeTheme.typography.bodyStrong)
                    Text(ui.meta, color = colors.muted, style = AirframeTheme.typography.caption)
                    PendingBadge(text = "Provisional")
                }
                Text(ui.amountLabel, color = colors.ink, style = AirframeTheme.typography.bodyStrong)
            }
            // When the expense id is null, neither the spacer nor the button is drawn. The
            // non-null id is captured in the click lambda, so the callback gets this row's id.
            ui.expenseId?.let { id ->
                Spacer(Modifier.height(10.dp))
                PrimaryButton(
                    "Confirm for register",
                    onClick = { onConfirmProvisional(id) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
