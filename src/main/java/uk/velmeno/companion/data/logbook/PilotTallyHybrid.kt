/*
 * Picks where a pilot's P1, P2 and PUT capacity totals come from for one window. A server tally
 * snapshot is used when the caller reports no pending flight changes and a snapshot exists;
 * otherwise the totals are computed locally from flights, crew and aircraft by PilotLogTallies. On
 * the snapshot path, the window's fields are copied into a private WindowValues holder and then
 * formatted into CapacityTotals. hasPendingFlightChanges produces the flag that compute expects,
 * but compute never calls it itself.
 */
package uk.velmeno.companion.data.logbook

import kotlin.math.roundToInt
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.PilotTallySnapshotEntity

/**
 * Hybrid tallies: use the [PilotTallySnapshotEntity] from the server when there are no pending
 * local flight changes, otherwise compute locally with [PilotLogTallies].
 */
object PilotTallyHybrid {

    /**
     * Returns true if any flight is not SYNCED; an empty list gives false.
     */
    fun hasPendingFlightChanges(flights: List<FlightEntity>): Boolean =
        flights.any { it.syncState != SyncState.SYNCED }

    /**
     * The pending flag is not rechecked against flights here, so passing false while flights are
     * unsynced still returns the snapshot.
     */
    fun compute(
        flights: List<FlightEntity>,
        pilot: PilotEntity,
        crew: List<PilotEntity>,
        aircraft: List<AircraftEntity>,
        window: PilotLogTallies.Window,
        serverSnapshot: PilotTallySnapshotEntity?,
        hasPendingChanges: Boolean,
    ): PilotLogTallies.CapacityTotals {
        // A missing snapshot falls through to local computation even when nothing is pending.
        if (!hasPendingChanges && serverSnapshot != null) {
            return fromServerSnapshot(serverSnapshot, window)
        }
        return PilotLogTallies.compute(flights, pilot, crew, aircraft, window)
    }

    private fun fromServerSnapshot(
        snapshot: PilotTallySnapshotEntity,
        window: PilotLogTallies.Window,
    ): PilotLogTallies.CapacityTotals {
        // The destructuring is by position, so it depends on the order of WindowValues'
        // constructor parameters; reordering them would silently swap values.
        val (p1Minutes, p2Minutes, putMinutes, p1Flights, p2Flights, putFlights, p1Landings, windowStart, label) = when (window) {
            // The career window has no start date, and its P1 landings are fixed at 0.
            PilotLogTallies.Window.Career -> WindowValues(
                p1Minutes = snapshot.careerP1Minutes,
                p2Minutes = snapshot.careerP2Minutes,
                putMinutes = snapshot.careerPutMinutes,
                p1Flights = snapshot.careerP1Flights,
                p2Flights = snapshot.careerP2Flights,
                putFlights = snapshot.careerPutFlights,
                p1Landings = 0,
                windowStart = null,
                label = "Career totals",
            )
            // This is the only window that takes P1 landings from the snapshot.
            PilotLogTallies.Window.Rolling90 -> WindowValues(
                p1Minutes = snapshot.rolling90P1Minutes,
                p2Minutes = snapshot.rolling90P2Minutes,
                putMinutes = snapshot.rolling90PutMinutes,
                p1Flights = snapshot.rolling90P1Flights,
                p2Flights = snapshot.rolling90P2Flights,
                putFlights = snapshot.rolling90PutFlights,
                p1Landings = snapshot.rolling90P1Landings,
                windowStart = snapshot.rolling90WindowStart,
                label = "Rolling 90 days",
            )
            // Like the career window, P1 landings are fixed at 0 here.
            PilotLogTallies.Window.Rolling12Months -> WindowValues(
                p1Minutes = snapshot.rolling12P1Minutes,
                p2Minutes = snapshot.rolling12P2Minutes,
                putMinutes = snapshot.rolling12PutMinutes,
                p1Flights = snapshot.rolling12P1Flights,
                p2Flights = snapshot.rolling12P2Flights,
                putFlights = snapshot.rolling12PutFlights,
                p1Landings = 0,
                windowStart = snapshot.rolling12WindowStart,
                label = "Preceding 12 months",
            )
        }
        // accessDate comes from the snapshot itself, whichever window was chosen.
        return PilotLogTallies.CapacityTotals(
            p1Hours = HoursFormatter.format(p1Minutes),
            p2Hours = HoursFormatter.format(p2Minutes),
            putHours = HoursFormatter.format(putMinutes),
            p1Flights = p1Flights,
            p2Flights = p2Flights,
            putFlights = putFlights,
            p1Landings = p1Landings,
            windowLabel = label,
            windowStart = windowStart,
            accessDate = snapshot.accessDate,
        )
    }

    /** Converts hours to whole minutes, rounded. */
    fun hoursToMinutes(hours: Double): Int = (hours * 60).roundToInt()

    /**
     * The field order must match the destructuring list in fromServerSnapshot.
     */
    private data class WindowValues(
        val p1Minutes: Int,
        val p2Minutes: Int,
        val putMinutes: Int,
        val p1Flights: Int,
        val p2Flights: Int,
        val putFlights: Int,
        val p1Landings: Int,
        val windowStart: String?,
        val label: String,
    )
}
