/*
 * Matches roster pilots to the signed-in session user. The session id and email are trimmed first.
 * A match on linkedUserId wins over a case-insensitive email match. pilotSelectableBySessionUser
 * checks a pilot against the one id that sessionSelectablePilotLocalId picks.
 */
package uk.velmeno.companion.data.people

import uk.velmeno.companion.data.local.entity.PilotEntity

/**
 * A null or blank session id or email is skipped, so an empty session value never matches a pilot
 * with an empty field.
 */
fun pilotBelongsToSessionUser(pilot: PilotEntity, sessionUserId: String?, sessionEmail: String?): Boolean {
    val normalizedId = sessionUserId?.trim().orEmpty()
    val normalizedEmail = sessionEmail?.trim().orEmpty()
    return (normalizedId.isNotEmpty() && pilot.linkedUserId == normalizedId) ||
        (normalizedEmail.isNotEmpty() && pilot.email.equals(normalizedEmail, ignoreCase = true))
}

/**
 * When several pilots match, the first in list order wins. For example, two pilots sharing the
 * session email give the earlier one's localId.
 */
fun sessionSelectablePilotLocalId(pilots: List<PilotEntity>, sessionUserId: String?, sessionEmail: String?): String? {
    if (pilots.isEmpty()) return null

    val normalizedId = sessionUserId?.trim().orEmpty()
    if (normalizedId.isNotEmpty()) {
        val linked = pilots.filter { it.linkedUserId == normalizedId }
        when {
            linked.size == 1 -> return linked.single().localId
            linked.size > 1 -> return linked.first().localId
        }
    }

    val normalizedEmail = sessionEmail?.trim().orEmpty()
    if (normalizedEmail.isNotEmpty()) {
        val byEmail = pilots.filter { it.email.equals(normalizedEmail, ignoreCase = true) }
        when {
            byEmail.size == 1 -> return byEmail.single().localId
            byEmail.size > 1 -> return byEmail.first().localId
        }
    }

    // No session match: fall back to the only pilot on the roster, if there is exactly one.
    return if (pilots.size == 1) pilots.single().localId else null
}

fun pilotSelectableBySessionUser(
    pilot: PilotEntity,
    pilots: List<PilotEntity>,
    sessionUserId: String?,
    sessionEmail: String?,
): Boolean {
    // Returns false when nothing can be selected, which includes an empty roster.
    val selectedId = sessionSelectablePilotLocalId(pilots, sessionUserId, sessionEmail) ?: return false
    return pilot.localId == selectedId
}
