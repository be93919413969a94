/*
 * Builds the logbook screen state from locally stored pilots, flights and aircraft. toState first
 * finds the signed-in member's pilot row by email or user id. It keeps that pilot's qualifying
 * flights newest first and optionally narrows them to one year. Unsynced lines go into a pending
 * list, while synced lines are grouped into year and month sections. It also builds route map
 * segments and three tally cards through PilotTallyHybrid, which also receives the server
 * snapshot; the public date, registration and photo helpers feed each flight row.
 */
package uk.velmeno.companion.logbook

import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.data.aerodrome.UkAerodrome
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.PilotTallySnapshotEntity
import uk.velmeno.companion.data.logbook.PilotLogLegs
import uk.velmeno.companion.data.logbook.PilotLogRouteMap
import uk.velmeno.companion.data.logbook.PilotLogTallies
import uk.velmeno.companion.data.logbook.PilotTallyHybrid
import uk.velmeno.companion.data.logbook.RouteMapFlightSource

object LogbookPresentation {
    /**
     * Locale.UK keeps month names in English, so "2024-03" is titled "March 2024".
     */
    private val monthTitleFormat: DateTimeFormatter =
        DateTimeFormatter.ofPattern("MMMM yyyy", Locale.UK)

    /**
     * Returns the first pilot whose email matches ignoring case or whose linkedUserId equals the
     * user id, so list order decides between duplicates; with both inputs blank or null the result
     * is null.
     */
    fun memberPilot(
        pilots: List<PilotEntity>,
        email: String?,
        userId: String? = null,
    ): PilotEntity? {
        // Only the inputs are trimmed; pilot.email and linkedUserId are compared exactly as
        // stored.
        val normalizedEmail = email?.trim()?.takeIf { it.isNotEmpty() }
        val normalizedUserId = userId?.trim()?.takeIf { it.isNotEmpty() }
        return pilots.firstOrNull { pilot ->
            (normalizedEmail != null && pilot.email.equals(normalizedEmail, ignoreCase = true)) ||
                (normalizedUserId != null && pilot.linkedUserId == normalizedUserId)
        }
    }

    /** Trimmed, non-blank id and local id of the member pilot. */
    fun memberPilotKeys(
        pilots: List<PilotEntity>,
        email: String?,
        userId: String? = null,
    ): Set<String> {
        // With no matching pilot the result is an empty set, not null.
        val member = memberPilot(pilots, email, userId) ?: return emptySet()
        // Being a set, an id and localId that are equal after trimming collapse into a single
        // entry.
        return buildSet {
            member.id?.trim()?.takeIf { it.isNotEmpty() }?.let(::add)
            member.localId.trim().takeIf { it.isNotEmpty() }?.let(::add)
        }
    }

    fun toState(
        email: String?,
        pilots: List<PilotEntity>,
        flights: List<FlightEntity>,
        aircraft: List<AircraftEntity>,
        refreshing: Boolean = false,
        userId: String? = null,
        selectedYear: Int? = null,
        aerodromes: List<UkAerodrome> = emptyList(),
        selectedRouteIds: Set<String> = emptySet(),
        activeTallySheet: LogbookTallySheet? = null,
        routeMapSheetVisible: Boolean = false,
        serverSnapshot: PilotTallySnapshotEntity? = null,
    ): LogbookUiState {
        // The Empty state carries the refreshing flag, so a pull-to-refresh spinner still shows
        // when nothing can be listed.
        val member = memberPilot(pilots, email, userId)
            ?: return LogbookUiState.Empty(refreshing = refreshing)
        // Dates are compared as strings, so ISO dates sort newest first and flights on the same
        // day are ordered by localId descending.
        val pilotLines = PilotLogTallies.qualifyingFlights(flights, member, pilots, aircraft)
            .sortedWith(compareByDescending<FlightEntity> { it.date }.thenByDescending { it.localId })
        if (pilotLines.isEmpty()) return LogbookUiState.Empty(refreshing = refreshing)
        // Flights whose date does not start with a year in 1900..2200 add no year option, but they
        // still appear under "All years" in the Undated section.
        val availableYears = pilotLines.mapNotNull { yearOf(it.date) }.toSet().sortedDescending()
        // A selected year that has no lines falls back to null, which means all years, instead of
        // showing an empty list.
        val activeYear = selectedYear?.takeIf { it in availableYears }
        val lines = activeYear?.let { year -> pilotLines.filter { yearOf(it.date) == year } } ?: pilotLines
        // Every state other than SYNCED, failed lines included, goes to the pending list and is
        // kept out of the month sections.
        val pending = lines.filter { it.syncState != SyncState.SYNCED }
        val synced = lines.filter { it.syncState == SyncState.SYNCED }
        // Month keys are strings sorted descending, so "2024-11" comes before "2024-02".
        val byMonth = synced.groupBy { monthKey(it.date) }.toSortedMap(compareByDescending { it })
        val months = byMonth.map { (yearMonth, monthFlights) ->
            val totalMin = lines.filter { monthKey(it.date) == yearMonth }.sumOf { it.durationMin }
            LogbookMonthUi(
                yearMonth = yearMonth,
                title = monthTitle(yearMonth),
                totalHours = HoursFormatter.format(totalMin),
                // P1 hours of the month, by the same capacity rules as the career tally.
                p1Hours = PilotLogTallies.compute(
                    lines.filter { monthKey(it.date) == yearMonth },
                    member,
                    pilots,
                    aircraft,
                    PilotLogTallies.Window.Career,
                ).p1Hours,
                flights = monthFlights.map { flight -> flight.toUi(aircraft) },
            )
        }
        // Sections are grouped by the year of each month key; undated months have a null year and
        // are mapped to Int.MIN_VALUE so they sort last.
        val yearSections = months
            .groupBy { yearOf(it.yearMonth) }
            .toSortedMap(compareByDescending { it ?: Int.MIN_VALUE })
            .map { (year, monthSections) ->
                val yearLines = lines.filter { yearOf(it.date) == year }
                // Year hours likewise include pending lines, but lineCount counts only the
                // synced flights shown, so the two can disagree.
                val totalMin = yearLines.sumOf { it.durationMin }
                LogbookYearSectionUi(
                    year = year,
                    title = year?.toString() ?: "Undated",
                    totalHours = HoursFormatter.format(totalMin),
                    lineCount = monthSections.sumOf { it.flights.size },
                    months = monthSections,
                )
            }
        // "All years" always comes first and is selected only when no year filter is active.
        val yearOptions = buildList {
            add(LogbookYearOptionUi(year = null, label = "All years", selected = activeYear == null))
            availableYears.forEach { year ->
                add(LogbookYearOptionUi(year = year, label = year.toString(), selected = year == activeYear))
            }
        }
        // The caption appears only while filtering, for example "Showing 1 line from 2023." in the
        // singular.
        val hint = if (activeYear != null) {
            "Showing ${lines.size} ${if (lines.size == 1) "line" else "lines"} from $activeYear."
        } else null
        val emptyYearMessage = if (lines.isEmpty() && activeYear != null) {
            "No logbook lines recorded for $activeYear."
        } else null
        // Route map segments are built from the filtered lines, pending ones included, so the map
        // follows the year filter.
        val routeSegmentSources = lines.map { flight ->
            RouteMapFlightSource(
                localId = flight.localId,
                date = flight.date,
                routeLegsJson = flight.routeLegsJson,
                routeFrom = flight.fromIcao,
                routeTo = flight.toIcao,
            )
        }
        val routeMaps = PilotLogRouteMap.mapRouteSegmentsFromFlights(
            routeSegmentSources,
            aerodromes,
        ) { source ->
            val routeLabel = PilotLogLegs.routeDisplayLabel(
                source.routeLegsJson,
                source.routeFrom,
                source.routeTo,
            )
            // The map label carries the date as a prefix only when the date is not blank.
            if (source.date.isBlank()) routeLabel else "${source.date} · $routeLabel"
        }
        // Tallies use pilotLines rather than the year-filtered lines, so the year filter never
        // changes the tally cards.
        val pendingFlightChanges = PilotTallyHybrid.hasPendingFlightChanges(pilotLines)
        val careerTally = PilotTallyHybrid.compute(
            pilotLines,
            member,
            pilots,
            aircraft,
            PilotLogTallies.Window.Career,
            serverSnapshot,
            pendingFlightChanges,
        ).toTallyUi(includeLandings = false)
        // Only the rolling 90-day card passes includeLandings as true and shows P1 landings.
        val rolling90Tally = PilotTallyHybrid.compute(
            pilotLines,
            member,
            pilots,
            aircraft,
            PilotLogTallies.Window.Rolling90,
            serverSnapshot,
            pendingFlightChanges,
        ).toTallyUi(includeLandings = true)
        val rolling12MonthsTally = PilotTallyHybrid.compute(
            pilotLines,
            member,
            pilots,
            aircraft,
            PilotLogTallies.Window.Rolling12Months,
            serverSnapshot,
            pendingFlightChanges,
        ).toTallyUi(includeLandings = false)
        return LogbookUiState.Ready(
            pending = pending.map { it.toUi(aircraft) },
            years = yearOptions,
            selectedYear = activeYear,
            caption = hint,
            sections = yearSections,
            showYearHeadings = activeYear == null && yearSections.size > 1,
            emptyFilterMessage = emptyYearMessage,
            routeMapSegments = routeMaps,
            selectedRouteIds = selectedRouteIds,
            careerTallies = careerTally,
            rolling90Tallies = rolling90Tally,
            rolling12MonthTallies = rolling12MonthsTally,
            activeTallySheet = activeTallySheet,
            routeMapSheetVisible = routeMapSheetVisible,
            refreshing = refreshing,
        )
    }

    /**
     * p1Landings becomes null unless includeLandings is set, so the UI can hide the landings
     * figure.
     */
    private fun PilotLogTallies.CapacityTotals.toTallyUi(
        includeLandings: Boolean,
    ): LogbookTallyUi = LogbookTallyUi(
        windowLabel = windowLabel,
        windowStart = windowStart,
        accessDate = accessDate,
        p1Hours = p1Hours,
        p2Hours = p2Hours,
        putHours = putHours,
        p1Flights = p1Flights,
        p2Flights = p2Flights,
        putFlights = putFlights,
        p1Landings = p1Landings.takeIf { includeLandings },
    )

    /**
     * Takes the first seven characters, so "2024-05-17" gives "2024-05"; a shorter date such as
     * "2024" is returned trimmed and whole.
     */
    fun monthKey(date: String): String =
        date.trim().take(7).takeIf { it.length == 7 } ?: date.trim()

    /**
     * A key that cannot be parsed as yyyy-MM, such as "2024", is returned unchanged as its own
     * title.
     */
    fun monthTitle(yearMonth: String): String =
        runCatching {
            YearMonth.parse(yearMonth).format(monthTitleFormat)
        }.getOrDefault(yearMonth)

    /**
     * "2024-05-17" gives 2024, while "0999-01-01" or "abcd" gives null and lands in the Undated
     * section.
     */
    fun yearOf(date: String): Int? {
        val prefix = date.trim().take(4)
        return prefix.toIntOrNull()?.takeIf { it in 1900..2200 }
    }

    /**
     * Removes all whitespace and uppercases, so " g-ab cd " becomes "G-ABCD", which makes
     * registrations comparable.
     */
    fun normalizeRegistration(raw: String): String =
        raw.trim().replace(Regex("\\s+"), "").uppercase(Locale.UK)

    /**
     * The flight's own registration wins; otherwise the aircraft with the same aircraftId is used,
     * and "Unknown" is the last fallback.
     */
    fun displayRegistration(flight: FlightEntity, aircraft: List<AircraftEntity>): String {
        val direct = flight.aircraftReg.trim()
        if (direct.isNotBlank()) return direct
        return aircraft.firstOrNull { it.id == flight.aircraftId }?.reg?.takeIf { it.isNotBlank() } ?: "Unknown"
    }

    fun displayPhotoUri(flight: FlightEntity, aircraft: List<AircraftEntity>): String {
        val regKey = normalizeRegistration(displayRegistration(flight, aircraft))
        // "Unknown" normalizes to "UNKNOWN", so flights with no registration get an empty photo
        // URI rather than a match against some aircraft.
        if (regKey.isEmpty() || regKey == "UNKNOWN") return ""
        // Matching is by normalized registration, not by aircraftId, so the first aircraft with
        // the same registration supplies the photo.
        return aircraft.firstOrNull { normalizeRegistration(it.reg) == regKey }?.photoUri.orEmpty()
    }

    /**
     * pending and failed are taken from syncState separately, so a synced flight has both flags
     * false.
     */
    private fun FlightEntity.toUi(aircraft: List<AircraftEntity>): LogbookFlightUi = LogbookFlightUi(
        localId = localId,
        date = date,
        route = PilotLogLegs.routeDisplayLabel(routeLegsJson, fromIcao, toIcao),
        aircraftReg = displayRegistration(this, aircraft),
        duration = HoursFormatter.format(durationMin),
        landings = landings,
        pending = syncState == SyncState.PENDING,
        failed = syncState == SyncState.FAILED,
        photoUri = displayPhotoUri(flight = this, aircraft = aircraft),
    )
}
