/*
 * Immutable display model for one pilot's detail screen: preformatted text fields, medical status,
 * and pending and failed flags; editing defaults to off.
 */
package uk.velmeno.companion.people

data class PilotDetailUi(
    val localId: String,
    val name: String,
    val email: String,
    val roleLabel: String,
    val licence: String,
    val medicalExpiry: String,
    val medicalLabel: String,
    val medicalCaption: String?,
    val medicalStatus: MedicalStatus,
    val pending: Boolean,
    val failed: Boolean,
    val photoUri: String = "",
    val canEdit: Boolean = false,
)
