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
     * serverPilotId "p-1" is the default pilotId on every preview flight.
     */
    val jane =
        PilotEntity(
            localId = "p-jane", serverPilotId = "p-1", tenantId = "tenant-1",
            displayName = "Jane", email = "jane@example.com", role = "member",
            licenceState = "PPL", licenceExpiry = "2027-01-01", isPrimary = 1,
            syncState = SyncState.SYNCED,
            avatarLocalPath = "preview://pilot-jane",
        )

    /**
     * localId "ac-1" is the aircraftId on every preview flight, and tachReading 725 equals the
     * totalTachReading given to synced flights.
     */
    val archer =
        AircraftEntity(
            localId = "ac-1", tenantId = "tenant-1", registration = "G-ABCD", type = "PA-28-181 Archer",
            serialNumber = "28-123", homeBase = "EGKB", regulator = "UK CAA", workflowState = "airworthy",
            tachReading = 725, engineHoursAtServiceMinutes = 210,
            dueHours = 120, serviceDueTachMinutes = 184, serviceDueDate = "2026-10-12",
            photoUrl = "preview://aircraft-archer",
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
        LogbookPresentation.toState("jane@example.com", listOf(jane), previewFlights, listOf(archer), year = 2025) as LogbookUiState.Ready

    /**
     * Only SYNCED flights get a serverId ("srv-" + localId) and a totalTachReading of 725. Any
     * other state leaves both null, as for a row not yet uploaded. pilotId defaults to jane's
     * serverPilotId, not her localId "p-jane".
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
        serverId = if (syncState == SyncState.SYNCED) "srv-$localId" else null,
        tenantId = "tenant-1", aircraftId = "ac-1", pilotId = pilotId, date = date, originIcao = from, destinationIcao = to,
        durationMinutes = durationMin, landings = landings, totalTachReading = if (syncState == SyncState.SYNCED) 725 else null,
        syncState = syncState,
    )
}
