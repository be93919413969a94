/*
 * Builds a fixed two-aircraft fleet, with its components, a snag, a pilot and two flights, then
 * runs it through FleetPresentation to produce ready-made hangar and aircraft-detail states for
 * previews. The entities refer to each other by id: the Archer's components, snag and flights all
 * carry aircraftId "ac-1", and the flights name pilot "p-1". AircraftPreviewFixtures and
 * FakePreviewData reuse or copy these values, so changing an entity here may need matching edits
 * there.
 */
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
     * Pinned rather than read from the clock so date-dependent output is the same on every render;
     * for example, the Archer's ARC expiry of 2026-10-12 falls 24 days after it.
     */
    val today: LocalDate = LocalDate.parse("2026-09-18")

    /**
     * Its airframeMinutes of 725 equals lastFlight's airframeAfterMinutes, so the synced flight
     * ends at the current airframe total; it is the only aircraft given fuel and photo values.
     */
    val archer = AircraftEntity(
        id = "ac-1", tenantId = "tenant-1", reg = "G-ABCD", type = "PA-28-181 Archer",
        serial = "28-123", base = "EGKB", authority = "UK CAA", status = "airworthy",
        airframeMinutes = 725, engineTotalMinutes = 3540, engineTsmohMinutes = 210,
        propTsnMinutes = 120, landings = 184, arcExpiry = "2026-10-12",
        fuelOnboardQuantity = "42", fuelOnboardUnit = "litre", photoUri = "preview://aircraft-archer",
    )
    /**
     * Leaves fuel, photo and engine total unset, and gets no components or snags in fleetReady.
     */
    val cub = AircraftEntity(
        id = "ac-2", tenantId = "tenant-1", reg = "G-EFGH", type = "Piper Super Cub",
        serial = "18-99", base = "EGKA", authority = "UK CAA", status = "stored",
        airframeMinutes = 4800, engineTsmohMinutes = 60, propTsnMinutes = 900, landings = 12,
        arcExpiry = "2027-06-01",
    )

    val prop = ComponentEntity(
        id = "c-prop", tenantId = "tenant-1", aircraftId = "ac-1", name = "Propeller",
        partNo = "HC-C2YK", serial = "P-1", fittedDate = "2022-01-01",
        lifeBasis = "hours", lifeUsedPct = 42, status = "current",
    )
    /**
     * At 86% used against the propeller's 42%, it gives the Archer one component marked due soon
     * beside one that is current.
     */
    val mag = ComponentEntity(
        id = "c-mag", tenantId = "tenant-1", aircraftId = "ac-1", name = "Magneto",
        partNo = "S4LN", serial = "M-9", fittedDate = "2024-03-01",
        lifeBasis = "hours", lifeUsedPct = 86, status = "due soon",
    )

    /**
     * Its single fileIds entry is what FakePreviewData's remotePhotoCount of 1 copies.
     */
    val snag = SnagEntity(
        localId = "s-1", id = "s-1", tenantId = "tenant-1", aircraftId = "ac-1", raisedBy = "Jane",
        date = "2026-09-10", summary = "Oil weep at nose", description = "Fresh oil on the cowl after the last flight.",
        severity = "minor", status = "open", syncState = SyncState.SYNCED, fileIds = "file-preview-1",
        localFileUris = "preview://snag-photo",
    )

    /**
     * Its server id "p-1" is the pilotId both flights carry.
     */
    val jane = PilotEntity(
        localId = "p-jane", id = "p-1", tenantId = "tenant-1", name = "Jane",
        email = "jane@example.com", role = "member", licence = "PPL", medicalExpiry = "2027-01-01",
        1, SyncState.SYNCED,
    )

    /**
     * Synced, so it holds both a local id and a server id.
     */
    val lastFlight = FlightEntity(
        localId = "f-1", id = "f-server", tenantId = "tenant-1", aircraftId = "ac-1",
        pilotId = "p-1", date = "2026-09-17", fromIcao = "EGLL", toIcao = "EGKB",
        durationMin = 95, landings = 2, airframeAfterMinutes = 725,
        syncState = SyncState.SYNCED,
    )
    /**
     * Unsynced, with no server id and no airframe total yet; it is dated today and passed first in
     * movements, so it heads the log.
     */
    val pendingFlight = FlightEntity(
        localId = "f-2", id = null, tenantId = "tenant-1", aircraftId = "ac-1",
        pilotId = "p-1", date = "2026-09-18", fromIcao = "EGKB", toIcao = "EGKA",
        durationMin = 70, landings = 1, airframeAfterMinutes = null,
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
        previous = null,
        next = AircraftFleetPeer(aircraftId = cub.id, reg = cub.reg),
    )

    /** The Archer's detail, with a sync-pending flight at the top of the log. */
    val aircraftReady = AircraftUiState.Ready(
        FleetPresentation.toSummary(
            archer,
            components = listOf(prop, mag),
            movements = listOf(pendingFlight, lastFlight),
            snags = listOf(snag),
            pilots = listOf(jane),
            today = today,
        ),
    )
}

/** The aircraft page's preview states. */
internal object AircraftPreviewFixtures {
    val ready: AircraftUiState = FleetPreviewData.aircraftReady
    val empty: AircraftUiState = AircraftUiState.Empty
    val loading: AircraftUiState = AircraftUiState.Loading
}

/** The snag detail preview's sample: the fleet preview's open snag on the Archer. */
internal object FakePreviewData {
    /**
     * Copied by hand from FleetPreviewData.snag rather than derived, with severity "minor" shown
     * as Minor and Warn, so any edit to that snag must be repeated here.
     */
    val sampleSnagDetail = SnagDetailUi(
        summary = "Oil weep at nose",
        description = "Fresh oil on the cowl after the last flight.",
        date = "2026-09-10",
        raisedBy = "Jane",
        severityLabel = "Minor",
        severity = LimitSeverity.Warn,
        statusLabel = "Open",
        aircraftReg = "G-ABCD",
        pending = false,
        failed = false,
        localFileUris = emptyList(),
        remotePhotoCount = 1,
    )
}
