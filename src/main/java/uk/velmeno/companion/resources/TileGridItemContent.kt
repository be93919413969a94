/*
 * Renders one lazy-grid cell by drawing the SweepUpTile at the given index with SweepUpTileCard.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class TileGridItemContent(
    private val items: List<SweepUpTile>,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        SweepUpTileCard(items[index])
    }
}
