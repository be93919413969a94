/*
 * Pairs one entry's route codes with its coordinate points and a separate list of missing codes.
 */
package uk.velmeno.companion.data.logbook

data class MapRouteSegment(
    val entryId: String,
    val label: String,
    val codes: List<String>,
    val points: List<AerodromeCoordinate>,
    val missingCodes: List<String>,
)
