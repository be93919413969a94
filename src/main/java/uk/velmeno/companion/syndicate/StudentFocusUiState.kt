/*
 * Holds everything the student focus screen shows as one immutable value; the bookings item
 * builder passes it whole to each booking card.
 */
package uk.velmeno.companion.syndicate

/**
 * With no arguments this describes the first frame: loading and online are true, every list is
 * empty and every text field is blank.
 */
data class StudentFocusUiState(
    val loading: Boolean = true,
    val online: Boolean = true,
    val students: List<StudentPickerUi> = emptyList(),
    val selectedStudentUserId: String? = null,
    val selectedStudentLabel: String = "",
    val syllabusLines: List<SyllabusLineUi> = emptyList(),
    val bookings: List<StudentBookingUi> = emptyList(),
    val instructors: List<InstructorPickerUi> = emptyList(),
    val aircraft: List<AircraftPickerUi> = emptyList(),
    val error: String? = null,
    val notice: String? = null,
    val profileLoading: Boolean = false,
    val reassignBookingId: String? = null,
    val reassignInstructorCrewId: String = "",
    val reassignReason: String = "",
    val introOpen: Boolean = false,
    val introStudentUserId: String = "",
    val introInstructorCrewId: String = "",
    val introAircraftId: String = "",
    val introStartAt: String = "",
    val introEndAt: String = "",
    val introNotes: String = "",
    val busy: Boolean = false,
)
