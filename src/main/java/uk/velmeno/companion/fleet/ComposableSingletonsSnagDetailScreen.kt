/*
 * Holds the photographs header row for the snag detail screen and two renderings of
 * SnagDetailScreen built from hand-filled SnagDetailUi values. The two renderings differ only in
 * pending, photo list and revision. One shows a snag that is not pending and has a photo, and the
 * other a pending snag with none.
 */
package uk.velmeno.companion.fleet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import uk.velmeno.companion.core.ui.components.SectionHeader

object ComposableSingletonsSnagDetailScreen {
  @JvmField
  internal val photographsHeaderItem: @Composable LazyItemScope.() -> Unit = {
    SectionHeader("Photographs")
  }

  @JvmField
  internal val snagDetailPreview: @Composable () -> Unit = {
    SnagDetailScreen(
        state =
            SnagDetailUiState.Ready(
                SnagDetailUi(
                    description = "Oil weep at nose",
                    notes = "Fresh oil on the cowl after the last flight.",
                    dateRaised = "2026-09-10",
                    raisedBy = "Robin",
                    severityLabel = "Minor",
                    severityKey = LimitSeverity.Warn,
                    statusLabel = "Open",
                    aircraftLabel = "G-ABCD",
                    pending = false,
                    isActive = false,
                    photoLocalMediaIds = listOf("preview://snag-photo"),
                    revision = 1,
                ),
            ),
    )
  }

  @JvmField
  internal val snagDetailPreviewTwo: @Composable () -> Unit = {
    SnagDetailScreen(
        state =
            SnagDetailUiState.Ready(
                SnagDetailUi(
                    description = "Oil weep at nose",
                    notes = "Fresh oil on the cowl after the last flight.",
                    dateRaised = "2026-09-10",
                    raisedBy = "Robin",
                    severityLabel = "Minor",
                    severityKey = LimitSeverity.Warn,
                    statusLabel = "Open",
                    aircraftLabel = "G-ABCD",
                    pending = true,
                    isActive = false,
                    photoLocalMediaIds = emptyList(),
                    revision = 2,
                ),
            ),
    )
  }
}
