/*
 * Screen state for the maintenance dashboard: Loading, Empty with a message, or a Ready snapshot.
 * Ready holds hour and landing figures already formatted as strings, engine and propeller
 * component lists, and an open snag count.
 */
package uk.velmeno.companion.resources

import uk.velmeno.companion.fleet.ComponentLifeUi

sealed interface MaintenanceDashboardUiState {
    data object Loading : MaintenanceDashboardUiState
    data class Ready(
        val aircraftId: String,
        val reg: String,
        val airframeHours: String,
        val engineHours: String,
        val propHours: String,
        val landings: String,
        val engineComponents: List<ComponentLifeUi>,
        val propComponents: List<ComponentLifeUi>,
        val openSnagCount: Int,
    ) : MaintenanceDashboardUiState
    data class Empty(val message: String) : MaintenanceDashboardUiState
}
