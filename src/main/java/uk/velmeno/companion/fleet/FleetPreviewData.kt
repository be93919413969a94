package uk.velmeno.companion.fleet

import java.time.LocalDate
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.SnagEntity

/**
 * Representative fleet for design previews.
 */
object FleetPreviewData {

    /**
     * Pinned rather than LocalDate.now(), so due-date flags and countdowns in previews render the
     * same on every run.
     */
    val today: LocalDate = LocalDate.parse("2026-09-18")

    val archer = AircraftEntity(
        id = "ac-1", tenantId = "tenant-1", reg = "G-ABCD", type = "PA-28-181 Archer",
        serial = "28-123", base = "EGKB", authority = "UK CAA", status = "airworthy",
        totalFlightHours = 725, maxAllUpWeightKg = 3540, fuelCapacityRawUnit = 210,
        cruiseSpeedKt = 120, arcMax = 184, annualDue = "2026-10-12",
        fuelOnboard = "42", fuelUnit = "litre", photoUrl = "preview://aircraft-archer",
    )
    val cub = AircraftEntity(
        id = "ac-2", tenantId = "tenant-1", reg = "G-EFGH", type = "Piper Super Cub",
        serial = "18-99", base = "EGKA", authority = "UK CAA", status = "stored",
        totalFlightHours = 4800, fuelCapacityRawUnit = 60, cruiseSpeedKt = 900, arcMax = 12,
        annualDue = "2027-06-01",
    )

    /**
     * The propeller stays "current" and the magneto is "due soon", so the card shows both a clean
     * and a flagged component.
     */
    val prop = ComponentEntity(
        id = "c-prop", tenantId = "tenant-1", aircraftId = "ac-1", name = "Propeller",
        partNumber = "HC-C2YK", serialNumber = "P-1", installedDate = "2022-01-01",
        unit = "hours", hoursSinceOverhaul = 42, status = "current",
    )
    val mag = ComponentEntity(
        id = "c-mag", tenantId = "tenant-1", aircraftId = "ac-1", name = "Magneto",
        partNumber = "S4LN", serialNumber = "M-9", installedDate = "2024-03-01",
        unit = "hours", hoursSinceOverhaul = 86, status = "due soon",
    )

    val snag = SnagEntity(
        id = "s-1", clientId = "s-1", tenantId = "tenant-1", aircraftId = "ac-1", pilotId = "Jane",
        reportedDate = "2026-09-10", title = "Oil weep at nose", description = "Fresh oil on the cowl after the last flight.",
        severity = "minor", status = "open", syncState = SyncState.SYNCED, fileId = "file-preview-1",
        photoLocalUri = "preview://snag-photo",
    )

    val jane = PilotEntity(
        id = "p-jane", clientId = "p-1", tenantId = "tenant-1", displayName = "Jane",
        email = "jane@example.com", role = "member", licence = "PPL", medical = "2027-01-01",
        1, SyncState.SYNCED,
    )

    /**
     * The meter stop of 725 matches the Archer's totalFlightHours of 725, so the last synced
     * flight agrees with the airframe total.
     */
    val lastFlight = FlightEntity(
        id = "f-1", clientId = "f-server", tenantId = "tenant-1", aircraftId = "ac-1",
        pilotId = "p-1", date = "2026-09-17", from = "EGLL", to = "EGKB",
        durationMinutes = 95, landings = 2, meterStopHours = 725,
        syncState = SyncState.SYNCED,
    )
    /**
     * Unsynced: no clientId and no meter stop yet, with PENDING state so the log can show its sync
     * badge.
     */
    val pendingFlight = FlightEntity(
        id = "f-2", clientId = null, tenantId = "tenant-1", aircraftId = "ac-1",
        pilotId = "p-1", date = "2026-09-18", from = "EGKB", to = "EGKA",
        durationMinutes = 70, landings = 1, meterStopHours = null,
        syncState = SyncState.PENDING,
    )

    /**
     * A populated hangar — the Archer carrying a due-soon magneto and an open minor snag,
     * the Super Cub stored.
     */
    val fleetReady = FleetUiState.Ready(
        listOf(
            FleetPresentation.toCard(archer, components = listOf(prop, mag), openSnags = listOf(snag), today = today),
            FleetPresentation.toCard(cub, components = emptyList(), today = today),
        ),
    )

    /** A 2-aircraft fleet with the detail open on the Archer. */
    val aircraftReadyFleetSwipe = AircraftFleetSwipeUi(
        positionLabel = "1 of 2",
        prev = null,
        next = AircraftFleetPeer(id = cub.id, reg = cub.reg),
        normalFlightCount = 2,
        activeFuelReservation = null,
    )

    /** The Archer's detail, with a sync-pending flight at the top of the log. */
    val aircraftReady = AircraftUiState.Ready(
        FleetPresentation.toSummary(
            archer,
            components = listOf(prop, mag),
            flights = listOf(pendingFlight, lastFlight),
            openSnags = listOf(snag),
            pilots = listOf(jane),
            today = today,
        ),
    )
}
