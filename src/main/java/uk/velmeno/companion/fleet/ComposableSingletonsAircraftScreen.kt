/*
 * Keeps fixed composable lambdas for the aircraft screen in one object, so each use gets the same
 * instance instead of a fresh lambda. The LazyItemScope lambdas are list rows: a provisional-total
 * badge and three section headers. The plain lambdas render AircraftScreen in its ready, empty and
 * loading states with callbacks that do nothing. Each state appears twice with identical
 * arguments.
 */
package uk.velmeno.companion.fleet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.SectionHeader

object ComposableSingletonsAircraftScreen {
  @JvmField
  internal val pendingBadgeItem: @Composable LazyItemScope.() -> Unit = {
    PendingBadge(text = "Airframe total is provisional until sync")
  }

  @JvmField
  internal val componentLifeHeaderItem: @Composable LazyItemScope.() -> Unit = {
    SectionHeader("Component life")
  }

  @JvmField
  internal val lastMovementsHeaderItem: @Composable LazyItemScope.() -> Unit = {
    SectionHeader("Last movements")
  }

  @JvmField
  internal val openSnagsHeaderItem: @Composable LazyItemScope.() -> Unit = {
    SectionHeader("Open snags")
  }

  @JvmField
  internal val aircraftReadyPreview: @Composable () -> Unit = {
    AircraftScreen(
        state = FleetPreviewData.aircraftReady,
        fleetSwipe = FleetPreviewData.aircraftReadyFleetSwipe,
        onCaptureMaintenance = {},
        onCapturePart = {},
        onCaptureSnag = {},
        onOpenSnag = { _, _ -> },
        onOpenDocumentArchive = { _, _ -> },
        onOpenMaintenanceDashboard = {},
        onOpenServiceBulletins = { _, _ -> },
    )
  }

  @JvmField
  internal val aircraftReadyPreviewTwo: @Composable () -> Unit = {
    AircraftScreen(
        state = FleetPreviewData.aircraftReady,
        fleetSwipe = FleetPreviewData.aircraftReadyFleetSwipe,
        onCaptureMaintenance = {},
        onCapturePart = {},
        onCaptureSnag = {},
        onOpenSnag = { _, _ -> },
        onOpenDocumentArchive = { _, _ -> },
        onOpenMaintenanceDashboard = {},
        onOpenServiceBulletins = { _, _ -> },
    )
  }

  @JvmField
  internal val aircraftEmptyPreview: @Composable () -> Unit = {
    AircraftScreen(
        state = AircraftUiState.Empty,
        onCaptureMaintenance = {},
        onCapturePart = {},
        onCaptureSnag = {},
        onOpenSnag = { _, _ -> },
        onOpenDocumentArchive = { _, _ -> },
        onOpenMaintenanceDashboard = {},
        onOpenServiceBulletins = { _, _ -> },
    )
  }

  @JvmField
  internal val aircraftEmptyPreviewTwo: @Composable () -> Unit = {
    AircraftScreen(
        state = AircraftUiState.Empty,
        onCaptureMaintenance = {},
        onCapturePart = {},
        onCaptureSnag = {},
        onOpenSnag = { _, _ -> },
        onOpenDocumentArchive = { _, _ -> },
        onOpenMaintenanceDashboard = {},
        onOpenServiceBulletins = { _, _ -> },
    )
  }

  @JvmField
  internal val aircraftLoadingPreview: @Composable () -> Unit = {
    AircraftScreen(
        state = AircraftUiState.Loading,
        onCaptureMaintenance = {},
        onCapturePart = {},
        onCaptureSnag = {},
        onOpenSnag = { _, _ -> },
        onOpenDocumentArchive = { _, _ -> },
        onOpenMaintenanceDashboard = {},
        onOpenServiceBulletins = { _, _ -> },
    )
  }

  @JvmField
  internal val aircraftLoadingPreviewTwo: @Composable () -> Unit = {
    AircraftScreen(
        state = AircraftUiState.Loading,
        onCaptureMaintenance = {},
        onCapturePart = {},
        onCaptureSnag = {},
        onOpenSnag = { _, _ -> },
        onOpenDocumentArchive = { _, _ -> },
        onOpenMaintenanceDashboard = {},
        onOpenServiceBulletins = { _, _ -> },
    )
  }
}
