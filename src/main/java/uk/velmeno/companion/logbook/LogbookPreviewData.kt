package uk.velmeno.companion.logbook

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity

/**
 * Fixture data for the Logbook previews.
 */
internal object LogbookPreviewData {
    /**
     * Her email is the same string that ready and readyYear2025 pass to toState, and her
     * server id "p-1" is the default pilotId on every preview flight.
     */
    val jane =
        PilotEntity(
            localId = "p-jane", id = "p-1", tenantId = "tenant-1",
            name = "Jane", email = "jane@example.com", role = "member",
            licence = "PPL", medicalExpiry = "2027-01-01", version = 1,
            syncState = SyncState.SYNCED,
            photoUri = "preview://pilot-jane",
        )

    /**
     * id "ac-1" is the aircraftId on every preview flight, and airframeMinutes 725 equals the
     * airframeAfterMinutes given to synced flights.
     */
    val archer =
        AircraftEntity(
            id = "ac-1", tenantId = "tenant-1", reg = "G-ABCD", type = "PA-28-181 Archer",
            serial = "28-123", base = "EGKB", authority = "UK_CAA", status = "airworthy",
            airframeMinutes = 725, engineTsmohMinutes = 210,
            propTsnMinutes = 184, landings = 120, arcExpiry = "2026-10-12",
            photoUri = "preview://aircraft-archer",
        )

    /** Flights by the preview pilot; the newest one is still pending sync. */
    private val previewFlights =
        listOf(
            flight("f-pending", "2026-09-18", "EGKB", "EGKA", 70, 1, SyncState.PENDING),
            flight("f-sep", "2026-09-17", "EGLL", "EGKB", 95, 2, SyncState.SYNCED),
            flight("f-aug", "2026-08-02", "EGKB", "EGLL", 80, 1, SyncState.SYNCED),
            flight("f-2025", "2025-11-12", "EGKB", "EGLL", 55, 1, SyncState.SYNCED),
        )

    /** The ready state over all preview flights. */
    val ready: LogbookUiState.Ready =
        LogbookPresentation.toState("jane@example.com", listOf(jane), previewFlights, listOf(archer)) as LogbookUiState.Ready

    /** The same data filtered to the year 2025. */
    val readyYear2025: LogbookUiState.Ready =
        LogbookPresentation.toState("jane@example.com", listOf(jane), previewFlights, listOf(archer), selectedYear = 2025) as LogbookUiState.Ready

    /**
     * Only SYNCED flights get a server id ("srv-" + localId) and an airframeAfterMinutes of 725.
     * Any other state leaves both null, as for a row not yet uploaded. pilotId defaults to jane's
     * server id, not her localId "p-jane".
     */
    private fun flight(
        localId: String,
        date: String,
        from: String,
        to: String,
        durationMin: Int,
        landings: Int,
        syncState: SyncState,
        pilotId: String = "p-1",
    ) = FlightEntity(
        localId = localId,
        id = if (syncState == SyncState.SYNCED) "srv-$localId" else null,
        tenantId = "tenant-1", aircraftId = "ac-1", pilotId = pilotId, date = date, fromIcao = from, toIcao = to,
        durationMin = durationMin, landings = landings, airframeAfterMinutes = if (syncState == SyncState.SYNCED) 725 else null,
        syncState = syncState,
    )
}
