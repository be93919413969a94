package uk.velmeno.companion.data.repo

/**
 * Inputs for adding / editing a pilot.
 */
data class PilotDraft(
    val localId: String? = null,
    val id: String? = null,
    val name: String,
    val email: String,
    val role: String,
    val licence: String,
    val medicalExpiry: String?,
    val version: Int = 0,
    val photoUri: String = "",
)
