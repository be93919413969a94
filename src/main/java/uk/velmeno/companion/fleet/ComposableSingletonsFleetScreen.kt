/*
 * Holds FleetScreen renderings for the ready, empty and loading states as shared lambda fields.
 * Each one gets a click callback that discards its two arguments. Every state is present twice
 * with identical content.
 */
package uk.velmeno.companion.fleet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsFleetScreen {
  @JvmField
  internal val fleetReadyPreview: @Composable () -> Unit = {
    FleetScreen(
        state = FleetPreviewData.fleetReady,
        onOpenAircraft = { _, _ -> },
    )
  }

  @JvmField
  internal val fleetReadyPreviewTwo: @Composable () -> Unit = {
    FleetScreen(
        state = FleetPreviewData.fleetReady,
        onOpenAircraft = { _, _ -> },
    )
  }

  @JvmField
  internal val fleetEmptyPreview: @Composable () -> Unit = {
    FleetScreen(
        state = FleetUiState.Empty,
        onOpenAircraft = { _, _ -> },
    )
  }

  @JvmField
  internal val fleetEmptyPreviewTwo: @Composable () -> Unit = {
    FleetScreen(
        state = FleetUiState.Empty,
        onOpenAircraft = { _, _ -> },
    )
  }

  @JvmField
  internal val fleetLoadingColumnPreview: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(8.dp),
    ) {
          FleetScreen(
              state = FleetUiState.Loading,
              onOpenAircraft = { _, _ -> },
          )
        }
  }

  @JvmField
  internal val fleetLoadingColumnPreviewTwo: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(8.dp),
    ) {
          FleetScreen(
              state = FleetUiState.Loading,
              onOpenAircraft = { _, _ -> },
          )
        }
  }
}
