/*
 * Decides which crew member's logbook a flight row belongs to. resolveFlightCrewMemberId returns
 * an owner key. An explicit pilotId wins; otherwise the candidates are crew linked to the
 * aircraft. PUT or P2 rows go to the non-instructor, and other rows go to the captain's name match
 * or to the sole candidate. belongsToCrewMember first narrows the candidates to linked crew, or to
 * a lone account holder, and declines when there is more than one. It then compares the resolved
 * key with every id form of the requested member.
 */
package uk.velmeno.companion.data.logbook

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity

/**
 * Assigns flight rows to a single logbook holder.
 */
object PilotFlightLog {
    /**
     * A blank catalog id also counts as a pilot flight record.
     */
    fun isPilotFlightRecord(flight: FlightEntity): Boolean {
        val catalogId = flight.catalogId.trim()
        return catalogId.isEmpty() || catalogId.endsWith("-pilot-flight")
    }

    /** Crew rows holding the `owner` pilot role; all crew when none do. */
    fun accountHolderCrew(crew: List<PilotEntity>): List<PilotEntity> =
        crew.filter { it.role.contains("owner", ignoreCase = true) }.ifEmpty { crew }

    /** Crew whose linked aircraft ids include [aircraftId]. */
    fun crewLinkedToAircraft(crew: List<PilotEntity>, aircraftId: String): List<PilotEntity> =
        crew.filter { aircraftId in it.linkedAircraftIdSet() }

    /**
     * Synonyms are mapped first, so "STUDENT" or "CO-PILOT" also count as training.
     */
    private fun isTrainingCapacity(capacity: String): Boolean =
        PilotCapacityHours.normalizeHolderCapacity(capacity).uppercase() in setOf("PUT", "P2")

    /** Resolve captain text via [PilotNameMatch] against [searchPool]. */
    private fun resolveHolderFromCaptain(
        searchPool: List<PilotEntity>,
        captainName: String,
    ): PilotEntity? {
        val captain = captainName.trim()
        if (captain.isEmpty()) return null
        return PilotNameMatch.findCrewByName(searchPool, captain)
    }

    /**
     * A single crew member in [searchPool] owns the training row. Otherwise the captain names
     * the instructor, and the row belongs to the one remaining crew member, if exactly one is left.
     */
    private fun resolveTrainingLogbookOwner(
        captain: String,
        searchPool: List<PilotEntity>,
    ): String? {
        // An empty pool gives null, and a single candidate owns the row whatever the captain text
        // says.
        when {
            searchPool.isEmpty() -> return null
            searchPool.size == 1 -> return memberKey(searchPool.first())
        }
        val cadet = captain.trim()
        if (cadet.isEmpty()) return null
        // The captain's match is taken as instructor; with three candidates, two remain and
        // singleOrNull yields null.
        val instructor = resolveHolderFromCaptain(searchPool, cadet) ?: return null
        val nonInstructors = searchPool.filter { memberKey(it) != memberKey(instructor) }
        return nonInstructors.singleOrNull()?.let { memberKey(it) }
    }

    fun resolveFlightCrewMemberId(
        flight: FlightEntity,
        crew: List<PilotEntity>,
        holdersOnAircraft: List<PilotEntity>,
    ): String? {
        val explicitId = flight.pilotId.trim()
        // An explicit pilot id is returned without any name matching.
        if (explicitId.isNotEmpty()) return explicitId

        val captain = flight.captain.trim()
        // When the caller passes no holders, crew linked to the flight's aircraft is searched
        // instead.
        val linked = holdersOnAircraft.ifEmpty { crewLinkedToAircraft(crew, flight.aircraftId) }

        if (isTrainingCapacity(flight.holderCapacity)) {
            return resolveTrainingLogbookOwner(captain, linked)
        }

        if (captain.isNotEmpty()) {
            resolveHolderFromCaptain(linked, captain)?.let { return memberKey(it) }
        }

        // Reached when the captain is empty or matches no one: only a sole linked member is
        // assigned.
        return linked.singleOrNull()?.let { memberKey(it) }
    }

    fun belongsToCrewMember(
        flight: FlightEntity,
        crewMemberId: String,
        crew: List<PilotEntity>,
        @Suppress("UNUSED_PARAMETER") aircraft: List<AircraftEntity>,
    ): Boolean {
        val memberIds = memberIdsFor(crewMemberId, crew)
        val explicitId = flight.pilotId.trim()
        if (explicitId.isNotEmpty()) {
            return explicitId in memberIds
        }

        // With no crew linked to the aircraft, a lone account holder becomes the only candidate;
        // several holders leave none.
        val linked = crewLinkedToAircraft(crew, flight.aircraftId).ifEmpty {
            accountHolderCrew(crew).singleOrNull()?.let { listOf(it) } ?: emptyList()
        }

        if (linked.size > 1) return false // multi-pilot type — cannot assign safely

        if (linked.isEmpty()) return false

        // With exactly one candidate here, the result is always that member's key, whatever the
        // captain text says.
        val resolved = resolveFlightCrewMemberId(flight, crew, linked)
        return resolved != null && resolved in memberIds
    }

    /**
     * Trimmed [PilotEntity.id], falling back to [PilotEntity.localId] when the id is blank.
     */
    fun memberKey(person: PilotEntity): String =
        person.id.orEmpty().trim().ifBlank { person.localId }

    private fun memberIdsFor(crewMemberId: String, crew: List<PilotEntity>): Set<String> {
        // The set keeps the requested id plus the member's trimmed id and localId, so a row stored
        // under either form matches.
        val member = crew.firstOrNull { it.id == crewMemberId || it.localId == crewMemberId }
        return buildSet {
            add(crewMemberId)
            member?.id?.trim()?.takeIf { it.isNotEmpty() }?.let { add(it) }
            member?.localId?.trim()?.takeIf { it.isNotEmpty() }?.let { add(it) }
        }
    }
}
