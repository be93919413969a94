package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * A booking prepared for display + actions. The three `can*` flags are UI
 * affordances for the instructor actions.
 */
data class InstructorTrainingBookingUi(
    val id: String,
    val aircraftReg: String,
    val studentUserId: String,
    val studentLabel: String,
    val windowLabel: String,
    val lessonType: String,
    val status: String,
    val statusLabel: String,
    val statusTone: AirframeTone,
    val canConfirm: Boolean,
    val canGrade: Boolean,
    val canSuperviseSolo: Boolean,
)
