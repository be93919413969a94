/*
 * Immutable display model for one roster list row; opening the pilot defaults to off unless set.
 */
package uk.velmeno.companion.people

data class PilotRowUi(
    val localId: String,
    val name: String,
    val email: String,
    val roleLabel: String,
    val medicalLabel: String,
    val medicalStatus: MedicalStatus,
    val pending: Boolean,
    val failed: Boolean,
    val photoUri: String = "",
    val canOpen: Boolean = false,
)
