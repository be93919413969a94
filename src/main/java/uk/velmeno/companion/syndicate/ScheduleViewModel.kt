/*
 * Drives the aircraft schedule screen: booking from a day diary, checking aircraft out and back
 * in, and cancelling or retrying bookings. User edits go into the private `form` flow. `uiState`
 * combines `form` with repository, connectivity, settings and billing streams to derive the
 * aircraft selection, the filtered reservation list, per-reservation permissions, fuel drafts and
 * diary rows. Two coroutines started in `init` write back into `form`: one loads the selected
 * aircraft's context, one auto-selects a lone bookable aircraft. Action methods check
 * `uiState.value`, mark a busy or saving flag in `form`, call the repository in `viewModelScope`,
 * then clear the flag and set `saved` or `error` from the `Result`.
 */
package uk.velmeno.companion.syndicate

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.core.ui.components.localDateFromMillis
import uk.velmeno.companion.data.aerodrome.AerodromeCatalog
import uk.velmeno.companion.data.billing.BillingCache
import uk.velmeno.companion.data.billing.BillingStore
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.ComponentDao
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ScheduleBlockEntity
import uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity
import uk.velmeno.companion.data.local.entity.WorkspaceSettingsEntity
import uk.velmeno.companion.data.remote.dto.AircraftReservationCheckoutRequest
import uk.velmeno.companion.data.remote.dto.AircraftReservationCompleteRequest
import uk.velmeno.companion.data.repo.ReservationDraft
import uk.velmeno.companion.data.repo.SchedulingRepository
import uk.velmeno.companion.data.repo.SettingsRepository
import uk.velmeno.companion.data.scheduling.ScheduleDaylightWindow
import uk.velmeno.companion.data.sync.SyncScheduler

@HiltViewModel
class ScheduleViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val schedulingRepository: SchedulingRepository,
    private val syncScheduler: SyncScheduler,
    settingsRepository: SettingsRepository,
    billingStore: BillingStore,
    connectivityMonitor: ConnectivityMonitor,
    private val aircraftDao: AircraftDao,
    private val componentDao: ComponentDao,
    private val tenantScope: TenantScope,
    private val aerodromeCatalog: AerodromeCatalog,
) : ViewModel() {
    /**
     * The route arguments are read once at construction, so later changes to the saved state are
     * not seen here.
     */
    private val scheduleMode = ScheduleMode.fromRouteArg(savedStateHandle["mode"])
    /**
     * A missing aircraftId or reg argument becomes a blank string, and the selection logic treats
     * blank as "nothing preset".
     */
    private val presetAircraftId = savedStateHandle.get<String>("aircraftId").orEmpty()
    private val presetReg = savedStateHandle.get<String>("reg").orEmpty()
    /**
     * Computed once per ViewModel. It seeds the form and is the fallback whenever
     * `diaryDateMillis` is null.
     */
    private val bookingDefaults = defaultBookingWindow()

    /**
     * Holds only what the user or the observers set. `uiState` layers derived values on top
     * without writing them back here. Book mode opens on the diary phase and every other mode
     * opens straight on the form phase.
     */
    private val form = MutableStateFlow(
        ScheduleUiState(
            scheduleMode = scheduleMode,
            bookingPhase = if (scheduleMode == ScheduleMode.Book) ScheduleBookingPhase.Diary else ScheduleBookingPhase.Form,
            diaryDateMillis = bookingDefaults.startDateMillis,
            aircraftId = presetAircraftId,
            aircraftReg = presetReg,
            startDateMillis = bookingDefaults.startDateMillis,
            startHour = bookingDefaults.startHour,
            startMinute = bookingDefaults.startMinute,
            endDateMillis = bookingDefaults.endDateMillis,
            endHour = bookingDefaults.endHour,
            endMinute = bookingDefaults.endMinute,
        ),
    )

    /**
     * Bundles the seven repository, connectivity, settings and billing values so the main combine
     * can destructure them in one step.
     */
    private data class ScheduleContext(
        val reservations: List<SchedulingReservationEntity>,
        val policies: List<SchedulingPolicyEntity>,
        val aircraft: List<AircraftEntity>,
        val blocks: List<ScheduleBlockEntity>,
        val online: Boolean,
        val settings: WorkspaceSettingsEntity?,
        val billingCache: BillingCache,
    )

    /**
     * This block must stay below `form`, because both observers it starts read `form`, and
     * property initialisers and init blocks run in declaration order.
     */
    init {
        // Book mode does not request an immediate sync on entry. The checkout and check-in modes
        // do.
        if (scheduleMode != ScheduleMode.Book) {
            viewModelScope.launch {
                syncScheduler.enqueueSyncNow()
            }
        }
        observeAircraftContext()
        observeSingleBookableAircraft()
    }

    /**
     * The seven-argument combine passes an untyped array, so each index in the lambda below must
     * match the position of its flow in this argument list. Reordering the flows without updating
     * the casts would break at runtime.
     */
    private val scheduleContext = combine(
        schedulingRepository.observeReservations(),
        schedulingRepository.observePolicies(),
        schedulingRepository.observeBookableAircraft(),
        schedulingRepository.observeBlocks(),
        connectivityMonitor.connected,
        settingsRepository.observeSettings(),
        billingStore.cache,
    ) { values ->
        ScheduleContext(
            reservations = values[0] as List<SchedulingReservationEntity>,
            policies = values[1] as List<SchedulingPolicyEntity>,
            aircraft = values[2] as List<AircraftEntity>,
            blocks = values[3] as List<ScheduleBlockEntity>,
            online = values[4] as Boolean,
            settings = values[5] as WorkspaceSettingsEntity?,
            billingCache = values[6] as BillingCache,
        )
    }

    /**
     * Any emission from `form` or from any context stream re-runs the whole derivation below and
     * produces a fresh `ScheduleUiState`.
     */
    val uiState: StateFlow<ScheduleUiState> = combine(
        form,
        scheduleContext,
    ) { state, context ->
        val (
            reservations,
            policies,
            bookableAircraft,
            blocks,
            online,
            settings,
            billingCache,
        ) = context
        // Fuel handover depends on both the billing status and the workspace settings. It controls
        // the fuel fields, the check-in permissions and the status labels below.
        val fuelHandoverEnabled = hasFuelHandoverTracking(billingCache.status, settings)
        val aircraftOptions = bookableAircraft.map {
            ScheduleAircraftOptionUi(
                id = it.id,
                reg = it.reg,
                photoUri = it.photoUri,
            )
        }
        val regById = aircraftOptions.associate { it.id to it.reg }
        // Cancelled, completed and no-show bookings are dropped from the list, the permissions and
        // the fuel drafts. The diary rows further down still receive the unfiltered
        // `reservations`.
        val tenantReservations = reservations.filter {
            it.status !in listOf("cancelled", "completed", "no_show")
        }
        val fuelOnboardById = bookableAircraft.associate { it.id to it.fuelOnboardQuantity }
        // Drafts are rebuilt on every emission, so a reservation that leaves the active list also
        // loses its draft.
        val fuelDrafts = mergeFuelDrafts(tenantReservations, state.fuelDrafts, fuelOnboardById)
        // A lone bookable aircraft always wins, even over a different id in the form. For example,
        // options [A] with form id B selects A. Options [A, B] with a blank form id and preset "C"
        // (absent from regById) gives "".
        val selectedAircraftId = when {
            aircraftOptions.size == 1 -> aircraftOptions.first().id
            state.aircraftId.isNotBlank() -> state.aircraftId
            presetAircraftId.isNotBlank() && regById.containsKey(presetAircraftId) -> presetAircraftId
            else -> ""
        }
        // When the selected id has no registration among the options, the reg passed in the route
        // is shown instead.
        val selectedReg = regById[selectedAircraftId].orEmpty().ifBlank { presetReg }
        // Selection is demanded only when several aircraft exist and none is chosen. With zero
        // options this stays false.
        val requiresAircraftSelection = aircraftOptions.size > 1 && selectedAircraftId.isBlank()
        val selectedPolicy = policies.firstOrNull { it.aircraftId == selectedAircraftId }
        val selectedPolicyMember = selectedPolicy?.hireBasisMode == "member_choice"
        // Dry hire is kept only when the selected aircraft's policy is "member_choice" and the
        // user chose "dry". Every other combination, including no policy at all, resolves to
        // "wet".
        val policyHireBasis = if (selectedPolicyMember && state.hireBasis == "dry") {
            "dry"
        } else {
            "wet"
        }
        // A blank selection lists reservations for every aircraft. Otherwise only the selected
        // aircraft's bookings are shown, ordered by their start string.
        val aircraftReservations = tenantReservations
            .filter { selectedAircraftId.isBlank() || it.aircraftId == selectedAircraftId }
            .sortedBy { it.startAt }
            .map { reservation ->
                ScheduleReservationUi(
                    id = reservation.id,
                    aircraftId = reservation.aircraftId,
                    aircraftReg = regById[reservation.aircraftId] ?: reservation.aircraftId,
                    startAt = reservation.startAt,
                    endAt = reservation.endAt,
                    status = reservation.status,
                    statusLabel = reservationDisplayStatusLabel(
                        reservation.status,
                        reservation.checkedOutByUserId,
                        fuelHandoverEnabled,
                    ),
                    purpose = reservation.purpose,
                    estimatedTotal = reservation.estimatedTotalCharge,
                    checkedOutByUserId = reservation.checkedOutByUserId,
                    canCancel = reservationCanCancel(reservation.status, reservation.syncState),
                    canCheckout = reservationCanCheckout(reservation.status, reservation.startAt),
                    canCheckIn = reservationCanCheckIn(
                        reservation.status,
                        reservation.checkedOutByUserId,
                        fuelHandoverEnabled,
                    ),
                    canSaveCheckout = reservationCanSaveCheckout(
                        reservation.status,
                        reservation.startAt,
                        reservation.checkedOutByUserId,
                    ),
                    canSaveCheckIn = reservationCanSaveCheckIn(
                        reservation.status,
                        reservation.checkedOutByUserId,
                        fuelHandoverEnabled,
                    ),
                    checkoutComplete = reservationCheckoutComplete(reservation.checkedOutByUserId),
                    checkoutFuelEditable = reservationCheckoutFuelEditable(
                        fuelHandoverEnabled,
                        reservation.checkedOutByUserId,
                    ),
                    checkInFuelEditable = reservationCheckInFuelEditable(
                        reservation.status,
                        reservation.checkedOutByUserId,
                        fuelHandoverEnabled,
                    ),
                    showFuelFields = fuelHandoverEnabled,
                    pendingSync = reservation.syncState == SyncState.PENDING,
                    syncFailed = reservation.syncState == SyncState.FAILED,
                )
            }
        // Checkout mode lists bookings that can still be checked out plus those already checked
        // out. Check-in mode lists only those that can be checked in.
        val scheduleReservations = when (state.scheduleMode) {
            ScheduleMode.Book -> aircraftReservations
            ScheduleMode.Checkout -> aircraftReservations.filter { it.canCheckout || it.checkoutComplete }
            ScheduleMode.CheckIn -> aircraftReservations.filter { it.canCheckIn }
        }
        // A null or unconvertible diary date falls back first to the default window start and then
        // to today's date.
        val diaryDate = localDateFromMillis(state.diaryDateMillis ?: bookingDefaults.startDateMillis)
            ?: LocalDate.now()
        // The daylight window is resolved from a location derived from the fleet and the aerodrome
        // catalogue, then applied to the diary date.
        val dayGeo = ScheduleDaylightWindow.resolveGeoFromFleet(
            aircraft = bookableAircraft,
            aerodromes = aerodromeCatalog.all(),
        )
        val daylightWindow = ScheduleDaylightWindow.diaryWindow(diaryDate, dayGeo)
        // Diary rows are built only in Book mode. The other modes show the reservation list and
        // get an empty row list.
        val diaryRows = if (scheduleMode == ScheduleMode.Book) {
            ScheduleDayPresentation.diaryRows(
                window = daylightWindow,
                aircraft = aircraftOptions,
                reservations = reservations,
                blocks = blocks,
            )
        } else {
            emptyList()
        }
        // These derived values exist only in `uiState`. For example, an auto-selected aircraft id
        // appears here, while `form.aircraftId` keeps whatever the user or the single-aircraft
        // observer last wrote.
        state.copy(
            scheduleMode = scheduleMode,
            diaryDateMillis = state.diaryDateMillis ?: bookingDefaults.startDateMillis,
            diaryRows = diaryRows,
            diaryDateLabel = ScheduleDayPresentation.dateLabel(
                state.diaryDateMillis ?: bookingDefaults.startDateMillis,
            ),
            diaryWindow = daylightWindow,
            diaryHourMarkers = ScheduleDaylightWindow.hourMarkers(diaryDate, daylightWindow),
            diaryDaylightCaption = ScheduleDaylightWindow.caption(diaryDate, daylightWindow),
            aircraftId = selectedAircraftId,
            aircraftReg = selectedReg,
            aircraftOptions = aircraftOptions,
            aircraftSelectionRequired = requiresAircraftSelection,
            reservations = scheduleReservations,
            online = online,
            fuelHandoverEnabled = fuelHandoverEnabled,
            memberHireChoiceEnabled = selectedPolicyMember,
            hireBasis = policyHireBasis,
            fuelDrafts = fuelDrafts,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        ScheduleUiState(),
    )

    /**
     * The opt-in is needed for `flatMapLatest`.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeAircraftContext() {
        // Runs for the ViewModel's lifetime and keeps `aircraftContext` in `form` in step with the
        // current tenant and selected aircraft.
        viewModelScope.launch {
            // `distinctUntilChanged` means that edits to other form fields do not restart the DAO
            // observation. Only a new aircraft id or a new tenant does.
            combine(
                tenantScope.tenantIdFlow,
                form
                    .map { it.aircraftId }
                    .distinctUntilChanged(),
            ) { tenantId, aircraftId -> tenantId to aircraftId }
                .flatMapLatest { (tenantId, aircraftId) ->
                    if (tenantId == null || aircraftId.isBlank()) {
                        // With no tenant or no aircraft, a single null is emitted, and the
                        // collector below ignores it.
                        flowOf(null)
                    } else {
                        // A change in fleet rows or component rows rebuilds the context, using
                        // only components whose aircraftId matches. An aircraft missing from the
                        // fleet yields null.
                        combine(
                            aircraftDao.observeFleet(tenantId),
                            componentDao.observeAll(tenantId),
                        ) { aircraftRows, componentRows ->
                            aircraftRows.firstOrNull { it.id == aircraftId }?.let { aircraft ->
                                buildAircraftScheduleContext(
                                    aircraft = aircraft,
                                    components = componentRows.filter { it.aircraftId == aircraftId },
                                )
                            }
                        }
                    }
                }
                .collectLatest { computed ->
                    if (computed == null) return@collectLatest
                    // Null results return early, so the previous context stays in the form. For
                    // example, switching to an unknown aircraft id leaves the old aircraft's
                    // context in place.
                    form.update { current ->
                        current.copy(aircraftContext = computed)
                    }
                }
        }
    }

    /** Selects the only bookable aircraft when the form has none selected. */
    private fun observeSingleBookableAircraft() {
        viewModelScope.launch {
            schedulingRepository.observeBookableAircraft().collect { aircraft ->
                if (aircraft.size != 1) return@collect
                val only = aircraft.first()
                // An aircraft the user has already picked is never replaced. Only a blank
                // selection is filled in.
                form.update { current ->
                    if (current.aircraftId.isBlank()) {
                        current.copy(aircraftId = only.id, aircraftReg = only.reg)
                    } else {
                        current
                    }
                }
            }
        }
    }

    /**
     * A new id reaches `observeAircraftContext` through its distinct aircraft-id stream and
     * restarts the context load for that aircraft.
     */
    fun onAircraftSelected(id: String, reg: String) {
        form.update { it.copy(aircraftId = id, aircraftReg = reg, error = null) }
    }

    fun onDiaryDateChange(millis: Long) {
        form.update { it.copy(diaryDateMillis = millis, error = null) }
    }

    /**
     * Tapping an existing booking in the diary only clears the current error. No other state
     * changes.
     */
    fun onDiaryExistingReservationTapped() {
        form.update {
            it.copy(
                error = null,
            )
        }
    }

    /**
     * A slot whose start has passed is rejected with an error, and the diary phase stays on
     * screen.
     */
    fun onDiarySlotPicked(aircraftId: String, reg: String, startAt: String, endAt: String) {
        if (isBookingStartInPast(startAt)) {
            form.update { it.copy(error = "Start time cannot be in the past.", saved = false) }
            return
        }
        // If either instant cannot be split into date, hour and minute, the tap is ignored
        // silently and no error is shown.
        val (startDate, startHour, startMinute) = bookingFieldsFromInstant(startAt) ?: return
        val (endDate, endHour, endMinute) = bookingFieldsFromInstant(endAt) ?: return
        // A valid slot copies the aircraft and both times into the form and switches to the form
        // phase.
        form.update {
            it.copy(
                bookingPhase = ScheduleBookingPhase.Form,
                aircraftId = aircraftId,
                aircraftReg = reg,
                startDateMillis = startDate,
                startHour = startHour,
                startMinute = startMinute,
                endDateMillis = endDate,
                endHour = endHour,
                endMinute = endMinute,
                error = null,
                saved = false,
            )
        }
    }

    /**
     * Returning to the diary keeps the fields already entered. Only the error and the saved flag
     * are reset.
     */
    fun onBackToBookingDiary() {
        form.update {
            it.copy(
                bookingPhase = ScheduleBookingPhase.Diary,
                error = null,
                saved = false,
            )
        }
    }

    /**
     * Any value other than "dry" is stored as "wet".
     */
    fun onHireBasisChange(basis: String) {
        form.update {
            it.copy(
                hireBasis = if (basis == "dry") "dry" else "wet",
                error = null,
            )
        }
    }

    /**
     * The error is cleared first and then set again if the new date puts the start in the past.
     * The end is not compared here. `book()` performs that check.
     */
    fun onStartDateChange(millis: Long) {
        form.update {
            var next = it.copy(startDateMillis = millis, error = null)
            if (isBookingStartInPast(next.startDateMillis, next.startHour, next.startMinute)) {
                next = next.copy(error = "Start time cannot be in the past.")
            }
            next
        }
    }

    /**
     * Uses the same clear-then-recheck order as the date change, so fixing the time removes a
     * stale past-start error.
     */
    fun onStartTimeChange(hour: Int, minute: Int) {
        form.update {
            var next = it.copy(startHour = hour, startMinute = minute, error = null)
            if (isBookingStartInPast(next.startDateMillis, next.startHour, next.startMinute)) {
                next = next.copy(error = "Start time cannot be in the past.")
            }
            next
        }
    }

    fun onEndDateChange(millis: Long) {
        form.update { it.copy(endDateMillis = millis, error = null) }
    }

    fun onEndTimeChange(hour: Int, minute: Int) {
        form.update { it.copy(endHour = hour, endMinute = minute, error = null) }
    }

    fun onPurposeChange(value: String) {
        form.update { it.copy(purpose = value, error = null) }
    }

    fun onPurposeCustomChange(value: String) {
        form.update { it.copy(purposeCustom = value, error = null) }
    }

    fun onNotesChange(value: String) {
        form.update { it.copy(notes = value, error = null) }
    }

    /**
     * An index outside the list leaves the names unchanged, but the error is still cleared.
     */
    fun onPassengerNameChange(index: Int, value: String) {
        form.update { current ->
            val updated = current.passengerNames.toMutableList()
            if (index in updated.indices) {
                updated[index] = value
            }
            current.copy(passengerNames = updated, error = null)
        }
    }

    /**
     * The form allows at most 20 passenger entries. At the limit the state is returned unchanged,
     * so any error also stays.
     */
    fun onAddPassenger() {
        form.update { current ->
            if (current.passengerNames.size >= 20) {
                current
            } else {
                current.copy(
                    passengerNames = current.passengerNames + "",
                    error = null,
                )
            }
        }
    }

    /**
     * Removing the last entry leaves one blank name, so the form always shows at least one field.
     * An out-of-range index removes nothing.
     */
    fun onRemovePassenger(index: Int) {
        form.update { current ->
            val updated = current.passengerNames
                .filterIndexed { idx, _ -> idx != index }
                .ifEmpty { listOf("") }
            current.copy(passengerNames = updated, error = null)
        }
    }

    fun onSafetyBriefedChange(confirmed: Boolean) {
        form.update {
            it.copy(
                passengersSafetyBriefedConfirmed = confirmed,
                error = null,
            )
        }
    }

    /**
     * Reads the form once into `current`, and all later steps use that snapshot. Edits made while
     * the request runs are not sent, and they are overwritten by the reset on success.
     */
    fun book() {
        val current = form.value
        // Connectivity comes from the last derived state, not from `form`.
        if (!uiState.value.online) {
            form.update { it.copy(error = "Connect to the internet to book aircraft.") }
            return
        }
        // A null or blank ISO string means the date fields could not form an instant, and the
        // booking stops with the "required" message.
        val start = bookingInstantIso(current.startDateMillis, current.startHour, current.startMinute)
        val end = bookingInstantIso(current.endDateMillis, current.endHour, current.endMinute)
        if (start.isNullOrBlank() || end.isNullOrBlank()) {
            form.update { it.copy(error = "Start and end times are required.") }
            return
        }
        val startInstant = runCatching { Instant.parse(start) }.getOrNull()
        val endInstant = runCatching { Instant.parse(end) }.getOrNull()
        // End must be strictly after start. Equal instants are rejected, and so is any string that
        // `Instant.parse` cannot read.
        if (startInstant == null || endInstant == null || !endInstant.isAfter(startInstant)) {
            form.update { it.copy(error = "End time must be after start time.") }
            return
        }
        // The past-start check runs again here, because the time may have passed since the user
        // picked it.
        if (startInstant.isBefore(Instant.now())) {
            form.update { it.copy(error = "Start time cannot be in the past.") }
            return
        }
        if (!current.passengersSafetyBriefedConfirmed) {
            form.update {
                it.copy(
                    error = "You must confirm passenger safety briefing before saving this booking.",
                )
            }
            return
        }
        val resolvedPurpose = resolvedPurpose(current)
        // Purpose "Other" is handled by the next check, so a blank custom text gets the more
        // specific "describe" message.
        if (resolvedPurpose.isBlank() && current.purpose != "Other") {
            form.update { it.copy(error = "Select a purpose for this booking.") }
            return
        }
        if (current.purpose == "Other" && current.purposeCustom.isBlank()) {
            form.update { it.copy(error = "Describe the purpose for this booking.") }
            return
        }
        // The hire choice is read from the derived state, where `policyHireBasis` has already
        // normalised it.
        val bookingUi = uiState.value
        if (bookingUi.memberHireChoiceEnabled && bookingUi.hireBasis !in listOf("wet", "dry")) {
            form.update { it.copy(error = "Select wet or dry hire before booking.") }
            return
        }
        // `saving` marks the request as in flight until the result arrives.
        form.update {
            it.copy(
                saving = true,
                saved = false,
                error = null,
            )
        }
        viewModelScope.launch {
            // The briefing flag is sent as true because the check above guarantees it. A hire
            // basis is sent only when the policy lets the member choose, and is null otherwise.
            val result = schedulingRepository.createReservation(
                ReservationDraft(
                    aircraftId = current.aircraftId,
                    startAt = start,
                    endAt = end,
                    purpose = resolvedPurpose,
                    notes = current.notes,
                    passengerNames = normalizePassengerNameList(current.passengerNames),
                    passengersSafetyBriefedConfirmed = true,
                    hireBasis = bookingUi.hireBasis.takeIf { bookingUi.memberHireChoiceEnabled },
                ),
            )
            when (result) {
                is Result.Ok -> {
                    // On success a fresh default window is computed, not the one from
                    // construction, so the reset form reflects the current time.
                    val dayStart = defaultBookingWindow()
                    // The selected aircraft is kept while the times, purpose, notes, passengers
                    // and briefing are reset. The screen returns to the diary with `saved` set.
                    form.update {
                        it.copy(
                            saving = false,
                            bookingPhase = ScheduleBookingPhase.Diary,
                            diaryDateMillis = dayStart.startDateMillis,
                            startDateMillis = dayStart.startDateMillis,
                            startHour = dayStart.startHour,
                            startMinute = dayStart.startMinute,
                            endDateMillis = dayStart.endDateMillis,
                            endHour = dayStart.endHour,
                            endMinute = dayStart.endMinute,
                            purpose = "",
                            purposeCustom = "",
                            notes = "",
                            passengerNames = listOf(""),
                            passengersSafetyBriefedConfirmed = false,
                            saved = true,
                        )
                    }
                }
                is Result.Err -> {
                    // On failure the form keeps everything entered, so the user can correct and
                    // retry.
                    form.update { it.copy(saving = false, error = result.error.message) }
                }
            }
        }
    }

    /**
     * Replaces the whole draft for that reservation. `mergeFuelDrafts` later fills any fields left
     * blank from stored values.
     */
    fun onFuelDraftChange(reservationId: String, draft: ReservationFuelDraft) {
        form.update {
            it.copy(
                fuelDrafts = it.fuelDrafts + (reservationId to draft),
                error = null,
            )
        }
    }

    /**
     * Unlike `cancel`, checkout always needs a connection, even for bookings that exist only
     * locally.
     */
    fun checkout(reservationId: String) {
        if (!uiState.value.online) {
            form.update {
                it.copy(error = "Connect to the internet to check out aircraft.")
            }
            return
        }
        val state = uiState.value
        val target = state.reservations.firstOrNull { it.id == reservationId }
        // A reservation found in the list but not permitted is ignored silently. An id missing
        // from the list is not blocked here.
        if (target != null && !target.canSaveCheckout) return
        // A missing draft becomes an empty draft, which the fuel validation below can reject when
        // fuel handover is on.
        val draft = state.fuelDrafts[reservationId] ?: ReservationFuelDraft()
        val validationError = if (state.fuelHandoverEnabled) {
            validateCheckoutFuelDraft(draft)
        } else {
            null
        }
        if (validationError != null) {
            form.update {
                it.copy(
                    error = validationError,
                )
            }
            return
        }
        // Without fuel handover an empty request is sent, and any fuel the user typed is ignored.
        val request = if (state.fuelHandoverEnabled) {
            draft.toCheckoutRequest()
        } else {
            AircraftReservationCheckoutRequest()
        }
        // The busy key "checkout-<id>" tells the UI which row's action is running. The draft is
        // stored so it survives the request.
        form.update {
            it.copy(
                reservationBusyAction = "checkout-$reservationId",
                error = null,
                fuelDrafts = it.fuelDrafts + (reservationId to draft),
            )
        }
        viewModelScope.launch {
            when (val result = schedulingRepository.checkoutReservation(reservationId, request)) {
                is Result.Ok -> {
                    // A successful checkout keeps the fuel draft. The fuel recorded at the start
                    // still matters at check-in.
                    form.update {
                        it.copy(
                            reservationBusyAction = null,
                            saved = false,
                        )
                    }
                }
                is Result.Err -> {
                    form.update {
                        it.copy(
                            reservationBusyAction = null,
                            error = result.error.message,
                        )
                    }
                }
            }
        }
    }

    /**
     * The check-in draft is not validated here. Whatever fuel values it holds go straight into the
     * completion request.
     */
    fun checkIn(reservationId: String) {
        if (!uiState.value.online) {
            form.update {
                it.copy(error = "Connect to the internet to check in aircraft.")
            }
            return
        }
        val state = uiState.value
        val target = state.reservations.firstOrNull { it.id == reservationId }
        // Follows the same rule as checkout: only a listed reservation that cannot be checked in
        // is skipped.
        if (target != null && !target.canSaveCheckIn) return
        val draft = state.fuelDrafts[reservationId] ?: ReservationFuelDraft()
        val request = if (state.fuelHandoverEnabled) {
            draft.toCompleteRequest()
        } else {
            AircraftReservationCompleteRequest()
        }
        form.update {
            it.copy(
                reservationBusyAction = "checkin-$reservationId",
                error = null,
            )
        }
        viewModelScope.launch {
            when (val result = schedulingRepository.completeReservation(reservationId, request)) {
                is Result.Ok -> {
                    // After completion the draft is removed. The reservation also drops out of the
                    // active list, so `mergeFuelDrafts` would prune it anyway.
                    form.update {
                        it.copy(
                            reservationBusyAction = null,
                            saved = false,
                            fuelDrafts = it.fuelDrafts - reservationId,
                        )
                    }
                }
                is Result.Err -> {
                    form.update {
                        it.copy(
                            reservationBusyAction = null,
                            error = result.error.message,
                        )
                    }
                }
            }
        }
    }

    /**
     * Retry needs a connection and uses the busy key "retry-<id>". Errors come from the
     * repository's failure result.
     */
    fun retryReservationSync(reservationId: String) {
        if (!uiState.value.online) {
            form.update { it.copy(error = "Connect to the internet to sync this booking.") }
            return
        }
        form.update {
            it.copy(
                reservationBusyAction = "retry-$reservationId",
                error = null,
            )
        }
        viewModelScope.launch {
            when (val result = schedulingRepository.retryFailedReservation(reservationId)) {
                is Result.Ok -> {
                    form.update {
                        it.copy(
                            reservationBusyAction = null,
                        )
                    }
                }
                is Result.Err -> {
                    form.update {
                        it.copy(
                            reservationBusyAction = null,
                            error = result.error.message,
                        )
                    }
                }
            }
        }
    }

    /**
     * Bookings that exist only locally can be cancelled offline. For example, a listed reservation
     * with pendingSync true cancels without a connection. An id starting "pending-" that is not in
     * the current list still needs one, because `target` must be non-null.
     */
    fun cancel(reservationId: String) {
        val target = uiState.value.reservations.firstOrNull { it.id == reservationId }
        val localSyncBooking = target != null && (target.pendingSync || target.syncFailed || reservationId.startsWith("pending-"))
        if (!uiState.value.online && !localSyncBooking) {
            form.update { it.copy(error = "Connect to the internet to cancel bookings.") }
            return
        }
        form.update {
            it.copy(
                reservationBusyAction = "cancel-$reservationId",
                error = null,
            )
        }
        // On success the draft for that reservation is discarded. On failure only the busy key is
        // cleared and the error is shown.
        viewModelScope.launch {
            when (val result = schedulingRepository.cancelReservation(reservationId)) {
                is Result.Ok -> {
                    form.update {
                        it.copy(
                            reservationBusyAction = null,
                            fuelDrafts = it.fuelDrafts - reservationId,
                        )
                    }
                }
                is Result.Err -> {
                    form.update {
                        it.copy(
                            reservationBusyAction = null,
                            error = result.error.message,
                        )
                    }
                }
            }
        }
    }

    /** Keeps drafts of listed reservations and fills their blank fuel fields from the stored reservation values. */
    private fun mergeFuelDrafts(
        reservations: List<SchedulingReservationEntity>,
        existing: Map<String, ReservationFuelDraft>,
        fuelOnboardById: Map<String, String>,
    ): Map<String, ReservationFuelDraft> {
        // The set gives constant-time lookups while existing drafts are filtered.
        val reservationIds = reservations.map { it.id }.toSet()
        // Drafts for reservations that are no longer listed are dropped here.
        val retained = existing.filterKeys { it in reservationIds }.toMutableMap()
        for (reservation in reservations) {
            val fleetOnboard = fuelOnboardById[reservation.aircraftId].orEmpty()
            // The stored values, with the fleet's onboard fuel as a fallback source, supply the
            // baseline draft.
            var draft = fuelDraftForReservation(reservation, fleetOnboard)
            val current = retained[reservation.id]
            if (current != null) {
                // The user's non-blank value always wins. A blank user field takes the stored
                // value. For example, current "" and stored "40" gives "40", while current "35"
                // and stored "40" keeps "35".
                val mergedOnboard = if (current.fuelOnboardAtStart.isBlank() && draft.fuelOnboardAtStart.isNotBlank()) {
                    draft.fuelOnboardAtStart
                } else {
                    current.fuelOnboardAtStart
                }
                val mergedAdded = if (current.fuelAddedQuantity.isBlank() && draft.fuelAddedQuantity.isNotBlank()) {
                    draft.fuelAddedQuantity
                } else {
                    current.fuelAddedQuantity
                }
                // All other fields of the user's draft are kept as entered. Only the two fuel
                // quantities can be back-filled.
                draft = current.copy(
                    fuelOnboardAtStart = mergedOnboard,
                    fuelAddedQuantity = mergedAdded,
                )
            }
            retained[reservation.id] = draft
        }
        return retained
    }

    /**
     * With "Other", the custom text is used. Either way, surrounding whitespace is trimmed, so an
     * all-space purpose counts as blank.
     */
    private fun resolvedPurpose(state: ScheduleUiState): String =
        if (state.purpose == "Other") {
            state.purposeCustom.trim()
        } else {
            state.purpose.trim()
        }

    /**
     * Trims each name, drops blanks and removes case-insensitive duplicates, keeping the first
     * spelling. Input ["Ann", " ann ", "", "Bob"] becomes ["Ann", "Bob"].
     */
    private fun normalizePassengerNameList(names: List<String>): List<String> {
        val seen = LinkedHashSet<String>()
        val out = mutableListOf<String>()
        names.forEach { raw ->
            val trimmed = raw.trim()
            if (trimmed.isEmpty()) return@forEach
            val key = trimmed.lowercase()
            if (key !in seen) {
                seen += key
                out += trimmed
            }
            // Stops once 20 unique names are collected. This matches the form's cap on passenger
            // entries.
            if (out.size >= 20) return out
        }
        return out
    }
}
