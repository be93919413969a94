package uk.velmeno.companion.people

/**
 * One side of a merge comparison, with display-ready values.
 */
data class CapturePilotSnapshotUi(
    val heading: String,
    val versionLabel: String,
    val name: String,
    val email: String,
    val role: String,
    val licence: String,
    val medicalExpiry: String,
)
