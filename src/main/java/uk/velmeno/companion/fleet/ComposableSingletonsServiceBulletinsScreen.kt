/*
 * Supplies one list item telling the user there are no service bulletins yet. It explains that
 * bulletins arrive from the register after a pull and can be added while online.
 */
package uk.velmeno.companion.fleet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import uk.velmeno.companion.core.ui.components.EmptyState

object ComposableSingletonsServiceBulletinsScreen {
  @JvmField
  internal val emptyBulletinsItem: @Composable LazyItemScope.() -> Unit = {
    EmptyState(
        title = "No bulletins yet",
        body =
            "Service bulletins sync from the register after pull. Add one here when online.",
    )
  }
}
