/*
 * Holds the log-flight form in a nullable state flow. It merges that form with the session,
 * pilots, fleet, flights, connectivity, aerodrome list and save status into one UI state through
 * LogFlightPresentation. Every form handler goes through edit, which applies the change, clears
 * the field errors tied to it and writes the draft straight away. onSave builds a draft from the
 * current UI state, queues it, may queue a snag, then clears the stored draft. The draft is keyed
 * by tenant and exists only for new flights, so edits never read or write it.
 */
package uk.velmeno.companion.logbook

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.aerodrome.AerodromeCatalog
import uk.velmeno.companion.data.aerodrome.UkAerodrome
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.auth.AuthSession
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.draft.CaptureDraftKeys
import uk.velmeno.companion.data.draft.CaptureDraftStore
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.logbook.FlightPassengerCostShareRecord
import uk.velmeno.companion.data.logbook.FlightPassengerEntry
import uk.velmeno.companion.data.logbook.FlightRouteLeg
import uk.velmeno.companion.data.logbook.PilotLogLegs
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.LogbookRepository
import uk.velmeno.companion.data.repo.MaintenanceRepository
import uk.velmeno.companion.data.repo.PeopleRepository

/**
 * Log a flight (LogFlightRoute) or edit one (EditFlightRoute, `localId` argument). A new flight
 * keeps a durable form draft; saving queues the flight in the outbox, and a reported issue as a
 * snag linked to it. Editing reads the stored flight into the form and queues a patch.
 */
@HiltViewModel
class LogFlightViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    authRepository: AuthRepository,
    peopleRepository: PeopleRepository,
    fleetRepository: FleetRepository,
    private val logbookRepository: LogbookRepository,
    private val maintenanceRepository: MaintenanceRepository,
    connectivityMonitor: ConnectivityMonitor,
    aerodromeCatalog: AerodromeCatalog,
    private val captureDraftStore: CaptureDraftStore,
    private val localMediaStore: LocalMediaStore,
    private val tenantScope: TenantScope,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) : ViewModel() {

    /** The flight being edited; absent or blank when logging a new one. */
    private val editLocalId: String? = savedStateHandle.get<String>("localId")?.takeIf { it.isNotBlank() }

    /** Null while the edited flight is still being read, which shows the loading state. */
    private val form = MutableStateFlow(if (editLocalId == null) LogFlightForm() else null)
    /**
     * Save progress, field errors and the form-level message. Every edit clears the parts that
     * relate to the changed field.
     */
    private val save = MutableStateFlow(SaveUi())
    /**
     * Empty until init loads the catalogue on the IO dispatcher. An edited flight's form is built
     * only after this is filled.
     */
    private val aerodromes = MutableStateFlow<List<UkAerodrome>>(emptyList())

    /**
     * The typed combine overloads take at most five flows, so the four data sources are packed
     * into Sources first. That leaves room to join the other four flows below.
     */
    private val sources = combine(
        authRepository.session,
        peopleRepository.observePilots(),
        fleetRepository.observeFleet(),
        logbookRepository.observeFlights(),
    ) { session, pilots, aircraft, flights -> Sources(session, pilots, aircraft, flights) }

    /**
     * WhileSubscribed(5_000) keeps the upstream flows running for five seconds after the last
     * collector leaves, so a brief gap such as a configuration change does not restart them. Until
     * the first value arrives, the state reads as loading.
     */
    val uiState: StateFlow<LogFlightUiState> = combine(
        sources,
        connectivityMonitor.connected,
        aerodromes,
        form,
        save,
    ) { source, connected, aerodromeList, formState, saving ->
        if (formState == null) {
            // formState is null only while an edited flight is still being read.
            LogFlightUiState(loading = true)
        } else {
            LogFlightPresentation.toState(
                email = source.session?.email,
                pilots = source.pilots,
                aircraft = source.aircraft,
                flights = source.flights,
                aerodromes = aerodromeList,
                form = formState,
                online = connected,
                saving = saving.saving,
                saved = saving.saved,
                errors = saving.errors,
                formError = saving.formError,
                userId = source.session?.userId,
                isEditing = editLocalId != null,
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = LogFlightUiState(loading = true),
    )

    /**
     * onCleared writes the draft only while this is true. A successful save turns it off so the
     * cleared draft is not written back, and persistNow turns it on again.
     */
    private var persistDraftOnClear: Boolean = true

    init {
        // The catalogue loads first so formFromFlight can match the stored route against
        // aerodromes. filterNotNull().first() suspends until the row exists; if it never appears,
        // the form stays null and the screen stays loading.
        viewModelScope.launch {
            aerodromes.value = withContext(io) { aerodromeCatalog.all() }
            editLocalId?.let { localId ->
                val flight = logbookRepository.observeFlight(localId).filterNotNull().first()
                form.value = LogFlightPresentation.formFromFlight(flight, aerodromes.value)
            }
        }
        // Runs for new flights only and reads the store directly during init. A store with no
        // fields keeps the blank form.
        if (editLocalId == null) restoreDraft()
    }

    /**
     * In each handler, the first lambda picks the field errors to clear and the second changes the
     * form. For example, choosing an aircraft clears only the aircraft error.
     */
    fun onAircraftSelected(id: String) = edit({ copy(aircraft = null) }) { copy(aircraftId = id) }
    fun onPilotSelected(id: String) = edit({ copy(pilot = null) }) { copy(pilotId = id) }
    fun onDateChange(value: String) = edit({ copy(date = null) }) { copy(date = value) }
    fun onStartTimeChange(value: String) = edit({ copy(startTime = null) }) { copy(startTime = value) }
    fun onEndTimeChange(value: String) = edit({ copy(endTime = null) }) { copy(endTime = value) }
    fun onDurationChange(value: String) = edit({ copy(duration = null) }) { copy(duration = value) }
    fun onLandingsChange(value: String) = edit({ copy(landings = null) }) { copy(landings = value) }

    fun onLegChange(index: Int, leg: FlightRouteLeg) =
        edit(CLEAR_ROUTE) { copy(legs = legs.mapIndexed { i, old -> if (i == index) leg else old }) }

    fun onAddLeg() = edit(CLEAR_ROUTE) { copy(legs = legs + PilotLogLegs.emptyLeg()) }

    /**
     * The remaining legs pass through normalizeLegs. Adding or changing a leg does not.
     */
    fun onRemoveLeg(index: Int) =
        edit(CLEAR_ROUTE) { copy(legs = normalizeLegs(legs.filterIndexed { i, _ -> i != index })) }

    /** [field] is "from" or "to", as the legs editor reports it; [label] is the picked aerodrome. */
    fun onLegAerodromePicked(index: Int, field: String, label: String) = edit(CLEAR_ROUTE) {
        copy(
            legs = legs.mapIndexed { i, leg ->
                when {
                    i != index -> leg
                    field == "from" -> leg.copy(from = label)
                    else -> leg.copy(to = label)
                }
            },
        )
    }

    fun onIssueChoiceSelected(choice: String) = edit(CLEAR_ISSUE) { copy(issueChoice = choice) }
    /**
     * Editing the title or severity clears no errors. Changing the issue choice or description
     * clears the issue errors.
     */
    fun onIssueTitleChange(value: String) = edit({ this }) { copy(issueTitle = value) }
    fun onIssueDescriptionChange(value: String) = edit(CLEAR_ISSUE) { copy(issueDescription = value) }
    fun onIssueSeveritySelected(id: String) = edit({ this }) { copy(issueSeverity = id) }

    fun onPassengerCostShareChange(record: FlightPassengerCostShareRecord) =
        edit(CLEAR_COST_SHARE) { copy(passengerCostShare = record) }

    /**
     * Passenger edits rewrite the list inside passengerCostShare, so like the other cost-share
     * changes they clear its error.
     */
    fun onAddPassenger() = editPassengers { it + FlightPassengerEntry() }

    fun onPassengerChange(index: Int, entry: FlightPassengerEntry) =
        editPassengers { passengers -> passengers.mapIndexed { i, old -> if (i == index) entry else old } }

    fun onRemovePassenger(index: Int) = editPassengers { passengers -> passengers.filterIndexed { i, _ -> i != index } }

    fun onPaperworkAttached(uri: String) = edit(CLEAR_COST_SHARE) { copy(paperworkPhotoUris = paperworkPhotoUris + uri) }
    fun onPaperworkRemoved(uri: String) = edit(CLEAR_COST_SHARE) { copy(paperworkPhotoUris = paperworkPhotoUris - uri) }

    /** Creates the file for a camera capture, or null when no tenant is signed in. */
    fun createPhotoFile(): File? = tenantScope.tenantId?.let { localMediaStore.createJpeg(it) }

    /**
     * Only the URI string is kept in the form, not the File.
     */
    fun onPhotoCaptured(file: File) {
        val photoUri = localMediaStore.uriString(file)
        edit({ this }) { copy(photoUris = photoUris + photoUri) }
    }

    /**
     * edit removes the URI and persists the form first, then the file itself is deleted.
     */
    fun onPhotoRemoved(uri: String) {
        edit({ this }) { copy(photoUris = photoUris - uri) }
        localMediaStore.delete(uri)
    }

    /**
     * Camera problems appear as the form-level message, which the next edit clears.
     */
    fun onCameraDenied() { save.update { it.copy(formError = "Camera permission is needed to take a photo") } }
    fun onCameraError(message: String) { save.update { it.copy(formError = message) } }

    /**
     * Validates, then queues the flight: a create when logging, a patch when editing. The screen
     * leaves once [LogFlightUiState.saved] is set.
     */
    fun onSave() {
        // Works from the last UI state, so it checks what the screen shows. The guard ignores taps
        // while saving, while loading or after a save.
        val current = uiState.value
        if (current.saving || current.loading || current.saved) return
        val aerodromeList = aerodromes.value
        // toDraft only reports success or failure. On failure, validate runs separately to get the
        // per-field errors.
        when (val draft = LogFlightPresentation.toDraft(current, aerodromeList)) {
            is Result.Err -> save.update {
                it.copy(errors = LogFlightPresentation.validate(current, aerodromeList), formError = null)
            }
            is Result.Ok -> viewModelScope.launch {
                save.update { it.copy(saving = true, errors = LogFlightFieldErrors(), formError = null) }
                // Editing patches the stored flight, and logging queues a new one. The Ok value
                // from this call is what the snag draft is linked to.
                val result = editLocalId?.let { logbookRepository.updateFlight(it, draft.value) }
                    ?: logbookRepository.enqueueFlight(draft.value)
                when (result) {
                    is Result.Err -> save.update { it.copy(saving = false, formError = result.error.message) }
                    is Result.Ok -> {
                        // Edits carry no issue card, so only a new flight can raise a snag.
                        if (editLocalId == null && current.issueChoice == LogFlightIssueChoice.REPORT) {
                            // A snag that fails to build is skipped, and the flight still counts
                            // as saved.
                            val snag = LogFlightPresentation.toSnagDraft(current, result.value)
                            if (snag is Result.Ok) maintenanceRepository.enqueueSnag(snag.value)
                        }
                        // Turning the flag off before the draft is cleared stops onCleared from
                        // writing the form back when the screen closes.
                        persistDraftOnClear = false
                        clearDraft()
                        save.update { it.copy(saving = false, saved = true) }
                    }
                }
            }
        }
    }

    /**
     * Leaving without saving writes the latest form, so an abandoned new flight can be restored
     * next time. When editing, persistNow finds no key and writes nothing.
     */
    override fun onCleared() {
        if (persistDraftOnClear) persistNow()
        super.onCleared()
    }

    private fun edit(
        clearErrors: LogFlightFieldErrors.() -> LogFlightFieldErrors,
        transform: LogFlightForm.() -> LogFlightForm,
    ) {
        // While an edited flight is loading, the form is null and the change is dropped. Errors
        // are still cleared, and persistNow returns early.
        form.update { it?.transform() }
        save.update { it.copy(errors = it.errors.clearErrors(), formError = null) }
        // Every edit calls the store's save, not only the ones that change the form.
        persistNow()
    }

    private fun editPassengers(transform: (List<FlightPassengerEntry>) -> List<FlightPassengerEntry>) =
        edit(CLEAR_COST_SHARE) {
            copy(passengerCostShare = passengerCostShare.copy(passengers = transform(passengerCostShare.passengers)))
        }

    // -- Durable form draft, for new flights only. ---------
    private fun draftKey(): String? =
        if (editLocalId != null) null else tenantScope.tenantId?.let { CaptureDraftKeys.logFlight(it) }

    /**
     * Replaces the blank form only when the store returns fields. Without a tenant or when
     * editing, nothing is read.
     */
    private fun restoreDraft() {
        val key = draftKey() ?: return
        val fields = captureDraftStore.load(key)
        if (fields.isNotEmpty()) form.value = fields.toLogFlightForm()
    }

    private fun persistNow() {
        // The flag is re-armed before any early return, so an edit made after a save is written
        // again when the ViewModel is cleared.
        persistDraftOnClear = true
        val key = draftKey() ?: return
        val current = form.value ?: return
        captureDraftStore.save(key, current.toDraftFields())
    }

    private fun clearDraft() {
        val key = draftKey() ?: return
        captureDraftStore.clear(key)
    }

    /**
     * Carries the four data sources through combine as one value.
     */
    private data class Sources(
        val session: AuthSession?,
        val pilots: List<PilotEntity>,
        val aircraft: List<AircraftEntity>,
        val flights: List<FlightEntity>,
    )

    /**
     * Default values mean idle, unsaved, no field errors and no form-level message.
     */
    private data class SaveUi(
        val saving: Boolean = false,
        val saved: Boolean = false,
        val errors: LogFlightFieldErrors = LogFlightFieldErrors(),
        val formError: String? = null,
    )

    /**
     * Error clearers shared by several handlers, so every change in a group clears the same
     * fields.
     */
    private companion object {
        val CLEAR_ROUTE: LogFlightFieldErrors.() -> LogFlightFieldErrors =
            { copy(route = null, duration = null, landings = null) }
        val CLEAR_ISSUE: LogFlightFieldErrors.() -> LogFlightFieldErrors =
            { copy(issue = null, issueDescription = null) }
        val CLEAR_COST_SHARE: LogFlightFieldErrors.() -> LogFlightFieldErrors =
            { copy(passengerCostShare = null) }
    }
}
