package uk.velmeno.companion.fleet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * `itemContent` for the movements list: shows a [MovementCard] for the item at the given index.
 */
internal class MovementsItemContent(
    private val items: List<MovementUi>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; the card is built from that item alone.
        MovementCard(items[index])
    }
}
