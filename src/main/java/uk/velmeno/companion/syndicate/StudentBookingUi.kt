/*
 * Holds the display fields for one student training booking row, built by
 * StudentFocusPresentation.toBookingUi.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.ui.theme.AirframeTone

data class StudentBookingUi(
    val id: String,
    val aircraftReg: String,
    val instructorLabel: String,
    val windowLabel: String,
    val lessonType: String,
    val statusLabel: String,
    val statusTone: AirframeTone,
    val canReassign: Boolean,
)
