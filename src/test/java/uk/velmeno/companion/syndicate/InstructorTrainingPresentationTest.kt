/*
 * Maps single PlatformTrainingReservationDto rows through
 * InstructorTrainingPresentation.toBookingUi, with empty fleet and pilot lists, and checks which
 * actions the status and lesson type allow.
 */
package uk.velmeno.companion.syndicate

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.velmeno.companion.data.remote.dto.PlatformTrainingReservationDto

/** The diary's actions follow the booking status and lesson type. */
class InstructorTrainingPresentationTest {
    private fun ui(status: String, lessonType: String) = InstructorTrainingPresentation.toBookingUi(
        PlatformTrainingReservationDto(id = "r1", status = status, lessonType = lessonType),
        fleet = emptyList(),
        pilots = emptyList(),
    )

    @Test
    fun pendingBookingCanOnlyBeConfirmed() {
        // The capitalised Pending still yields canConfirm.
        val row = ui("Pending", "Supervised solo")
        assertTrue(row.canConfirm)
        assertFalse(row.canGrade)
        assertFalse(row.canSuperviseSolo)
    }

    @Test
    fun confirmedSoloCanBeGradedAndSupervisedButDualOnlyGraded() {
        val solo = ui("confirmed", "training_solo")
        assertTrue(solo.canGrade && solo.canSuperviseSolo && !solo.canConfirm)
        // A completed booking can be graded; a blank lesson type is shown as Lesson and gives no
        // supervised solo.
        val dual = ui("completed", "  ")
        assertTrue(dual.canGrade)
        assertFalse(dual.canSuperviseSolo)
        assertEquals("Lesson", dual.lessonType)
    }
}
