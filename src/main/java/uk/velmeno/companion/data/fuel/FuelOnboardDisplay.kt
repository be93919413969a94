package uk.velmeno.companion.data.fuel

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

/**
 * Where the aircraft "estimated fuel onboard" panel should read from.
 *
 * Aircraft-level [AircraftEntity.fuelOnboardQuantity] always wins. If it is blank, fall back to
 * the given checked-out booking (when a pilot check-out was saved): its check-out fuel on-hand
 * entry plus any uplift added during the booking.
 *
 * Returns "Not recorded" when neither source has a parseable quantity.
 */
fun resolveFuelOnboardPanelLabel(
    aircraft: AircraftEntity,
    checkedOutReservation: SchedulingReservationEntity?,
): String {
    val unitLabel = fuelVolumeUnitShort(aircraft.fuelOnboardUnit)
    // The aircraft-level value is shown as typed (trimmed), not parsed, so any non-blank text wins
    // over the booking.
    aircraft.fuelOnboardQuantity.trim().takeIf { it.isNotEmpty() }?.let { raw ->
        return "$raw $unitLabel est. onboard"
    }
    // "Not recorded" is matched by fuelOnboardRecorded, so keep both strings in sync.
    val reservation = checkedOutReservation?.takeIf { pilotCheckoutSaved(it.checkedOutByUserId) }
        ?: return "Not recorded"
    val onHand = parseFuelQuantityInput(reservation.fuelOnboardAtStart)
    // A missing or unparseable uplift counts as zero, but an unparseable on-hand figure gives "Not
    // recorded". For example, "1,200" plus "35.5" gives "1235.5 L at check-out".
    val added = parseFuelQuantityInput(reservation.fuelAddedQuantity) ?: 0.0
    val total = onHand?.plus(added) ?: return "Not recorded"
    return "${formatFuelQuantityInput(total)} $unitLabel at check-out"
}

/** True when [label] from [resolveFuelOnboardPanelLabel] is a real figure rather than the sentinel. */
fun fuelOnboardRecorded(label: String): Boolean =
    label.trim().isNotEmpty() && !label.equals("Not recorded", ignoreCase = true)

/** The first checked-out booking for [aircraftId] with a saved pilot check-out, if any. */
fun activeCheckedOutFuelReservation(
    aircraftId: String,
    reservations: List<SchedulingReservationEntity>,
): SchedulingReservationEntity? =
    reservations.firstOrNull { reservation ->
        reservation.aircraftId == aircraftId &&
            reservation.status == "checked_out" &&
            pilotCheckoutSaved(reservation.checkedOutByUserId)
    }

/**
 * Any other unit, including blank, is shown as litres.
 */
private fun fuelVolumeUnitShort(unit: String): String = when (unit.lowercase()) {
    "us_gallon", "us_gal", "gallon" -> "US gal"
    else -> "L"
}
