/*
 * Backs the student focus screen: a private state flow holds everything the user picks or types,
 * and the view model combines it with the pilot list, the bookable aircraft and connectivity into
 * the published UI state. Selecting a student starts a coroutine that loads the student's training
 * profile and reservations into that state. The reassign and introductory-flight dialogs gather
 * input through small change handlers. On submit they check the input against the combined state,
 * call the training repository with `busy` set, and on success show a notice and reload the
 * student's detail.
 */
package uk.velmeno.companion.syndicate

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.remote.dto.UpdateTrainingReservationRequest
import uk.velmeno.companion.data.remote.dto.CreateTrainingReservationRequest
import uk.velmeno.companion.data.repo.PeopleRepository
import uk.velmeno.companion.data.repo.SchedulingRepository
import uk.velmeno.companion.data.repo.TrainingRepository

/**
 * Student Focus. Assembly, reservation + training fetches, validation and
 * reservation create/update. Transforms live in [StudentFocusPresentation].
 */
@HiltViewModel
class StudentFocusViewModel @Inject constructor(
    private val trainingRepository: TrainingRepository,
    private val peopleRepository: PeopleRepository,
    schedulingRepository: SchedulingRepository,
    connectivityMonitor: ConnectivityMonitor,
) : ViewModel() {

    /**
     * Holds only the state this view model writes. The combine below overwrites `loading`,
     * `online`, `students`, `instructors`, `aircraft` and `selectedStudentLabel` on every
     * emission, so those values are never read back from here.
     */
    private val flags = MutableStateFlow(StudentFocusUiState())

    /**
     * Kept as a field so the combine and `loadStudentDetail` read the same flow; the loader takes
     * a single snapshot with `first()`.
     */
    private val fleetFlow = schedulingRepository.observeBookableAircraft()

    /**
     * `combine` emits only once all four sources have emitted. Until then, observers see the
     * default `StudentFocusUiState()` passed to `stateIn`, and the upstream stops five seconds
     * after the last subscriber leaves.
     */
    val uiState: StateFlow<StudentFocusUiState> = combine(
        flags,
        peopleRepository.observePilots(),
        fleetFlow,
        connectivityMonitor.connected,
    ) { f, pilots, fleet, online ->
        val students = StudentFocusPresentation.studentOptions(pilots)
        val instructors = StudentFocusPresentation.instructorOptions(pilots)
        // The label is looked up again on each emission from the current student options. It is
        // empty when nothing is selected or the selected id is missing from the pilot list.
        f.copy(
            loading = false,
            online = online,
            students = students,
            instructors = instructors,
            aircraft = StudentFocusPresentation.aircraftOptions(fleet),
            selectedStudentLabel = students.firstOrNull { it.userId == f.selectedStudentUserId }?.label.orEmpty(),
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StudentFocusUiState())

    /**
     * Fills the intro start and end times with the default window, so those fields hold values
     * even before `openIntro` is first called.
     */
    init {
        val (start, end) = StudentFocusPresentation.defaultIntroWindow()
        flags.update { it.copy(loading = false, introStartAt = start, introEndAt = end) }
    }

    /**
     * Clears the previous student's syllabus, bookings and error before loading, so stale rows
     * never show under the new selection while `profileLoading` is true.
     */
    fun selectStudent(userId: String) {
        flags.update {
            it.copy(
                selectedStudentUserId = userId,
                profileLoading = true,
                error = null,
                syllabusLines = emptyList(),
                bookings = emptyList(),
            )
        }
        // Quick repeated selections start overlapping loads. `loadStudentDetail` drops reservation
        // results for any student who is no longer selected.
        viewModelScope.launch { loadStudentDetail(userId) }
    }

    fun clearSelection() {
        flags.update {
            it.copy(
                selectedStudentUserId = null,
                syllabusLines = emptyList(),
                bookings = emptyList(),
                profileLoading = false,
            )
        }
    }

    /**
     * Reads current snapshots of pilots and aircraft, used only to turn reservations into booking
     * rows, then fetches the profile and the reservations one after the other.
     */
    private suspend fun loadStudentDetail(studentUserId: String) {
        val pilots = peopleRepository.observePilots().first()
        val fleet = fleetFlow.first()

        val syllabus = when (val profile = trainingRepository.loadStudentTrainingProfile(studentUserId)) {
            is Result.Ok -> StudentFocusPresentation.syllabusLines(profile.value.profile.syllabusItems)
            is Result.Err -> {
                // A profile failure records the error but does not stop the method. Reservations
                // are still fetched, and the syllabus becomes an empty list.
                flags.update {
                    it.copy(
                        error = profile.error.message,
                    )
                }
                emptyList()
            }
        }

        when (val reservations = trainingRepository.listTrainingReservations(studentUserId = studentUserId)) {
            is Result.Ok -> {
                // Orders reservations by `startAt` in descending order before mapping each one to
                // a booking row with the aircraft and pilot snapshots.
                val activity = reservations.value
                    .sortedByDescending { it.startAt }
                    .map { r -> StudentFocusPresentation.toBookingUi(r, fleet, pilots) }
                flags.update {
                    // Applies results only while the same student is still selected. For example,
                    // if the user switches from student A to B mid-load, A's bookings are
                    // discarded here.
                    if (it.selectedStudentUserId != studentUserId) it else it.copy(
                        profileLoading = false,
                        syllabusLines = syllabus,
                        bookings = activity,
                    )
                }
            }
            is Result.Err -> flags.update {
                if (it.selectedStudentUserId != studentUserId) it else it.copy(
                    profileLoading = false,
                    error = reservations.error.message,
                )
            }
        }
    }

    /**
     * Resets the instructor and reason so each reassign dialog starts blank, whatever was entered
     * for an earlier booking.
     */
    fun openReassign(bookingId: String) {
        flags.update {
            it.copy(
                error = null,
                reassignBookingId = bookingId,
                reassignInstructorCrewId = "",
                reassignReason = "",
            )
        }
    }

    fun dismissReassign() {
        flags.update {
            it.copy(
                reassignBookingId = null,
                reassignInstructorCrewId = "",
                reassignReason = "",
            )
        }
    }

    fun onReassignInstructorChange(crewId: String) {
        flags.update { it.copy(reassignInstructorCrewId = crewId) }
    }

    fun onReassignReasonChange(value: String) {
        flags.update { it.copy(reassignReason = value) }
    }

    /**
     * Reads `uiState` rather than `flags` because the `online` flag exists only in the combined
     * state.
     */
    fun submitReassign() {
        val state = uiState.value
        val bookingId = state.reassignBookingId ?: return
        val instructorId = state.reassignInstructorCrewId.trim()
        val reason = state.reassignReason.trim()

        if (!state.online) {
            flags.update { it.copy(error = "Connect to reassign bookings.") }
            return
        }
        if (instructorId.isEmpty()) {
            flags.update { it.copy(error = "Choose an instructor.") }
            return
        }
        // The reason is trimmed first, so an input of "  ok " becomes "ok", has length 2 and is
        // rejected.
        if (reason.length < 3) {
            flags.update { it.copy(error = "Enter a short reason for the transfer.") }
            return
        }

        // Sets `busy` and clears old messages before the coroutine starts.
        flags.update { it.copy(busy = true, error = null, notice = null) }
        viewModelScope.launch {
            when (val result = trainingRepository.updateTrainingReservation(
                bookingId,
                UpdateTrainingReservationRequest(instructorCrewMemberId = instructorId, reason = reason),
            )) {
                is Result.Ok -> {
                    flags.update {
                        it.copy(
                            busy = false,
                            reassignBookingId = null,
                            reassignReason = "",
                            notice = "Instructor updated — they will need to confirm the booking.",
                        )
                    }
                    // Reloads the student who was selected when submit was pressed, captured in
                    // `state`, and only if a student was selected then.
                    state.selectedStudentUserId?.let { loadStudentDetail(it) }
                }
                is Result.Err -> flags.update {
                    // On failure the dialog stays open with its fields intact, so the user can
                    // retry.
                    it.copy(busy = false, error = result.error.message, notice = null)
                }
            }
        }
    }

    /**
     * The default argument is read from `uiState` at each call, so opening with no argument
     * prefills the currently selected student, or an empty id when none is selected.
     */
    fun openIntro(studentUserId: String? = uiState.value.selectedStudentUserId) {
        val (start, end) = StudentFocusPresentation.defaultIntroWindow()
        flags.update {
            it.copy(
                error = null,
                introOpen = true,
                introStudentUserId = studentUserId?.trim().orEmpty(),
                introStartAt = start,
                introEndAt = end,
                introNotes = "",
            )
        }
    }

    fun dismissIntro() {
        flags.update { it.copy(introOpen = false) }
    }

    fun onIntroStudentChange(userId: String) { flags.update { it.copy(introStudentUserId = userId) } }
    fun onIntroInstructorChange(crewId: String) { flags.update { it.copy(introInstructorCrewId = crewId) } }
    fun onIntroAircraftChange(aircraftId: String) { flags.update { it.copy(introAircraftId = aircraftId) } }
    fun onIntroStartChange(value: String) { flags.update { it.copy(introStartAt = value) } }
    fun onIntroEndChange(value: String) { flags.update { it.copy(introEndAt = value) } }
    fun onIntroNotesChange(value: String) { flags.update { it.copy(introNotes = value) } }

    /**
     * Checks connectivity first, then the student, then the instructor, aircraft and both times
     * together. Only the first failing check sets an error.
     */
    fun submitIntro() {
        val state = uiState.value
        if (!state.online) {
            flags.update { it.copy(error = "Connect to book an introductory flight.") }
            return
        }

        val studentId = state.introStudentUserId.trim()
        val instructorId = state.introInstructorCrewId.trim()
        val aircraftId = state.introAircraftId.trim()
        val startAt = state.introStartAt.trim()
        val endAt = state.introEndAt.trim()

        if (studentId.isEmpty()) {
            flags.update { it.copy(error = "Choose a student with a linked account.") }
            return
        }
        if (instructorId.isEmpty() || aircraftId.isEmpty() || startAt.isEmpty() || endAt.isEmpty()) {
            flags.update { it.copy(error = "Complete aircraft, instructor, and times.") }
            return
        }

        flags.update { it.copy(busy = true, error = null, notice = null) }
        viewModelScope.launch {
            // The lesson type is fixed for this flow. Blank or whitespace-only notes are replaced
            // by a default note.
            val request = CreateTrainingReservationRequest(
                aircraftId = aircraftId,
                instructorCrewMemberId = instructorId,
                studentUserId = studentId,
                startAt = startAt,
                endAt = endAt,
                lessonType = "Introductory flight",
                notes = state.introNotes.trim().ifBlank { "Introductory flight booked from the field." },
            )
            when (val result = trainingRepository.createTrainingReservation(request)) {
                is Result.Ok -> {
                    // On success the booked student becomes the selected one, even if a different
                    // student was selected before. This update does not clear the old syllabus or
                    // bookings or set `profileLoading` the way `selectStudent` does.
                    flags.update {
                        it.copy(
                            busy = false,
                            introOpen = false,
                            notice = "Introductory flight requested.",
                            selectedStudentUserId = studentId,
                        )
                    }
                    // Runs inside the same coroutine, so the detail reload starts only after the
                    // state update above.
                    loadStudentDetail(studentId)
                }
                is Result.Err -> flags.update {
                    it.copy(busy = false, error = result.error.message, notice = null)
                }
            }
        }
    }

    /**
     * Clears a message after the UI has shown it; nothing else in this class resets `error` or
     * `notice` except new validations and submits.
     */
    fun clearError() { flags.update { it.copy(error = null) } }
    fun clearNotice() { flags.update { it.copy(notice = null) } }
}
