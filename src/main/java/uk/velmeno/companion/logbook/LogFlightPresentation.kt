/*
 * Turns stored pilots, aircraft, past flights and aerodromes plus the in-progress form into the
 * log-flight screen state, then checks that state and converts it into drafts for saving. toState
 * builds what the screen shows: defaults, aerodrome labels, totals from the legs and the save
 * label. validate returns per-field messages, and toDraft runs validate again before it builds a
 * FlightDraft. toSnagDraft makes an optional issue record that needs the saved flight's local id.
 * Airfields appear as aerodrome labels on screen but are stored as upper-case codes, and all clock
 * text goes through the shared "H:mm" formatter.
 */
package uk.velmeno.companion.logbook

import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.aerodrome.AerodromeSearch
import uk.velmeno.companion.data.aerodrome.UkAerodrome
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.logbook.FlightRouteLeg
import uk.velmeno.companion.data.logbook.PilotLogLegs
import uk.velmeno.companion.data.logbook.passengerCostShareValidationError
import uk.velmeno.companion.data.logbook.serializePassengerCostShareRecord
import uk.velmeno.companion.data.repo.FlightDraft
import uk.velmeno.companion.data.repo.SnagDraft
import uk.velmeno.companion.maintenance.CaptureSnagPresentation

/**
 * Defaults, validation and [LogFlightUiState] → [FlightDraft] conversion for the
 * log-flight screen.
 */
object LogFlightPresentation {

    /**
     * Built from the snag screen's severities so both screens offer the same ids; toState falls
     * back to "minor" when the form holds an id that is not in this list.
     */
    val ISSUE_SEVERITIES: List<LogFlightSeverityOption> = CaptureSnagPresentation.SEVERITIES.map {
        LogFlightSeverityOption(id = it.id, label = it.label)
    }

    fun toState(
        email: String?,
        pilots: List<PilotEntity>,
        aircraft: List<AircraftEntity>,
        flights: List<FlightEntity>,
        aerodromes: List<UkAerodrome>,
        form: LogFlightForm,
        online: Boolean,
        today: LocalDate = LocalDate.now(),
        saving: Boolean = false,
        saved: Boolean = false,
        errors: LogFlightFieldErrors = LogFlightFieldErrors(),
        formError: String? = null,
        notice: String? = null,
        userId: String? = null,
        isEditing: Boolean = false
    ): LogFlightUiState {
        // Options are sorted by registration, so the first one is the last-resort default aircraft
        // further down.
        val aircraftOptions = aircraft.sortedBy { it.reg }.map {
            LogFlightAircraftOption(id = it.id, reg = it.reg, type = it.type)
        }
        // Each option id comes from pilotKey, so it matches stored flight pilot ids; the display
        // name falls back to the email, then to "Unknown".
        val pilotOptions = pilots.sortedBy { it.name }.map { pilot ->
            LogFlightPilotOption(
                id = pilotKey(pilot),
                name = pilot.name.ifBlank { pilot.email.ifBlank { "Unknown" } },
                email = pilot.email
            )
        }
        // Keys of the signed-in member's pilot records, used to prefer the aircraft this user flew
        // last over anyone else's.
        val memberPilotIds = LogbookPresentation.memberPilotKeys(pilots, email, userId)
        val fleetIds = aircraft.map { it.id }.toSet()
        // Candidates are tried in order: the form's own choice, then the last-flown aircraft, then
        // the first registration. Each one counts only if it is still in the fleet, so an id for a
        // removed aircraft falls through to the next.
        val defaultAircraft = listOf(
            form.aircraftId,
            lastFlownAircraftId(flights, memberPilotIds, fleetIds),
            aircraftOptions.firstOrNull()?.id
        ).filterNotNull().firstOrNull { it in fleetIds }
        // Same rule for P1: the form's pilot wins, then the pilot linked to this user, but only if
        // that id is among the options.
        val defaultPilotId = listOfNotNull(form.pilotId, defaultPilotId(pilots, email, userId))
            .firstOrNull { id -> pilotOptions.any { it.id == id } }
        val selectedAircraft = aircraft.firstOrNull { it.id == defaultAircraft }
        val selectedPilot = pilotOptions.firstOrNull { it.id == defaultPilotId }
        // Airframe minutes of the chosen aircraft feed the "starting hours" display and validate's
        // plausibility check; the value is null when no aircraft is selected.
        val startingHours = selectedAircraft?.airframeMinutes
        // Legs are normalized, then airfield text that exactly names an aerodrome is swapped for
        // its label; partial text is left as typed.
        val legs = normalizeLegs(form.legs)
            .map { leg ->
                leg.copy(
                    from = displayAirfield(leg.from, aerodromes),
                    to = displayAirfield(leg.to, aerodromes)
                )
            }
        // When the legs give a total duration, it replaces the typed duration and
        // durationFromTimes is set; landings follow the same rule and fall back to the form's
        // text.
        val legsSummary = FlightRouteLegsPresentation.summary(legs, aerodromes)
        val durationAutofilled = legsSummary?.totalDurationMinutes != null
        val durationDisplay = legsSummary?.totalDuration ?: form.duration
        val landingsDisplay = legsSummary?.totalLandings?.toString() ?: form.landings
        // Start time comes from the first leg's departure and end time from the last leg's
        // arrival, and each falls back to the form's clock text when blank.
        val startClock = FlightRouteLegsPresentation.gmtToClock(legs.firstOrNull()?.departureTimeGmt)
            .ifBlank { form.startTime }
        val endClock = FlightRouteLegsPresentation.gmtToClock(legs.lastOrNull()?.arrivalTimeGmt)
            .ifBlank { form.endTime }
        // Flag the aircraft when any of its three most recent flights is not yet synced.
        val showMismatch = defaultAircraft != null && flights
            .filter { it.aircraftId == defaultAircraft }
            .sortedWith(compareByDescending<FlightEntity> { it.date }.thenByDescending { it.localId })
            .take(3)
            .any { it.syncState != SyncState.SYNCED }
        // Keyed by leg index, so each leg's pair holds departure suggestions first and arrival
        // suggestions second.
        val suggestions = legs.mapIndexed { index, leg ->
            index to (suggestionsFor(leg.from, aerodromes) to suggestionsFor(leg.to, aerodromes))
        }.toMap()
        val issueSeverity = (form.issueSeverity ?: "minor")
            .takeIf { s -> ISSUE_SEVERITIES.any { it.id == s } } ?: "minor"
        return LogFlightUiState(
            false,
            aircraft = aircraftOptions,
            pilots = pilotOptions,
            selectedAircraftId = defaultAircraft,
            selectedPilotId = defaultPilotId,
            selectedAircraftLabel = selectedAircraft?.let { if (it.type.isBlank()) it.reg else "${it.reg} · ${it.type}" }.orEmpty(),
            selectedPilotLabel = selectedPilot?.name.orEmpty(),
            date = form.date ?: today.toString(),
            legs = legs,
            startTime = startClock,
            endTime = endClock,
            duration = durationDisplay,
            durationFromTimes = durationAutofilled,
            landings = landingsDisplay,
            startingHours = startingHours?.let(HoursFormatter::format) ?: "—",
            startingHoursMinutes = startingHours,
            startingHoursProvisional = showMismatch,
            legSuggestions = suggestions,
            routeSummary = legsSummary,
            online = online,
            saveLabel = when {
                // While a save runs, the label shows progress; when editing offline it warns that
                // changes will sync later.
                saving -> if (isEditing) "Updating…" else "Saving…"
                isEditing -> if (online) "Save changes" else "Save changes — will sync later"
                else -> saveLabel(online)
            },
            saving = saving,
            saved = saved,
            errors = errors,
            formError = formError,
            notice = notice,
            photoUris = form.photoUris,
            issueChoice = form.issueChoice,
            issueTitle = form.issueTitle,
            issueDescription = form.issueDescription,
            issueSeverity = issueSeverity,
            issueSeverityLabel = ISSUE_SEVERITIES.first { it.id == issueSeverity }.label,
            issueSeverities = ISSUE_SEVERITIES,
            isEditing = isEditing,
            screenTitle = if (isEditing) "Edit flight" else "Log flight",
            authority = selectedAircraft?.authority.orEmpty(),
            passengerCostShare = form.passengerCostShare,
            paperworkPhotoUris = form.paperworkPhotoUris
        )
    }

    /** Pre-fill the form from an existing flight for editing. */
    fun formFromFlight(flight: FlightEntity, aerodromes: List<UkAerodrome>): LogFlightForm {
        // Stored leg JSON is used when present; otherwise a single leg is rebuilt from the
        // flight's primary from and to codes.
        val legs = normalizeLegs(
            if (flight.routeLegsJson.isNotBlank()) PilotLogLegs.parseRouteLegs(flight.routeLegsJson)
            else PilotLogLegs.legsFromPrimaryRoute("", flight.fromIcao, flight.toIcao)
        )
        return LogFlightForm(
            aircraftId = flight.aircraftId,
            pilotId = flight.pilotId,
            date = flight.date,
            legs = legs,
            startTime = FlightRouteLegsPresentation.gmtToClock(legs.firstOrNull()?.departureTimeGmt.orEmpty()),
            endTime = FlightRouteLegsPresentation.gmtToClock(legs.lastOrNull()?.arrivalTimeGmt.orEmpty()),
            duration = HoursFormatter.format(flight.durationMin),
            landings = flight.landings.toString()
        )
    }

    fun saveLabel(online: Boolean): String = if (online) "Save" else "Save — will sync later"

    /**
     * Picks the most recent in-fleet aircraft flown by one of the member's pilot keys, and falls
     * back to anyone's most recent in-fleet flight. With no member keys the member pass is
     * skipped.
     */
    fun lastFlownAircraftId(
        flights: List<FlightEntity>,
        memberKeys: Set<String>,
        fleetIds: Set<String>
    ): String? {
        // Newest first by date text, with ties broken by the higher localId.
        val sorted = flights.sortedWith(
            compareByDescending<FlightEntity> { it.date }.thenByDescending { it.localId }
        )
        val memberFlights = if (memberKeys.isEmpty()) emptyList()
        else sorted.filter { it.pilotId in memberKeys }
        return firstInFleet(fleetIds, memberFlights) ?: firstInFleet(fleetIds, sorted)
    }

    private fun firstInFleet(fleetIds: Set<String>, flights: List<FlightEntity>): String? =
        flights.firstOrNull { it.aircraftId in fleetIds }?.aircraftId

    /**
     * A pilot linked to the user id wins; otherwise an email match that ignores case and
     * surrounding spaces is used. Blank inputs give null.
     */
    fun defaultPilotId(
        pilots: List<PilotEntity>,
        email: String?,
        userId: String? = null
    ): String? {
        val trimmedUserId = userId?.trim().orEmpty()
        if (trimmedUserId.isNotEmpty()) {
            pilots.firstOrNull { it.linkedUserId == trimmedUserId }?.let { return pilotKey(it) }
        }
        if (email.isNullOrBlank()) return null
        val match = pilots.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) } ?: return null
        return pilotKey(match)
    }

    /**
     * Every field is checked on its own, so several messages can show at once. toDraft shows only
     * the first one.
     */
    fun validate(state: LogFlightUiState, aerodromes: List<UkAerodrome>): LogFlightFieldErrors {
        val aircraftError = when {
            state.aircraft.isEmpty() -> "No aircraft on this device"
            state.selectedAircraftId.isNullOrBlank() -> "Select an aircraft"
            else -> null
        }
        val date = if (parseDate(state.date) == null) "Use an ISO date (YYYY-MM-DD)" else null
        val legs = normalizeLegs(state.legs)
        val routeError = validateLegs(legs, aerodromes)
        val legTimesError = validateLegTimes(legs)
        val summary = FlightRouteLegsPresentation.summary(legs, aerodromes)
        val durationMinutes = summary?.totalDurationMinutes
            ?: HoursFormatter.parse(state.duration)
        // If leg times are already flagged, no duration message is added, so the user sees one
        // cause. The jump check runs from the starting minutes (0 when unknown): for example 1200
        // plus 90 checks 1200 → 1290.
        val durationError = when {
            legTimesError != null -> null
            durationMinutes == null ->
                "Enter start and end times on each leg"
            !HoursFormatter.hourJumpIsPlausible(
                state.startingHoursMinutes ?: 0,
                (state.startingHoursMinutes ?: 0) + durationMinutes
            ) -> "Duration is not a plausible hour jump"
            else -> null
        }
        // Only legs with some airfield text are checked. A missing landings count is treated as 1,
        // so only an explicit value below 1 fails.
        val landingsError = if (
            legs.any { (it.from.isNotBlank() || it.to.isNotBlank()) && (it.landings ?: 1) < 1 }
        ) "Enter landings as a whole number on each leg" else null
        val pilotError = when {
            state.pilots.isEmpty() -> "No pilots on this device"
            state.selectedPilotId.isNullOrBlank() -> "Select P1"
            else -> null
        }
        // Issue questions are skipped when editing. In "report" mode with no description, both the
        // issue and issueDescription fields get a message.
        val issueError = when {
            state.isEditing -> null
            state.issueChoice == null -> "Confirm whether any aircraft issue was identified or suspected."
            state.issueChoice == "report" && state.issueDescription.trim().isEmpty() ->
                "Enter issue details or choose no issues identified."
            else -> null
        }
        val issueDetailsError = when {
            state.isEditing -> null
            state.issueChoice == "report" && state.issueDescription.trim().isEmpty() -> "Enter issue details"
            else -> null
        }
        val costShareError = passengerCostShareValidationError(
            record = state.passengerCostShare,
            authority = state.authority,
            paperworkCount = state.paperworkPhotoUris.size
        )
        return LogFlightFieldErrors(
            aircraft = aircraftError,
            date = date,
            route = routeError ?: legTimesError,
            startTime = null,
            endTime = null,
            duration = durationError,
            landings = landingsError,
            pilot = pilotError,
            issue = issueError,
            issueDescription = issueDetailsError,
            passengerCostShare = costShareError
        )
    }

    /**
     * Validates first, and the ordering below decides which single message is returned, so an
     * aircraft error outranks a date error.
     */
    fun toDraft(
        state: LogFlightUiState,
        aerodromes: List<UkAerodrome> = emptyList()
    ): Result<FlightDraft> {
        val errors = validate(state, aerodromes)
        if (errors.hasAny) {
            val message = listOf(
                errors.aircraft,
                errors.date,
                errors.route,
                errors.startTime,
                errors.endTime,
                errors.duration,
                errors.landings,
                errors.pilot,
                errors.issue,
                errors.issueDescription,
                errors.passengerCostShare
            ).first { it != null }!!
            return Result.Err(AppError.Validation(message))
        }
        // Legs are stored with resolved upper-case codes, or trimmed text for unknown airfields,
        // not the display labels.
        val legs = normalizeLegs(state.legs).map { leg ->
            leg.copy(
                from = parseRoute(leg.from, aerodromes).orEmpty(),
                to = parseRoute(leg.to, aerodromes).orEmpty()
            )
        }
        val routeFields = PilotLogLegs.syncPrimaryRouteFields(
            legs = legs,
            departureTimeGmt = legs.firstOrNull()?.departureTimeGmt.orEmpty(),
            arrivalTimeGmt = legs.lastOrNull()?.arrivalTimeGmt.orEmpty()
        )
        val summary = FlightRouteLegsPresentation.summary(legs, aerodromes)
        // The legs' total duration is preferred, and the typed duration is parsed only when the
        // legs give none.
        val durationMinutes = summary?.totalDurationMinutes ?: HoursFormatter.parse(state.duration)!!
        // Landings come from the synced route total, then the first leg, then the typed landings
        // text.
        val landingsTotal = routeFields.landings ?: legs.firstOrNull()?.landings
            ?: parseLandings(state.landings)!!
        return Result.Ok(
            FlightDraft(
                aircraftId = state.selectedAircraftId!!,
                pilotId = state.selectedPilotId!!,
                date = parseDate(state.date)!!,
                fromIcao = routeFields.routeFrom,
                toIcao = routeFields.routeTo,
                durationMin = durationMinutes,
                landings = landingsTotal,
                departureTimeGmt = routeFields.departureTimeGmt,
                arrivalTimeGmt = routeFields.arrivalTimeGmt,
                aircraftReg = state.aircraft.firstOrNull { it.id == state.selectedAircraftId }?.reg.orEmpty(),
                routeLegsJson = routeFields.routeLegsJson,
                photoUris = state.photoUris,
                passengerCostShareJson = serializePassengerCostShareRecord(state.passengerCostShare),
                paperworkPhotoUris = state.paperworkPhotoUris
            )
        )
    }

    /**
     * Only legs with airfield text are checked, and numbering counts those legs, so a blank leg in
     * between does not take a number. The first failing leg gives the message.
     */
    fun validateLegTimes(legs: List<FlightRouteLeg>): String? {
        val filled = legs.filter { it.from.isNotBlank() || it.to.isNotBlank() }
        if (filled.isEmpty()) return null
        filled.forEachIndexed { index, leg ->
            val legNo = index + 1
            // Stored GMT digits are turned into clock text and then reparsed with "H:mm", so
            // malformed digits show up as a format error.
            val start = FlightRouteLegsPresentation.gmtToClock(leg.departureTimeGmt)
            val end = FlightRouteLegsPresentation.gmtToClock(leg.arrivalTimeGmt)
            if (start.isNullOrBlank() || end.isNullOrBlank()) {
                return "Enter start and end times for leg $legNo"
            }
            if (parseClock(start) == null || parseClock(end) == null) {
                return "Use HH:mm on leg $legNo"
            }
            // Even with two valid clocks, the leg's own duration calculation must succeed.
            if (FlightRouteLegsPresentation.legDurationMinutes(leg) == null) {
                return "Enter valid start and end times for leg $legNo"
            }
        }
        return null
    }

    /**
     * parseRoute returns null only for blank text, so these messages mean the field is empty.
     * Unknown airfield names still pass.
     */
    fun validateLegs(legs: List<FlightRouteLeg>, aerodromes: List<UkAerodrome>): String? {
        val normalized = normalizeLegs(legs)
        if (normalized.isEmpty()) return "Enter at least one leg"
        normalized.forEachIndexed { index, leg ->
            val legNo = index + 1
            if (parseRoute(leg.from, aerodromes) == null) {
                return "Enter the departure airfield for leg $legNo"
            }
            if (parseRoute(leg.to, aerodromes) == null) {
                return "Enter the arrival airfield for leg $legNo"
            }
        }
        return null
    }

    /**
     * Returns the aerodrome label only when the text equals its code, IATA code (if any), name or
     * label, ignoring case. A looser match from find leaves the user's text alone, so typing is
     * not rewritten mid-word.
     */
    fun displayAirfield(raw: String, aerodromes: List<UkAerodrome>): String {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return raw
        val aerodrome = AerodromeSearch.find(aerodromes, trimmed) ?: return raw
        val matchesSelectedIdentity =
            trimmed.equals(aerodrome.code, ignoreCase = true) ||
            (aerodrome.iata?.isNotBlank() == true && trimmed.equals(aerodrome.iata, ignoreCase = true)) ||
            trimmed.equals(aerodrome.name, ignoreCase = true) ||
            trimmed.equals(aerodrome.label, ignoreCase = true)
        return if (matchesSelectedIdentity) aerodrome.label else raw
    }

    /** Upper-case aerodrome code when [raw] matches a known aerodrome, otherwise the trimmed input. */
    fun parseRoute(raw: String, aerodromes: List<UkAerodrome>): String? {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return null
        return AerodromeSearch.find(aerodromes, trimmed)?.code?.uppercase() ?: trimmed
    }

    /**
     * "H:mm" accepts "7:05" and "07:05" but rejects "7:5" and out-of-range hours; a failure gives
     * null, never an exception.
     */
    fun parseClock(raw: String): LocalTime? {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return null
        return runCatching { LocalTime.parse(trimmed, CLOCK) }.getOrNull()
    }

    /** HH:mm → four-digit GMT digits. */
    fun gmtDigits(raw: String): String =
        parseClock(raw)?.let { "%02d%02d".format(it.hour, it.minute) }.orEmpty()

    /**
     * An end at or before the start is taken as crossing midnight. For example 23:30 → 01:15 gives
     * -1335 + 1440 = 105, and equal times give 1440.
     */
    fun durationMinutesFromTimes(start: String, end: String): Int? {
        val startTime = parseClock(start) ?: return null
        val endTime = parseClock(end) ?: return null
        var minutes = Duration.between(startTime, endTime).toMinutes().toInt()
        if (minutes <= 0) minutes += 24 * 60
        return minutes
    }

    private val CLOCK: DateTimeFormatter = DateTimeFormatter.ofPattern("H:mm")

    /**
     * Accepts only ISO local dates and returns them re-formatted; anything else gives null.
     */
    fun parseDate(raw: String): String? =
        runCatching { LocalDate.parse(raw.trim()).toString() }.getOrNull()

    /**
     * Zero, negative or non-numeric text gives null.
     */
    fun parseLandings(raw: String): Int? {
        val n = raw.trim().toIntOrNull() ?: return null
        return n.takeIf { it >= 1 }
    }

    /**
     * The server id is used when it is non-blank, otherwise the device-local id, so pilots that
     * are not yet synced still have a key.
     */
    fun pilotKey(pilot: PilotEntity): String = pilot.id?.takeIf { it.isNotBlank() } ?: pilot.localId

    /** Auto-generated title from the first line of the description (≤80 chars). */
    fun defaultIssueTitle(description: String): String {
        val firstLine = description.trim().lineSequence().firstOrNull()?.trim().orEmpty()
        if (firstLine.isBlank()) return "Aircraft issue"
        return if (firstLine.length > 80) firstLine.take(77) + "…" else firstLine
    }

    /**
     * Convert a report-issues slice to a [SnagDraft] linked to [flightLocalId].
     *
     * Returns an error when the slice is not a report-issues choice or fields are incomplete.
     */
    fun toSnagDraft(
        state: LogFlightUiState,
        flightLocalId: String
    ): Result<SnagDraft> {
        // Repeats the issue checks from validate, because this can be called separately once the
        // flight has a local id.
        if (state.issueChoice != "report") {
            return Result.Err(AppError.Validation("Issue reporting not selected"))
        }
        val description = state.issueDescription.trim()
        if (description.isEmpty()) {
            return Result.Err(AppError.Validation("Enter issue details"))
        }
        val aircraftId = state.selectedAircraftId
            ?: return Result.Err(AppError.Validation("Select an aircraft"))
        val title = state.issueTitle.trim().ifBlank { defaultIssueTitle(description) }
        return Result.Ok(
            SnagDraft(
                aircraftId = aircraftId,
                title = title,
                description = description,
                severity = state.issueSeverity,
                date = parseDate(state.date) ?: state.date,
                raisedByCrewMemberId = state.selectedPilotId?.takeIf { it.isNotBlank() },
                flightLocalId = flightLocalId
            )
        )
    }

    /**
     * No suggestions are shown once the query already displays as the exact aerodrome's label, so
     * a resolved field stops offering choices.
     */
    private fun suggestionsFor(query: String, aerodromes: List<UkAerodrome>): List<LogFlightAerodromeUi> {
        val suggested = AerodromeSearch.suggest(aerodromes, query)
        val exactMatch = AerodromeSearch.find(aerodromes, query)
        if (exactMatch != null && displayAirfield(query, aerodromes) == exactMatch.label) {
            return emptyList()
        }
        return suggested.map { it.toAerodromeUi() }
    }

    private fun UkAerodrome.toAerodromeUi(): LogFlightAerodromeUi =
        LogFlightAerodromeUi(
            code = code,
            name = name,
            hint = buildString {
                // The hint is the aerodrome type with underscores turned into spaces, plus " ·
                // municipality" when one is known; trim drops stray spaces when the type is empty.
                append(type.replace('_', ' '))
                if (!municipality.isNullOrBlank()) {
                    append(" · ")
                    append(municipality)
                }
            }.trim()
        )
}
