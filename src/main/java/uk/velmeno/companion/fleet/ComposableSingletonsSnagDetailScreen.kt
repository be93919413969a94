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
                    summary = "Oil weep at nose",
                    description = "Fresh oil on the cowl after the last flight.",
                    date = "2026-09-10",
                    raisedBy = "Robin",
                    severityLabel = "Minor",
                    severity = LimitSeverity.Warn,
                    statusLabel = "Open",
                    aircraftReg = "G-ABCD",
                    pending = false,
                    failed = false,
                    localFileUris = listOf("preview://snag-photo"),
                    remotePhotoCount = 1,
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
                    summary = "Oil weep at nose",
                    description = "Fresh oil on the cowl after the last flight.",
                    date = "2026-09-10",
                    raisedBy = "Robin",
                    severityLabel = "Minor",
                    severity = LimitSeverity.Warn,
                    statusLabel = "Open",
                    aircraftReg = "G-ABCD",
                    pending = true,
                    failed = false,
                    localFileUris = emptyList(),
                    remotePhotoCount = 2,
                ),
            ),
    )
  }
}
