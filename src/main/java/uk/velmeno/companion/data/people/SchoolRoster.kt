/*
 * Decides from a pilot's role text and linked user whether they count as an instructor or a
 * student, and reads trimmed ids for each. A student must be linked and not an instructor.
 */
package uk.velmeno.companion.data.people

import uk.velmeno.companion.data.local.entity.PilotEntity

/** Classifies roster pilots as instructors or linked students (read-only). */
object SchoolRoster {
    fun isTrainingInstructor(pilot: PilotEntity): Boolean {
        val roleLower = pilot.role.trim().lowercase()
        if (roleLower.isBlank()) return false
        if (roleLower.contains("instructor")) return true
        if (roleLower.contains("cfi")) return true
        // Matches "fi" on its own, when followed by a space, or as the last word. For example, "fi
        // rating" and "senior fi" match, but "fixed" does not.
        if (roleLower.contains("fi ") || roleLower == "fi" || roleLower.endsWith(" fi")) return true
        if (roleLower.contains("examiner") && roleLower.contains("instructor")) return true
        return false
    }

    fun isLinkedStudent(pilot: PilotEntity): Boolean {
        // An instructor with a linked user is therefore never a student.
        if (pilot.linkedUserId.isNullOrBlank()) return false
        return !isTrainingInstructor(pilot)
    }

    /**
     * An id that is blank after trimming becomes null.
     */
    fun instructorCrewId(pilot: PilotEntity): String? =
        pilot.id?.trim()?.takeIf { it.isNotEmpty() }

    fun studentUserId(pilot: PilotEntity): String? =
        pilot.linkedUserId?.trim()?.takeIf { it.isNotEmpty() }
}
