package uk.velmeno.companion.data.local.entity

import uk.velmeno.companion.data.local.SyncState

/**
 * Pilot profile.
 */
data class PilotEntity(
    val localId: String,
    val id: String?,
    val tenantId: String,
    val name: String,
    val email: String,
    val role: String,
    val licence: String,
    val medicalExpiry: String?,
    val version: Int,
    val syncState: SyncState,
    /** Id of the user account linked to this pilot, if any. */
    val linkedUserId: String? = null,
    /** Comma-separated remote aircraft IDs. */
    val linkedAircraftIds: String = "",
    /** Remote file ID of the profile photo. */
    val photoFileId: String = "",
    /** URI of the profile photo for local display. */
    val photoUri: String = "",
    /** Minimum time the pilot should log per year, in minutes. */
    val minimumHoursPerYearMinutes: Int = 0,
) {
    /** Aircraft IDs linked to this pilot, parsed from [linkedAircraftIds]. */
    fun linkedAircraftIdSet(): Set<String> =
        linkedAircraftIds.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
}
