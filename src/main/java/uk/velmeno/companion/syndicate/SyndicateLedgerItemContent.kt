/*
 * Renders one row of a ledger list by index, wrapping that transaction's details in a clickable
 * RecordCard. A tap writes the row's transaction into a caller-owned MutableState, which other
 * code can read as the current selection.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeColors

private class SyndicateLedgerItemContent(
        private val items: List<SyndicateLedgerTransactionUi>,
        private val selectedTx: MutableState<SyndicateLedgerTransactionUi?>,
        private val colors: AirframeColors
) {
    @Composable
    operator fun LazyItemScope.invoke(i: Int) {
        // The index must lie within items, otherwise get throws.
        val ui = items[i]
        val modifier = Modifier
        // Tapping a card marks its transaction as the selected one
        val onClick: () -> Unit = remember(ui) { { selectedTx.value = ui } }
        RecordCard(
                modifier.clickable(onClick = onClick)
        ) {
            SyndicateLedgerRecordContent(ui = ui, colors = colors)
        }
    }
}
