/*
 * Holds the reservation rules, keyed on raw status strings, that decide whether a reservation can
 * be cancelled, checked out or checked in, and whether its fuel fields are editable. It also turns
 * fuel drafts into checkout and completion requests. The flag from hasFuelHandoverTracking gates
 * the check-in and fuel-editing rules, and fuelDraftForReservation feeds validateCheckoutFuelDraft
 * and the request builders.
 */
package uk.velmeno.companion.syndicate

import java.time.Instant
import uk.velmeno.companion.data.billing.PlanFeatures
import uk.velmeno.companion.data.fuel.formatFuelQuantityInput
import uk.velmeno.companion.data.fuel.parseFuelQuantityInput
import uk.velmeno.companion.data.fuel.pilotCheckoutSaved
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity
import uk.velmeno.companion.data.local.entity.WorkspaceSettingsEntity
import uk.velmeno.companion.data.mapper.SchedulingMappers
import uk.velmeno.companion.data.remote.dto.AircraftReservationCheckoutRequest
import uk.velmeno.companion.data.remote.dto.AircraftReservationCompleteRequest
import uk.velmeno.companion.data.remote.dto.BillingInfoDto

fun hasFuelHandoverTracking(
    billing: BillingInfoDto?,
    settings: WorkspaceSettingsEntity?,
): Boolean {
    // All three conditions must hold: the plan has the aircraft register, it is not a pilot
    // subscription, and the setting is explicitly true, so null settings give false.
    if (!PlanFeatures.hasAircraftRegister(billing)) return false
    if (PlanFeatures.isPilotSubscription(billing)) return false
    return settings?.fuelHandoverTrackingEnabled == true
}

fun bookingStarted(startAt: String, nowMillis: Long = System.currentTimeMillis()): Boolean {
    // A startAt that Instant.parse rejects, such as one without a zone offset, counts as not
    // started; a start equal to now counts as started.
    val start = runCatching { Instant.parse(startAt) }.getOrNull() ?: return false
    return start.toEpochMilli() <= nowMillis
}

/**
 * Terminal statuses can never be cancelled. Otherwise, a row in any sync state other than SYNCED
 * can be cancelled whatever its status, while a synced row needs confirmed or provisional; for
 * example, "pending" is cancellable only while unsynced.
 */
fun reservationCanCancel(status: String, syncState: SyncState = SyncState.SYNCED): Boolean = when (status) {
    "cancelled", "completed", "no_show", "checked_out" -> false
    else -> syncState != SyncState.SYNCED || status == "confirmed" || status == "provisional"
}

/**
 * checked_out is allowed regardless of start time, while confirmed needs bookingStarted to be
 * true; every other status is refused.
 */
fun reservationCanCheckout(status: String, startAt: String): Boolean = when (status) {
    "confirmed", "checked_out" -> if (status == "checked_out") true else bookingStarted(startAt)
    else -> false
}

fun reservationCanCheckIn(
    status: String,
    checkedOutByUserId: String,
    fuelHandover: Boolean,
): Boolean {
    if (status != "checked_out") return false
    // Without fuel handover, any checked_out row can check in; with it, a blank checkedOutByUserId
    // blocks check-in.
    return !fuelHandover || checkedOutByUserId.isNotBlank()
}

fun reservationCheckoutComplete(checkedOutByUserId: String): Boolean =
    pilotCheckoutSaved(checkedOutByUserId)

fun reservationCanSaveCheckout(
    status: String,
    startAt: String,
    checkedOutByUserId: String,
): Boolean {
    // This check runs first because reservationCanCheckout alone returns true for checked_out,
    // which would let a saved checkout be saved again.
    if (reservationCheckoutComplete(checkedOutByUserId)) return false
    return reservationCanCheckout(status, startAt)
}

fun reservationCanSaveCheckIn(
    status: String,
    checkedOutByUserId: String,
    fuelHandover: Boolean,
): Boolean = reservationCanCheckIn(status, checkedOutByUserId, fuelHandover)

fun reservationCheckoutFuelEditable(
    fuelHandover: Boolean,
    checkedOutByUserId: String,
): Boolean = fuelHandover && !reservationCheckoutComplete(checkedOutByUserId)

/**
 * Both terms depend on fuelHandover, so the result is false whenever tracking is off.
 */
fun reservationCheckInFuelEditable(
    status: String,
    checkedOutByUserId: String,
    fuelHandover: Boolean,
): Boolean = fuelHandover && reservationCanCheckIn(status, checkedOutByUserId, fuelHandover)

fun reservationDisplayStatusLabel(
    status: String,
    checkedOutByUserId: String,
    fuelHandover: Boolean,
): String {
    // This override applies only under fuel handover; otherwise the label comes from the shared
    // mapper.
    if (fuelHandover && status == "checked_out" && !pilotCheckoutSaved(checkedOutByUserId)) {
        return "Check-out required"
    }
    return SchedulingMappers.reservationStatusLabel(status)
}

fun validateCheckoutFuelDraft(draft: ReservationFuelDraft): String? {
    // Onboard is checked first, so only one message is returned at a time; null means the draft is
    // acceptable.
    val onboard = parseFuelQuantityInput(draft.fuelOnboardAtStart)
    if (onboard == null) {
        return "Enter fuel onboard at check-out (litres or gallons)."
    }
    val added = parseFuelQuantityInput(draft.fuelAddedQuantity)
    if (added == null) {
        return "Enter how much fuel you are adding at check-out (use 0 if none)."
    }
    return null
}

fun fuelDraftForReservation(
    row: SchedulingReservationEntity,
    aircraftOnboardQuantity: String = "",
): ReservationFuelDraft {
    // Falls back to the aircraft's onboard quantity when the reservation has none recorded.
    val onboardRaw = row.fuelOnboardAtStart.trim().ifBlank { aircraftOnboardQuantity.trim() }
    // Added defaults to "0" only when an onboard value exists. For example, onboard "40" with a
    // blank added value gives "0", while both blank stay "" so that validation asks for onboard.
    val addedRaw = row.fuelAddedQuantity.trim().ifBlank {
        if (onboardRaw.isNotBlank()) "0" else ""
    }
    return ReservationFuelDraft(
        fuelOnboardAtStart = onboardRaw,
        fuelAddedQuantity = addedRaw,
        fuelUsedQuantity = row.fuelUsedQuantity,
        fuelHandoverNotes = row.fuelHandoverNotes,
    )
}

fun ReservationFuelDraft.toCheckoutRequest(): AircraftReservationCheckoutRequest {
    val onboard = parseFuelQuantityInput(fuelOnboardAtStart)
    // An unparseable added value is sent as 0 while onboard becomes null, so run
    // validateCheckoutFuelDraft first to surface those cases instead.
    val added = parseFuelQuantityInput(fuelAddedQuantity) ?: 0.0
    return AircraftReservationCheckoutRequest(
        fuelOnboardAtStart = onboard?.let { formatFuelQuantityInput(it) },
        fuelAddedQuantity = formatFuelQuantityInput(added),
        fuelHandoverNotes = fuelHandoverNotes.trim().takeIf { it.isNotBlank() },
    )
}

/**
 * Unlike the checkout request, values are sent as trimmed text without parsing, blanks become
 * null, and fuelUsedQuantity appears only here.
 */
fun ReservationFuelDraft.toCompleteRequest(): AircraftReservationCompleteRequest =
    AircraftReservationCompleteRequest(
    fuelOnboardAtStart = fuelOnboardAtStart.trim().takeIf { it.isNotBlank() },
    fuelAddedQuantity = fuelAddedQuantity.trim().takeIf { it.isNotBlank() },
    fuelUsedQuantity = fuelUsedQuantity.trim().takeIf { it.isNotBlank() },
    fuelHandoverNotes = fuelHandoverNotes.trim().takeIf { it.isNotBlank() },
)
