package uk.velmeno.companion.resources

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Renders one extra photo tile; removal is disabled while the state is busy. */
@Suppress("UNUSED_PARAMETER")
private class SaleListingPhotoItem(
    private val items: List<Any?>,
    private val state: SaleListingsUiState.Ready,
    private val onRemoveExtraPhoto: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // This cast throws if items holds anything other than String URIs.
        val uri = items[index] as String
        // Remembered per callback and URI, so the removal lambda is rebuilt only when either one
        // changes.
        SaleListingPhotoTile(uri, null, !state.busy, remember(onRemoveExtraPhoto, uri) { { onRemoveExtraPhoto(uri) } })
    }
}
