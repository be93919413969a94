/*
 * Immutable snapshot of an instructor's debrief form for one training reservation; it starts as
 * loading and online, with empty text fields, no selected syllabus and a performance score of 7.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.remote.dto.PlatformTrainingReservationDto

/**
 * Duration, flight date and route are plain strings rather than numbers or dates, and error stays
 * null until there is a message to show.
 */
data class InstructorTrainingDebriefUiState(
    val loading: Boolean = true,
    val online: Boolean = true,
    val reservation: PlatformTrainingReservationDto? = null,
    val aircraftReg: String = "",
    val studentLabel: String = "",
    val studentUserId: String = "",
    val lessonType: String = "",
    val bookingWindow: String = "",
    val syllabusOptions: List<SyllabusOptionUi> = emptyList(),
    val selectedSyllabusId: String = "",
    val performanceScore: Int = 7,
    val instructorNotes: String = "",
    val changeReason: String = "",
    val durationHours: String = "",
    val flightDate: String = "",
    val routeFrom: String = "",
    val routeTo: String = "",
    val saving: Boolean = false,
    val saved: Boolean = false,
    val error: String? = null,
)
