/*
 * Holds the pilot logbook screen state by merging repository streams with selections made on the
 * screen, and exposes the result as one StateFlow. Session, pilots, flights, tally snapshot, fleet
 * and refresh status are merged in two groups of three into a LogbookCatalogCore. The outer
 * combine joins that core with aerodromes, year, route selection and overlay state, and
 * LogbookPresentation.toState builds the screen state from it. The event handlers only write the
 * private MutableStateFlows, and each write flows back through uiState. Route toggling reads the
 * current uiState, so it does nothing until a Ready state exists.
 */
package uk.velmeno.companion.logbook

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.data.aerodrome.AerodromeCatalog
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.logbook.PilotLogRouteMap
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.LogbookRepository
import uk.velmeno.companion.data.repo.PeopleRepository
import uk.velmeno.companion.data.sync.SyncProgress

/**
 * Pilot logbook. Combines session identity, roster, flights, tally snapshot,
 * aircraft fleet, and aerodrome catalogue into a single state with year filtering and
 * route-map selection.
 */
@HiltViewModel
class LogbookViewModel @Inject constructor(
    authRepository: AuthRepository,
    peopleRepository: PeopleRepository,
    fleetRepository: FleetRepository,
    private val logbookRepository: LogbookRepository,
    private val syncProgress: SyncProgress,
    aerodromeCatalog: AerodromeCatalog,
    @Dispatcher(AirframeDispatcher.IO) io: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Screen-local inputs start empty: no year, no routes, no tally sheet, map hidden.
     */
    private val selectedYear = MutableStateFlow<Int?>(null)
    private val selectedRouteIds = MutableStateFlow<Set<String>>(emptySet())
    private val activeTallySheet = MutableStateFlow<LogbookTallySheet?>(null)
    private val routeMapSheetVisible = MutableStateFlow(false)

    /**
     * The two overlay flags are paired so the outer combine stays at five flows, the most that
     * kotlinx's typed combine overloads accept.
     */
    private val overlayState: Flow<Pair<LogbookTallySheet?, Boolean>> = combine(
        activeTallySheet,
        routeMapSheetVisible,
    ) { sheet, mapVisible -> sheet to mapVisible }

    /**
     * Seeded synchronously so the first combine has a list, then reloaded by the init block below.
     * The property must stay above init, because initializers run in textual order.
     */
    private val aerodromes = MutableStateFlow(aerodromeCatalog.all())

    init {
        // Reload the aerodrome list on the IO dispatcher.
        viewModelScope.launch(io) {
            aerodromes.value = aerodromeCatalog.all()
        }
    }

    /**
     * The six sources are split into two triples because typed combine accepts at most five flows.
     */
    private val catalogCore: Flow<LogbookCatalogCore> = combine(
        combine(
            authRepository.session,
            peopleRepository.observePilots(),
            logbookRepository.observeFlights(),
        ) { session, pilots, flights -> Triple(session, pilots, flights) },
        combine(
            logbookRepository.observePilotTallySnapshot(),
            fleetRepository.observeFleet(),
            syncProgress.refreshing,
        ) { tallies, aircraft, refreshing -> Triple(tallies, aircraft, refreshing) },
    ) { (session, pilots, flights), (tallies, aircraft, refreshing) ->
        LogbookCatalogCore(
            session?.email,
            session?.userId,
            pilots,
            flights,
            tallies,
            aircraft,
            refreshing,
        )
    }

    /**
     * With Eagerly, collection starts at construction. The state stays Loading until every source
     * has emitted at least once.
     */
    val uiState: StateFlow<LogbookUiState> = combine(
        catalogCore,
        aerodromes,
        selectedYear,
        selectedRouteIds,
        overlayState,
    ) { core, aerodromeList, year, routeIds, (tallySheet, mapVisible) ->
        val catalog = LogbookCatalog(
            core.email,
            core.userId,
            core.pilots,
            core.flights,
            core.tallySnapshot,
            core.aircraft,
            core.refreshing,
            aerodromeList,
        )
        LogbookPresentation.toState(
            email = catalog.email,
            pilots = catalog.pilots,
            flights = catalog.flights,
            aircraft = catalog.aircraft,
            refreshing = catalog.refreshing,
            userId = catalog.userId,
            selectedYear = year,
            aerodromes = catalog.aerodromes,
            selectedRouteIds = routeIds,
            activeTallySheet = tallySheet,
            routeMapSheetVisible = mapVisible,
            serverSnapshot = catalog.tallySnapshot,
        )
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, LogbookUiState.Loading)

    fun onYearSelected(year: Int?) {
        selectedYear.value = year
    }

    fun onRefresh() {
        // Skips a pull while a refresh is already reported.
        if (syncProgress.refreshing.value) return
        viewModelScope.launch {
            // Any exception from requestPull is caught and dropped, so the coroutine ends quietly.
            runCatching { logbookRepository.requestPull() }
        }
    }

    fun onToggleRoute(entryId: String) {
        // Only ids of segments that exist in the current Ready state and are plottable can be
        // toggled. For example, with selection {a}, toggling a gives an empty set and toggling b
        // gives {a, b}.
        val ready = uiState.value as? LogbookUiState.Ready ?: return
        val segment = ready.routeMapSegments.firstOrNull { it.entryId == entryId } ?: return
        if (!PilotLogRouteMap.isPlottable(segment)) return
        // Builds a new set instead of mutating the current one. An in-place change would equal the
        // old value, and StateFlow would not emit.
        val next = selectedRouteIds.value.toMutableSet()
        if (entryId in next) {
            next.remove(entryId)
        } else {
            next.add(entryId)
        }
        selectedRouteIds.value = next
    }

    fun onSelectAllPlottableRoutes() {
        val ready = uiState.value as? LogbookUiState.Ready ?: return
        // Replaces the selection outright, so ids no longer among the current segments are
        // dropped.
        val all = ready.routeMapSegments.filter { PilotLogRouteMap.isPlottable(it) }.map { it.entryId }.toSet()
        selectedRouteIds.value = all
    }

    fun onClearRouteSelection() {
        selectedRouteIds.value = emptySet()
    }

    fun onTallySheetSelected(sheet: LogbookTallySheet) {
        // Feeds overlayState, so the chosen sheet appears in the next uiState.
        activeTallySheet.value = sheet
    }

    fun onDismissTallySheet() {
        activeTallySheet.value = null
    }

    fun onOpenRouteMap() {
        routeMapSheetVisible.value = true
    }

    fun onDismissRouteMap() {
        routeMapSheetVisible.value = false
    }
}
