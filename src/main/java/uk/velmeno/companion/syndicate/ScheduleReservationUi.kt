/*
 * Carries one reservation as display strings plus boolean flags for which actions and fuel fields
 * a screen may offer.
 */
package uk.velmeno.companion.syndicate

data class ScheduleReservationUi(
    val id: String,
    val aircraftId: String,
    val aircraftReg: String,
    val startAt: String,
    val endAt: String,
    val status: String,
    val statusLabel: String,
    val purpose: String,
    val estimatedTotal: String,
    val checkedOutByUserId: String,
    val canCancel: Boolean,
    val canCheckout: Boolean,
    val canCheckIn: Boolean,
    val canSaveCheckout: Boolean,
    val canSaveCheckIn: Boolean,
    val checkoutComplete: Boolean,
    val checkoutFuelEditable: Boolean,
    val checkInFuelEditable: Boolean,
    val showFuelFields: Boolean,
    val pendingSync: Boolean = false,
    val syncFailed: Boolean = false,
)
