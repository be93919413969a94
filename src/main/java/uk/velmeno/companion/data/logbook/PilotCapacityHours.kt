package uk.velmeno.companion.data.logbook

import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity

/**
 * Maps logbook holder capacity text to P1 / P2 / PUT buckets, using the PIC and Dual hour columns
 * and the captain name to settle ambiguous lines.
 *
 * Bands:
 * - **P1** (P1, PIC, …): holder was captain.
 * - **P2** (P2, co-pilot, …): another named captain with Dual time counts as P2; the holder as
 *   captain, or any PIC time, counts as P1.
 * - **PUT** (PUT, student, …): training, unless the holder was captain and PIC or block time dominates.
 */
object PilotCapacityHours {

    enum class CapacityBucket { P1, P2, PUT }

    private val holderCapacityCodes = setOf(
        "P1", "P2", "PUT", "P1/S", "N1", "N2", "NUT", "T1", "TUT", "E1",
    )

    private val capacitySynonyms = mapOf(
        "PIC" to "P1",
        "PIS" to "P1",
        "PILOT IN COMMAND" to "P1",
        "COMMANDER" to "P1",
        "DUAL" to "P2",
        "CO-PILOT" to "P2",
        "COPILOT" to "P2",
        "SECOND IN COMMAND" to "P2",
        "SIC" to "P2",
        "STUDENT" to "PUT",
        "PILOT UNDER TRAINING" to "PUT",
        "UNDER TRAINING" to "PUT",
    )

    /**
     * Synonyms are checked before the fixed codes, and unknown text comes back trimmed but in its
     * original case. For example " pic " gives "P1", "p2" gives "P2", and "Captain" stays
     * "Captain", which [capacityBucket] then maps to null.
     */
    fun normalizeHolderCapacity(value: String): String {
        val s = value.trim()
        if (s.isEmpty()) return ""
        val upper = s.uppercase()
        capacitySynonyms[upper]?.let { return it }
        if (upper in holderCapacityCodes) return upper
        return s
    }

    private fun isP1Capacity(capacity: String): Boolean {
        val u = normalizeHolderCapacity(capacity).uppercase()
        // P1/S is counted in the P1 band along with P1.
        return u == "P1" || u == "P1/S"
    }

    private fun isP2Capacity(capacity: String): Boolean =
        normalizeHolderCapacity(capacity).uppercase() == "P2"

    private fun isPutCapacity(capacity: String): Boolean =
        normalizeHolderCapacity(capacity).uppercase() == "PUT"

    /**
     * A negative duration counts as zero minutes.
     */
    private fun blockMinutes(flight: FlightEntity): Int =
        flight.durationMin.coerceAtLeast(0)

    /**
     * Holder time on duty for **P1** band: PIC column when set; otherwise block time.
     */
    fun picMinutesOnLine(flight: FlightEntity): Int {
        if (flight.picMinutes > 0) return flight.picMinutes
        return blockMinutes(flight)
    }

    /**
     * Holder time on duty for **P2 / PUT** training band: Dual column when set; otherwise block time.
     */
    fun secondPilotMinutesOnLine(flight: FlightEntity): Int {
        if (flight.dualMinutes > 0) return flight.dualMinutes
        return blockMinutes(flight)
    }

    /**
     * Dual is used first, then PIC, then block time. Dual 0, PIC 45 and block 70 gives 45.
     */
    fun putMinutesOnLine(flight: FlightEntity): Int {
        if (flight.dualMinutes > 0) return flight.dualMinutes
        if (flight.picMinutes > 0) return flight.picMinutes
        return blockMinutes(flight)
    }

    /** Line where another crew member was captain. */
    fun holderWasNotCaptain(flight: FlightEntity, person: PilotEntity): Boolean =
        !PilotNameMatch.captainIndicatesLogbookOwner(person, captainRaw(flight))

    private fun captainRaw(flight: FlightEntity): String = flight.captain.trim()

    /**
     * When both columns are set, a tie goes to P1: PIC 60 and Dual 60 gives P1. With neither
     * column set the result is null.
     */
    private fun inferCapacityBucketFromHourColumns(flight: FlightEntity): CapacityBucket? {
        val pic = flight.picMinutes > 0
        val dual = flight.dualMinutes > 0
        return when {
            pic && !dual -> CapacityBucket.P1
            dual && !pic -> CapacityBucket.P2
            pic && dual -> when {
                flight.picMinutes >= flight.dualMinutes -> CapacityBucket.P1
                else -> CapacityBucket.P2
            }
            else -> null
        }
    }

    /**
     * Rows with empty [FlightEntity.holderCapacity]: hour columns pick the bucket, and captain
     * identity turns holder-not-captain lines into PUT.
     */
    private fun bucketForUnspecifiedCapacity(flight: FlightEntity, person: PilotEntity): CapacityBucket? =
        when (inferCapacityBucketFromHourColumns(flight)) {
            CapacityBucket.P1 -> when {
                holderWasNotCaptain(flight, person) -> CapacityBucket.PUT
                else -> CapacityBucket.P1
            }
            CapacityBucket.P2 -> when {
                holderWasNotCaptain(flight, person) -> CapacityBucket.PUT
                else -> CapacityBucket.P2
            }
            // With no hour columns set, block time decides. A zero-minute line gets no bucket.
            null -> when {
                blockMinutes(flight) > 0 -> when {
                    holderWasNotCaptain(flight, person) -> CapacityBucket.PUT
                    else -> CapacityBucket.P1
                }
                else -> null
            }
            else -> null
        }

    fun capacityBucket(
        flight: FlightEntity,
        person: PilotEntity,
        crew: List<PilotEntity>,
    ): CapacityBucket? {
        val capacity = normalizeHolderCapacity(flight.holderCapacity)
        return when {
            // The holder as captain is promoted to P1 when PIC is at least Dual, or when only
            // block time exists. PIC 50 with Dual 40 gives P1. PIC 30 with Dual 40 stays PUT.
            isPutCapacity(capacity) -> when {
                captainMatchesLogbookOwner(flight, person) -> when {
                    flight.picMinutes > 0 && flight.dualMinutes <= 0 -> CapacityBucket.P1
                    flight.picMinutes > 0 && flight.dualMinutes > 0 &&
                        flight.picMinutes >= flight.dualMinutes -> CapacityBucket.P1
                    flight.picMinutes <= 0 && flight.dualMinutes <= 0 && blockMinutes(flight) > 0 ->
                        CapacityBucket.P1
                    else -> CapacityBucket.PUT
                }
                else -> CapacityBucket.PUT
            }
            // Captain text counts only if it looks like a name. It is matched against the holder
            // alone, not the crew.
            isP2Capacity(capacity) -> {
                val captain = captainRaw(flight).takeIf { PilotNameMatch.captainLooksLikeName(it) }.orEmpty()
                val hasSecond = flight.dualMinutes > 0
                val hasPic = flight.picMinutes > 0
                val captainIsHolder = captain.isNotEmpty() &&
                    PilotNameMatch.findCrewByName(listOf(person), captain) != null
                when {
                    // Any PIC time gives P1 even when another captain is named. With no PIC or
                    // Dual time the line gets no bucket, whatever its block time.
                    captain.isEmpty() || captainIsHolder || hasPic ->
                        when {
                            hasPic || hasSecond -> CapacityBucket.P1
                            else -> null
                        }
                    hasSecond -> CapacityBucket.P2
                    else -> null
                }
            }
            // A P1 line with someone else as captain is counted as training.
            isP1Capacity(capacity) -> when {
                captainMatchesLogbookOwner(flight, person) -> CapacityBucket.P1
                else -> CapacityBucket.PUT
            }
            capacity.isEmpty() -> bucketForUnspecifiedCapacity(flight, person)
            else -> null
        }
    }

    private fun captainMatchesLogbookOwner(flight: FlightEntity, person: PilotEntity): Boolean =
        PilotNameMatch.captainIndicatesLogbookOwner(person, captainRaw(flight))

    /**
     * Any line where the holder was not captain counts as training (PUT); otherwise the
     * regular [capacityBucket] applies.
     */
    fun capacityBucketForPilotWorkspacePersonalLog(
        flight: FlightEntity,
        person: PilotEntity,
        crew: List<PilotEntity>,
    ): CapacityBucket? =
        when {
            // This check runs before the capacity text, so it overrides a P1 entry too.
            holderWasNotCaptain(flight, person) -> CapacityBucket.PUT
            else -> capacityBucket(flight, person, crew)
        }
}
