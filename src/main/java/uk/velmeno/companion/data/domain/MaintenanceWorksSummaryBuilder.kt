/*
 * Filters modifications to one aircraft, sorts them newest first, and splits them into minor and
 * major lists by case-insensitive category.
 */
package uk.velmeno.companion.data.domain

import uk.velmeno.companion.data.local.entity.ModificationEntity

object MaintenanceWorksSummaryBuilder {

    fun build(modifications: List<ModificationEntity>, aircraftId: String): MaintenanceWorksSummary {
        // Sorting happens before the split, so both lists keep the newest-first order.
        val forAircraft = sortModifications(
            modifications.filter { it.aircraftId == aircraftId },
        )

        val minor = forAircraft.filter { it.modCategory.equals("minor", ignoreCase = true) }
        val major = forAircraft.filter { it.modCategory.equals("major", ignoreCase = true) }

        // lockedCount comes from every modification of the aircraft, so it includes locked entries
        // whose category is neither minor nor major.
        return MaintenanceWorksSummary(
            minor = minor,
            major = major,
            minorCount = minor.size,
            majorCount = major.size,
            lockedCount = forAircraft.count { it.locked },
        )
    }

    // Newest first, by embodiment date, else sign-off date, else creation time.
    private fun sortModifications(entries: List<ModificationEntity>): List<ModificationEntity> =
        entries.sortedByDescending { it.embodimentDate.ifBlank { it.signOffDate.ifBlank { it.createdAt } } }
}
