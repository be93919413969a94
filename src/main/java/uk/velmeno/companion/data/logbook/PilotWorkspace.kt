/*
 * Decides which aircraft and flights feed a pilot's logbook hours. Active linked registrations
 * (present in the aircraft list, not "deregistered", not the shell) take priority, and the
 * pilot-logbook shell aircraft stands in only when none exist. personalFlightsForTally picks
 * flights by one of three paths, and capacityBucketForFlight sends flights on the shell aircraft
 * to a separate capacity rule. Nothing is cached: each call recomputes from the lists passed in.
 */
package uk.velmeno.companion.data.logbook

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity

/**
 * Detects the pilot-only workspace aircraft and resolves which registrations belong to this pilot.
 */
object PilotWorkspace {

    /**
     * A null aircraft, such as one looked up by an id that matched no row, counts as not a shell.
     */
    fun isPilotLogbookShellAircraft(aircraft: AircraftEntity?): Boolean =
        aircraft?.pilotLogbookShell == true

    /**
     * Aircraft rows that count toward this pilot's hub + tallies: the pilot's active linked
     * registrations, or else the pilot workspace shell aircraft.
     */
    fun effectiveLogbookAircraftIds(
        person: PilotEntity,
        aircraft: List<AircraftEntity>,
    ): Set<String> {
        val fromImport = activeLinkedAircraftIds(person, aircraft)
        // Linked ids win outright; toSet drops any duplicate ids.
        if (fromImport.isNotEmpty()) return fromImport.toSet()
        // If several shell rows exist, only the first in list order is used.
        val shell = aircraft.firstOrNull { it.pilotLogbookShell }
        return if (shell != null) setOf(shell.id) else emptySet()
    }

    /**
     * True when the pilot has no active linked registrations and a pilot workspace shell aircraft exists.
     */
    fun usesPilotWorkspaceTallies(
        person: PilotEntity,
        aircraft: List<AircraftEntity>,
    ): Boolean {
        // True exactly when effectiveLogbookAircraftIds would fall back to the shell aircraft.
        val linked = activeLinkedAircraftIds(person, aircraft)
        if (linked.isNotEmpty()) return false
        return aircraft.any { it.pilotLogbookShell }
    }

    /** Flights to sum for hours on the pilot logbook (aircraft workspace + crew credit). */
    fun personalFlightsForTally(
        flights: List<FlightEntity>,
        person: PilotEntity,
        crew: List<PilotEntity>,
        aircraft: List<AircraftEntity>,
    ): List<FlightEntity> {
        if (!usesPilotWorkspaceTallies(person, aircraft)) {
            // This uses the raw linked set, not the active filter, so links to deregistered or
            // unlisted aircraft still limit flights when no shell exists.
            val linked = person.linkedAircraftIdSet()
            if (linked.isNotEmpty()) {
                val key = PilotFlightLog.memberKey(person)
                return flights
                    .filter(PilotFlightLog::isPilotFlightRecord)
                    .filter { it.aircraftId in linked }
                    .filter { PilotFlightLog.belongsToCrewMember(it, key, crew, aircraft) }
            }
            // With no links and no shell, a flight matches on its own pilotId against the member
            // key, server id or local id, all trimmed. Example: id " p1 " becomes "p1", so a
            // flight with pilotId "p1" counts.
            val key = PilotFlightLog.memberKey(person)
            val personKeys = buildSet {
                add(key)
                person.id?.trim()?.takeIf { it.isNotEmpty() }?.let(::add)
                person.localId.trim().takeIf { it.isNotEmpty() }?.let(::add)
            }
            return flights
                .filter(PilotFlightLog::isPilotFlightRecord)
                .filter { flight ->
                    val pid = flight.pilotId.trim()
                    if (pid.isNotEmpty()) {
                        pid in personKeys
                    } else {
                        // Only flights with a blank pilotId fall back to crew matching.
                        PilotFlightLog.belongsToCrewMember(flight, key, crew, aircraft)
                    }
                }
        }
        // On this path there are no active links, so allowed holds just the shell id.
        val allowed = effectiveLogbookAircraftIds(person, aircraft)
        val key = PilotFlightLog.memberKey(person)
        return flights
            .filter(PilotFlightLog::isPilotFlightRecord)
            .filter { it.aircraftId in allowed }
            .filter { PilotFlightLog.belongsToCrewMember(it, key, crew, aircraft) }
    }

    fun capacityBucketForFlight(
        flight: FlightEntity,
        person: PilotEntity,
        crew: List<PilotEntity>,
        aircraft: List<AircraftEntity>,
    ): PilotCapacityHours.CapacityBucket? {
        // A flight whose aircraftId matches no row gets the standard bucket.
        val plane = aircraft.find { it.id == flight.aircraftId }
        if (isPilotLogbookShellAircraft(plane)) {
            return PilotCapacityHours.capacityBucketForPilotWorkspacePersonalLog(flight, person, crew)
        }
        return PilotCapacityHours.capacityBucket(flight, person, crew)
    }

    private fun activeLinkedAircraftIds(
        person: PilotEntity,
        aircraft: List<AircraftEntity>,
    ): List<String> {
        // Links to aircraft absent from the list are dropped. The status check is an exact,
        // case-sensitive comparison.
        return person.linkedAircraftIdSet().filter { id ->
            val craft = aircraft.firstOrNull { it.id == id } ?: return@filter false
            craft.status != "deregistered" && !craft.pilotLogbookShell
        }
    }
}
