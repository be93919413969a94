/*
 * Keeps single shared composable lambdas for the logbook screen: a lazy-list section header, plus
 * preview bodies that draw LogbookScreen in the ready, 2025, empty and loading states with a no-op
 * callback.
 */
package uk.velmeno.companion.logbook

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import uk.velmeno.companion.core.ui.components.SectionHeader

internal object ComposableSingletonsLogbookScreen {
  /**
   * The LazyItemScope receiver means this lambda can only serve as the body of a lazy list item.
   */
  val waitingToSyncHeader: @Composable LazyItemScope.() -> Unit = {
    SectionHeader("Waiting to sync")
  }

  // Preview content: screen in the ready state
  val readyPreview: @Composable () -> Unit = {
    LogbookScreen(LogbookPreviewData.ready, {})
  }

  /**
   * Identical to readyPreview; emptyPreviewAlt and loadingPreviewAlt likewise repeat their
   * sibling's content.
   */
  val readyPreviewAlt: @Composable () -> Unit = {
    LogbookScreen(LogbookPreviewData.ready, {})
  }

  // Preview content: ready state for the 2025 year
  val readyYear2025Preview: @Composable () -> Unit = {
    LogbookScreen(LogbookPreviewData.readyYear2025, {})
  }

  // Preview content: empty logbook
  val emptyPreview: @Composable () -> Unit = {
    LogbookScreen(LogbookUiState.Empty(), {})
  }

  val emptyPreviewAlt: @Composable () -> Unit = {
    LogbookScreen(LogbookUiState.Empty(), {})
  }

  // Preview content: loading state
  val loadingPreview: @Composable () -> Unit = {
    LogbookScreen(LogbookUiState.Loading, {})
  }

  val loadingPreviewAlt: @Composable () -> Unit = {
    LogbookScreen(LogbookUiState.Loading, {})
  }
}
