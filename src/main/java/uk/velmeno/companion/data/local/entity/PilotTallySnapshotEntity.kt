/*
 * Holds one crew member's flight tallies within a tenant as a flat, immutable record: minutes and
 * flights split into P1, P2 and Put for career, rolling90 and rolling12 windows, with each rolling
 * window's start kept as a string.
 */
package uk.velmeno.companion.data.local.entity

/**
 * As a data class, two snapshots are equal only when every field matches, syncedAt and both window
 * starts included.
 */
data class PilotTallySnapshotEntity(
    val tenantId: String,
    val crewMemberId: String,
    val accessDate: String,
    val syncedAt: String,
    val careerP1Minutes: Int,
    val careerP2Minutes: Int,
    val careerPutMinutes: Int,
    val careerP1Flights: Int,
    val careerP2Flights: Int,
    val careerPutFlights: Int,
    val rolling90P1Minutes: Int,
    val rolling90P2Minutes: Int,
    val rolling90PutMinutes: Int,
    val rolling90P1Flights: Int,
    val rolling90P2Flights: Int,
    val rolling90PutFlights: Int,
    val rolling90P1Landings: Int,
    val rolling90WindowStart: String,
    val rolling12P1Minutes: Int,
    val rolling12P2Minutes: Int,
    val rolling12PutMinutes: Int,
    val rolling12P1Flights: Int,
    val rolling12P2Flights: Int,
    val rolling12PutFlights: Int,
    val rolling12WindowStart: String,
)
