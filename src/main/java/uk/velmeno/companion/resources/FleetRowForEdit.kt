/*
 * Fetches one aircraft row by ID for editing; the result may be null.
 */
package uk.velmeno.companion.resources

import uk.velmeno.companion.data.local.entity.AircraftEntity

internal suspend fun SaleListingsViewModel.fleetRowForEdit(acId: String): AircraftEntity? =
    fleetRepository.getAircraft(acId)
