/*
 * Builds the schedule header model for one aircraft from its record and components: a status label
 * with a tone, an onboard-fuel label, and the most urgent upcoming limit as a title and detail
 * line.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.data.fuel.resolveFuelOnboardPanelLabel
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity
import uk.velmeno.companion.fleet.FleetLimits

fun buildAircraftScheduleContext(
    aircraft: AircraftEntity,
    components: List<ComponentEntity>,
    checkedOutReservation: SchedulingReservationEntity? = null,
): AircraftScheduleContextUi {
    // Lowercased so the substring checks below ignore case.
    val status = aircraft.status.lowercase()
    // Order matters: "unserviceable" contains "serviceable", so it is tested first or it would
    // show as Serviceable; a blank status also counts as Serviceable.
    val (statusLabel, statusTone) = when {
        "unserviceable" in status || status == "unairworthy" -> "Unserviceable" to AirframeTone.Crit
        "ground" in status -> "Grounded" to AirframeTone.Crit
        "deregistered" in status || "archived" in status -> "Not active" to AirframeTone.Neutral
        "serviceable" in status || status == "active" || status.isBlank() ->
            "Serviceable" to AirframeTone.Good
        else -> aircraft.status.replaceFirstChar { it.uppercase() } to AirframeTone.Neutral
    }

    val fuelOnboardLabel = resolveFuelOnboardPanelLabel(aircraft, checkedOutReservation)
    val urgent = FleetLimits.mostUrgentLimit(aircraft.arcExpiry, components)
    val limitTitle = urgent.title
    // The value and any non-blank caption join with a space, then with the subtitle by " · ", e.g.
    // subtitle "ARC", value "12", caption "days" gives "ARC · 12 days".
    val limitSubtitle = listOfNotNull(
        urgent.subtitle.takeIf { it.isNotBlank() },
        urgent.trailingValue?.let {
            listOfNotNull(it, urgent.trailingCaption?.takeIf { caption -> caption.isNotBlank() }).joinToString(" ")
        },
    ).joinToString(" · ")
        .ifBlank { "No upcoming limit on this device — sync for ARC and components." }

    return AircraftScheduleContextUi(
        registration = aircraft.reg,
        type = aircraft.type,
        statusLabel = statusLabel,
        statusTone = statusTone,
        fuelOnboardLabel = fuelOnboardLabel,
        nextCheckLabel = limitTitle,
        nextCheckDetail = limitSubtitle,
    )
}
