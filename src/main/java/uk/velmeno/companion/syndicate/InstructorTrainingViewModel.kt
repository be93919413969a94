/*
 * Backs an instructor's training-bookings screen by loading training reservations, merging them
 * with fleet, pilots, connectivity and billing data into one UI state, and letting the instructor
 * confirm a booking or start live solo supervision. Two private state flows hold the fetched rows
 * and the screen flags, and uiState combines them with the repository flows. refresh runs once at
 * construction and again on demand. confirm and startSoloSupervision check the combined online
 * flag first, mark one booking busy, and clear that mark on either outcome, leaving any error
 * message in the flags until clearError or the next action.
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
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.billing.BillingRepository
import uk.velmeno.companion.data.billing.PlanFeatures
import uk.velmeno.companion.data.billing.TenancyCopy
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.remote.dto.PlatformTrainingReservationDto
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.PeopleRepository
import uk.velmeno.companion.data.repo.SoloSupervisionRepository
import uk.velmeno.companion.data.repo.TrainingRepository

@HiltViewModel
class InstructorTrainingViewModel @Inject constructor(
    private val trainingRepository: TrainingRepository,
    private val soloSupervisionRepository: SoloSupervisionRepository,
    private val fleetRepository: FleetRepository,
    private val peopleRepository: PeopleRepository,
    private val authRepository: AuthRepository,
    private val billingRepository: BillingRepository,
    connectivityMonitor: ConnectivityMonitor,
) : ViewModel() {

    /**
     * Last fetched reservation list, replaced whole by refresh and patched one row at a time by
     * confirm.
     */
    private val reservations = MutableStateFlow<List<PlatformTrainingReservationDto>>(emptyList())
    /**
     * Carries loading, refreshing, error and busyBookingId; its online, labels and bookings fields
     * are overwritten in uiState's combine, so values set here for them never reach the screen.
     */
    private val flags = MutableStateFlow(InstructorTrainingUiState())

    /**
     * The combine overloads with typed parameters take at most five flows, so the billing cache
     * joins through an outer combine. Upstream collection stops five seconds after the last
     * subscriber leaves, and the default state is shown until the first combined emission.
     */
    val uiState: StateFlow<InstructorTrainingUiState> =
        combine(
            combine(
                reservations,
                flags,
                fleetRepository.observeFleet(),
                peopleRepository.observePilots(),
                connectivityMonitor.connected,
            ) { rows, state, fleet, pilots, online ->
                InstructorTrainingFold(rows, state, fleet, pilots, online)
            },
            billingRepository.cache,
        ) { fold, cache ->
            val logbookOnly = PlanFeatures.isLogbookOnly(cache?.status, cache?.userRole.orEmpty())
            // loading is kept from the flags state, which clears it once the first fetch finishes.
            // Rows are sorted by startAt before mapping, so the order of the source list
            // does not matter.
            fold.state.copy(
                online = fold.online,
                labels = TenancyCopy.labels(cache?.status, logbookOnly),
                bookings = fold.rows
                    .sortedBy { it.startAt }
                    .map { row ->
                        InstructorTrainingPresentation.toBookingUi(
                            row = row,
                            fleet = fold.fleet,
                            pilots = fold.pilots,
                        )
                    },
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            InstructorTrainingUiState(),
        )

    /**
     * The first fetch starts at construction, whether or not uiState is being collected yet.
     */
    init {
        refresh()
    }

    fun refresh() {
        // Set synchronously before the coroutine starts, so the screen shows refreshing and drops
        // the old error at once; loading is only ever cleared, never set again.
        flags.update { it.copy(refreshing = true, error = null) }
        viewModelScope.launch {
            // The crew filter is resolved inside the coroutine because it suspends on the pilots
            // flow.
            when (val result = trainingRepository.listTrainingReservations(instructorCrewMemberId = resolveInstructorCrewFilter())) {
                is Result.Ok -> {
                    reservations.value = result.value
                    flags.update { it.copy(loading = false, refreshing = false) }
                }
                is Result.Err -> {
                    flags.update { it.copy(loading = false, refreshing = false, error = result.error.message) }
                }
            }
        }
    }

    fun confirm(bookingId: String) {
        // Reads the combined state's snapshot, which tracks live connectivity only while uiState
        // has a collector.
        if (!uiState.value.online) {
            flags.update { it.copy(error = "Connect to confirm bookings.") }
            return
        }
        // Only one busy id is tracked at a time.
        flags.update { it.copy(busyBookingId = bookingId, error = null) }
        viewModelScope.launch {
            when (val result = trainingRepository.confirmTrainingReservation(bookingId)) {
                is Result.Ok -> {
                    // Swaps in the server's returned row for the matching id and keeps the others
                    // in place; if no row matches, the list is unchanged.
                    reservations.value = reservations.value.map { booking ->
                        if (booking.id == bookingId) result.value else booking
                    }
                    flags.update { it.copy(busyBookingId = null) }
                }
                is Result.Err -> {
                    flags.update { it.copy(busyBookingId = null, error = result.error.message) }
                }
            }
        }
    }

    fun clearError() {
        flags.update { it.copy(error = null) }
    }

    fun startSoloSupervision(
        booking: InstructorTrainingBookingUi,
        onStarted: (sessionId: String, studentLabel: String) -> Unit,
    ) {
        if (!uiState.value.online) {
            flags.update { it.copy(error = "Connect to start live solo supervision.") }
            return
        }
        // Rejected before any network call, since the session needs the student's account id.
        if (booking.studentUserId.isBlank()) {
            flags.update { it.copy(error = "Student account is not linked to this booking.") }
            return
        }
        flags.update { it.copy(busyBookingId = booking.id, error = null) }
        viewModelScope.launch {
            when (
                val result = soloSupervisionRepository.startSession(
                    studentUserId = booking.studentUserId,
                    reservationId = booking.id,
                )
            ) {
                is Result.Ok -> {
                    // The busy mark is cleared before the callback, so a screen reached from
                    // onStarted returns to a settled state.
                    flags.update { it.copy(busyBookingId = null) }
                    onStarted(result.value.id, booking.studentLabel)
                }
                is Result.Err -> {
                    flags.update { it.copy(busyBookingId = null, error = result.error.message) }
                }
            }
        }
    }

    /**
     * Owners get null with no lookup. Otherwise the session user id is trimmed and matched against
     * each pilot's linkedUserId in the first pilots emission. For example, user "u1 " becomes
     * "u1", and a pilot linked to "u1" with id "p7" yields "p7". A missing session or no matching
     * pilot also yields null.
     */
    private suspend fun resolveInstructorCrewFilter(): String? {
        // A snapshot of the billing cache at call time; later changes do not re-run the fetch.
        val role = billingRepository.cache.value?.userRole.orEmpty()
        if (PlanFeatures.isOwner(role)) return null
        val userId = authRepository.session.value?.userId?.trim().orEmpty()
        if (userId.isBlank()) return null
        return peopleRepository.observePilots().first()
            .firstOrNull { it.linkedUserId == userId }
            ?.id
    }
}
