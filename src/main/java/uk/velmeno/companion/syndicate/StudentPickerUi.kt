/*
 * Pairs a student's user id with the label shown for them.
 */
package uk.velmeno.companion.syndicate

data class StudentPickerUi(
    val userId: String,
    val label: String,
)
