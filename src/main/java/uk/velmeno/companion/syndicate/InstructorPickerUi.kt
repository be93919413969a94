/*
 * Pairs a crew member id with the text shown for it in a picker.
 */
package uk.velmeno.companion.syndicate

data class InstructorPickerUi(
    val crewMemberId: String,
    val label: String,
)
