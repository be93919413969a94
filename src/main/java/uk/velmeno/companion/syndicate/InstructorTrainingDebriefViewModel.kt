/*
 * Drives a screen where an instructor debriefs a training booking. The booking is chosen by a
 * reservation id taken from saved state. `load` finds that booking in the repository's list, fills
 * the private `form` flow and then fetches the student's syllabus items as selectable options.
 * `uiState` combines `form` with the fleet, the pilots and connectivity, adding the online flag,
 * aircraft registration and student label. `save` reads `uiState`, validates it and sends a single
 * debrief request, with `SubmissionGuard` and the `saving` flag keeping one submission in flight
 * at a time. A booking must have loaded before `save` can pass validation.
 */
package uk.velmeno.companion.syndicate

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.SubmissionGuard
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.remote.dto.StudentTrainingSyllabusItemDto
import uk.velmeno.companion.data.remote.dto.TrainingDebriefFlightDto
import uk.velmeno.companion.data.remote.dto.TrainingDebriefRequest
import uk.velmeno.companion.data.remote.dto.TrainingDebriefSyllabusDto
import uk.velmeno.companion.data.remote.dto.TrainingExerciseAssessmentDto
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.PeopleRepository
import uk.velmeno.companion.data.repo.TrainingRepository

@HiltViewModel
class InstructorTrainingDebriefViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val trainingRepository: TrainingRepository,
    private val fleetRepository: FleetRepository,
    private val peopleRepository: PeopleRepository,
    connectivityMonitor: ConnectivityMonitor
) : ViewModel() {

    /**
     * If the navigation argument is absent, `requireNotNull` throws `IllegalArgumentException`, so
     * the ViewModel cannot be constructed.
     */
    private val reservationId: String = requireNotNull(savedStateHandle["reservationId"])
    private val submissionGuard = SubmissionGuard()

    /**
     * Holds only what the user and `load` set; `online`, `aircraftReg` and `studentLabel` are
     * overwritten on every `combine` emission, so values written here for them never reach the UI.
     */
    private val form = MutableStateFlow(InstructorTrainingDebriefUiState())

    /**
     * Re-emits whenever any of the four sources changes, and the upstream stays active for five
     * seconds after the last collector leaves.
     */
    val uiState: StateFlow<InstructorTrainingDebriefUiState> = combine(
        form,
        fleetRepository.observeFleet(),
        peopleRepository.observePilots(),
        connectivityMonitor.connected
    ) { state, fleet, pilots, online ->
        val booking = state.reservation
        // Before a booking has loaded, both labels become empty strings instead of being looked
        // up.
        state.copy(
            online = online,
            aircraftReg = booking?.let { InstructorTrainingPresentation.aircraftReg(it.aircraftId, fleet) }.orEmpty(),
            studentLabel = booking?.let { InstructorTrainingPresentation.studentLabel(it.studentUserId, pilots) }.orEmpty()
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        InstructorTrainingDebriefUiState()
    )

    init {
        // Runs once on creation; `load` is public so the screen can retry after an error.
        load()
    }

    fun load() {
        // Clearing `error` first means a retry does not keep showing the previous failure while it
        // reloads.
        form.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val result = trainingRepository.listTrainingReservations()) {
                is Result.Ok -> {
                    // The whole list is fetched and searched by id; if the id appears more than
                    // once, the first match wins.
                    val booking = result.value.firstOrNull { it.id == reservationId }
                    if (booking == null) {
                        form.update { it.copy(loading = false, error = "Booking not found.") }
                        return@launch
                    }
                    // The default duration is stored as text because the duration field is edited
                    // as a string and only parsed in `save`.
                    val duration = InstructorTrainingPresentation.defaultDurationHours(booking.startAt, booking.endAt)
                    form.update {
                        it.copy(
                            loading = false,
                            reservation = booking,
                            studentUserId = booking.studentUserId,
                            lessonType = booking.lessonType.trim().ifBlank { "Training" },
                            bookingWindow = InstructorTrainingPresentation.formatWindow(booking.startAt, booking.endAt),
                            durationHours = duration.toString(),
                            flightDate = InstructorTrainingPresentation.flightDateFromStart(booking.startAt)
                        )
                    }
                    // Runs in the same coroutine after `loading` is already false, so a syllabus
                    // failure shows as an error over a form that has otherwise loaded.
                    loadSyllabus(booking.studentUserId)
                }
                is Result.Err -> form.update { it.copy(loading = false, error = result.error.message) }
            }
        }
    }

    /**
     * Selects the first option by default; an empty syllabus leaves `selectedSyllabusId` as "",
     * which `save` rejects. On failure, any earlier options stay in place.
     */
    private suspend fun loadSyllabus(studentUserId: String) {
        when (val result = trainingRepository.loadStudentTrainingProfile(studentUserId)) {
            is Result.Ok -> {
                val options = result.value.profile.syllabusItems.map { item -> item.toOption() }
                form.update {
                    it.copy(
                        syllabusOptions = options,
                        selectedSyllabusId = options.firstOrNull()?.id.orEmpty()
                    )
                }
            }
            is Result.Err -> form.update { it.copy(error = result.error.message) }
        }
    }

    /**
     * Like the other edit handlers, this clears `error` so a validation message disappears as soon
     * as the user changes input.
     */
    fun onSyllabusSelected(id: String) {
        form.update { it.copy(selectedSyllabusId = id, error = null) }
    }

    fun onScoreChange(value: Int) {
        // Clamps to the range 1..10, so 12 becomes 10 and 0 becomes 1.
        form.update { it.copy(performanceScore = value.coerceIn(1, 10), error = null) }
    }

    fun onNotesChange(value: String) {
        form.update { it.copy(instructorNotes = value, error = null) }
    }

    fun onChangeReasonChange(value: String) {
        form.update { it.copy(changeReason = value, error = null) }
    }

    fun onDurationChange(value: String) {
        form.update { it.copy(durationHours = value, error = null) }
    }

    fun onRouteFromChange(value: String) {
        form.update { it.copy(routeFrom = value, error = null) }
    }

    fun onRouteToChange(value: String) {
        form.update { it.copy(routeTo = value, error = null) }
    }

    fun save(onSuccess: () -> Unit) {
        // Every early return below must call `end()`, or later saves would be refused until the
        // ViewModel is recreated.
        if (!submissionGuard.tryBegin()) return
        val state = uiState.value
        if (state.saving) {
            submissionGuard.end()
            return
        }
        val booking = state.reservation ?: run {
            submissionGuard.end()
            form.update { it.copy(error = "Booking not loaded.") }
            return
        }
        // `online` comes from the connectivity flow merged in `uiState`, not from `form`.
        if (!state.online) {
            submissionGuard.end()
            form.update { it.copy(error = "Connect to save the debrief.") }
            return
        }
        if (state.changeReason.trim().isBlank()) {
            submissionGuard.end()
            form.update { it.copy(error = "Enter a change reason.") }
            return
        }
        val syllabusId = state.selectedSyllabusId.trim()
        if (syllabusId.isBlank()) {
            submissionGuard.end()
            form.update { it.copy(error = "Select a syllabus exercise.") }
            return
        }
        // "1.5" parses to 1.5 and passes; "0", "-2" or "abc" are rejected.
        val duration = state.durationHours.trim().toDoubleOrNull()
        if (duration == null || duration <= 0) {
            submissionGuard.end()
            form.update { it.copy(error = "Enter a valid flight duration in hours.") }
            return
        }

        // Blank notes are sent as null in the assessment and syllabus parts, but as an empty
        // string in the flight remarks.
        val notes = state.instructorNotes.trim()
        val assessment = TrainingExerciseAssessmentDto(
            syllabusItemId = syllabusId,
            performanceScore = state.performanceScore,
            notes = notes.ifBlank { null }
        )
        // Builds a request carrying a single exercise assessment for the chosen syllabus item. A
        // blank lesson type on the form falls back to the booking's own value.
        val debrief = TrainingDebriefRequest(
            changeReason = state.changeReason.trim(),
            syllabusItemId = syllabusId,
            exerciseAssessments = listOf(assessment),
            syllabus = TrainingDebriefSyllabusDto(
                status = "completed",
                completedDate = state.flightDate.ifBlank {
                    // The completion date falls back to the booking's start date, while the flight
                    // date below is sent as null when blank.
                    InstructorTrainingPresentation.flightDateFromStart(booking.startAt)
                },
                notes = notes.ifBlank { null }
            ),
            flight = TrainingDebriefFlightDto(
                flightDate = state.flightDate.ifBlank { null },
                routeFrom = state.routeFrom.trim(),
                routeTo = state.routeTo.trim(),
                durationHours = duration,
                remarks = notes
            ),
            trainingReservationId = booking.id,
            studentUserId = booking.studentUserId,
            studentDisplayName = state.studentLabel,
            lessonType = state.lessonType.ifBlank { booking.lessonType }
        )

        // `saving` is set before the coroutine starts, so a second tap arriving in the meantime is
        // also stopped by the `state.saving` check.
        form.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            try {
                when (val result = trainingRepository.debriefTrainingReservation(booking.id, debrief)) {
                    is Result.Ok -> {
                        // `saved` is set before `onSuccess` runs, so the state already reflects
                        // completion when the caller reacts.
                        form.update { it.copy(saving = false, saved = true) }
                        onSuccess()
                    }
                    is Result.Err -> form.update { it.copy(saving = false, error = result.error.message) }
                }
            } finally {
                // The guard is released on success, on failure and on cancellation or exception
                // alike.
                submissionGuard.end()
            }
        }
    }

    fun clearError() {
        form.update { it.copy(error = null) }
    }

    // Label shows "code — title" when both exist, otherwise whichever is present, falling back to the id.
    private fun StudentTrainingSyllabusItemDto.toOption(): SyllabusOptionUi {
        val code = exerciseCode.trim()
        val label = title.trim()
        // For example, code " A1 " with a blank title trims to the label "A1", and a blank code
        // and title both give the raw id.
        val display = when {
            code.isNotBlank() && label.isNotBlank() -> "$code — $label"
            label.isNotBlank() -> label
            code.isNotBlank() -> code
            else -> id
        }
        return SyllabusOptionUi(id = id, label = display)
    }
}
