/*
 * Wraps the item at the given index in a card and passes its layout to ProvisionalRowContent with
 * the shared colors, without a confirm button.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeColors

private class ProvisionHubItemContent2(
    private val items: List<ProvisionTransactionRowUi>,
    private val colors: AirframeColors,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val ui = items[index]
        RecordCard {
            ProvisionalRowContent(ui, colors)
        }
    }
}
