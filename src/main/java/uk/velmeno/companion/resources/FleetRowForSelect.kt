/*
 * Returns the fleet repository's nullable aircraft row for the given ID when selecting.
 */
package uk.velmeno.companion.resources

import uk.velmeno.companion.data.local.entity.AircraftEntity

internal suspend fun SaleListingsViewModel.fleetRowForSelect(aircraftId: String): AircraftEntity? =
    fleetRepository.getAircraft(aircraftId)
