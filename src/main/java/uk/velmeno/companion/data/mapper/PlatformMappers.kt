/*
 * Turns Platform DTOs for aircraft, crew, records, syndicates, issues and components into local
 * entities, and builds the requests that write flight and engine-log entries back. toAircraft
 * hands each aircraft to usageMinutes, which adds qualifying flights to acquisition hours for the
 * airframe. For engine and propeller it picks between a chain over catalogued log records and an
 * older logbook-plus-latest-reading path. Catalog ids come from the aircraft's authority, so
 * writing and filtering records rely on the same prefix. Dates are compared as their first ten
 * characters of text, which orders correctly only for year-month-day strings.
 */
package uk.velmeno.companion.data.mapper

import kotlin.math.roundToInt
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.SafetyIssueEntity
import uk.velmeno.companion.data.local.entity.SnagEntity
import uk.velmeno.companion.data.local.entity.SyndicateEntity
import uk.velmeno.companion.data.local.entity.SyndicateMemberEntity
import uk.velmeno.companion.data.logbook.PilotLogLegs
import uk.velmeno.companion.data.remote.dto.CreateFlightRequest
import uk.velmeno.companion.data.remote.dto.CreateRecordRequest
import uk.velmeno.companion.data.remote.dto.FlightDto
import uk.velmeno.companion.data.remote.dto.PilotDto
import uk.velmeno.companion.data.remote.dto.PlatformAircraftDto
import uk.velmeno.companion.data.remote.dto.PlatformComponentLogDto
import uk.velmeno.companion.data.remote.dto.PlatformCrewDto
import uk.velmeno.companion.data.remote.dto.PlatformIssueDto
import uk.velmeno.companion.data.remote.dto.PlatformLifeLimitedComponentDto
import uk.velmeno.companion.data.remote.dto.PlatformRecordDto
import uk.velmeno.companion.data.remote.dto.PlatformSafetyIssueDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateDto
import uk.velmeno.companion.data.remote.dto.UpdateRecordRequest

/**
 * Logbook column keys: the PIC columns feed picMinutesFromFields and the dual columns feed
 * dualMinutesFromFields, and durationMinutes falls back on both sums when no explicit duration is
 * recorded.
 */
private val PIC_HOUR_KEYS = listOf("daySePic", "nightSePic", "dayMePic", "nightMePic")
private val DUAL_HOUR_KEYS = listOf("daySeDual", "nightSeDual", "dayMeDual", "nightMeDual")
private val PILOT_FLIGHT_HOUR_KEYS = PIC_HOUR_KEYS + DUAL_HOUR_KEYS

/** Shorthand for [field] with a single key. */
fun str(fields: Map<String, JsonElement>, key: String): String = field(fields, key)

/** Returns the first non-blank value among [keys], matched trimmed and case-insensitively. */
fun field(fields: Map<String, JsonElement>, vararg keys: String): String {
    // Keys are tried in the order given, so earlier aliases win. For each key only the first map
    // entry whose trimmed name matches ignoring case is examined; if its value is blank the search
    // moves to the next key, not to a later entry with the same name. Example: with {"routeFrom":
    // "", "from": "EGKA"} and keys routeFrom, from, the result is "EGKA".
    for (key in keys) {
        val hit = fields.entries.firstOrNull { (k, _) -> k.trim().equals(key, ignoreCase = true) } ?: continue
        val value = hit.value.asDisplayString()
        if (value.isNotBlank()) return value
    }
    // An empty result means no key had a non-blank value, and callers treat it as the field being
    // absent.
    return ""
}

/**
 * Flattens any JSON shape to display text. Null becomes empty, primitives give their trimmed
 * content, arrays use only their first element, and objects use the first non-blank of value,
 * text, label or content, recursing as needed. For example {"label": " G-ABCD "} yields "G-ABCD",
 * and an empty array yields an empty string.
 */
private fun JsonElement.asDisplayString(): String =
    when (this) {
        JsonNull -> ""
        is JsonPrimitive -> content.trim()
        is JsonArray -> firstOrNull()?.asDisplayString().orEmpty()
        is JsonObject -> listOf("value", "text", "label", "content")
            .firstNotNullOfOrNull { key -> this[key]?.asDisplayString()?.takeIf { it.isNotBlank() } }
            .orEmpty()
    }

/**
 * Maps Platform DTOs into local entities and derives aircraft, engine and propeller
 * usage minutes from baselines, flights and component-log records.
 */
object PlatformMappers {

    // ── Catalog selection ───────────────────────────────────────────────────────

    /**
     * Catalog id prefix for [authority].
     */
    fun catalogPrefix(authority: String?): String {
        // The value is trimmed, uppercased, and has spaces and hyphens turned into underscores
        // before matching, so "Transport Canada" becomes "TRANSPORT_CANADA" and maps to "tc".
        val n = authority
            .orEmpty()
            .trim()
            .uppercase()
            .replace(' ', '_')
            .replace('-', '_')
        // Checks run top to bottom, so a value containing both FAA and EASA maps to "faa". "AU"
        // and "TC" match only as the whole value. Null, blank or any unmatched authority falls to
        // "uk".
        return when {
            "FAA" in n -> "faa"
            "CASA" in n || n == "AU" -> "au"
            "EASA" in n -> "easa"
            "CANADA" in n || n == "TC" || "TRANSPORT_CANADA" in n -> "tc"
            else -> "uk"
        }
    }

    /**
     * Each catalog id is the prefix plus a fixed suffix, for example "uk-pilot-flight" for a null
     * authority. The record filters below match against these ids or their suffixes.
     */
    fun pilotFlightCatalogId(authority: String?): String = "${catalogPrefix(authority)}-pilot-flight"

    fun aircraftFlightCatalogId(authority: String?): String = "${catalogPrefix(authority)}-aircraft-flight"

    /**
     * Engineering flight rows join the maintenance flight list only when their catalog id equals
     * this exactly.
     */
    fun engineeringFlightCatalogId(authority: String?): String =
        "${catalogPrefix(authority)}-engineering-flight"

    /**
     * Propeller component log catalog.
     * UK/EASA fixed or ground-adjustable propellers use the fixed-prop catalog; all others use the prop-log catalog.
     */
    fun propLogCatalogId(authority: String?, propellerType: String? = null): String {
        val prefix = catalogPrefix(authority)
        // The authority is checked here without the underscore normalisation: the fixed catalog
        // needs the raw uppercased text to contain UK or EASA. So a null authority with a fixed
        // propeller still gives "uk-prop-log", while "EASA" with "Fixed" gives
        // "easa-fixed-prop-log".
        val a = authority.orEmpty().trim().uppercase()
        val usesFixedCatalog =
            (propellerType.orEmpty().trim().lowercase() == "fixed" ||
                propellerType.orEmpty().trim().lowercase() == "ground_adjustable") &&
                (a.contains("UK") || a.contains("EASA"))
        return if (usesFixedCatalog) {
            "$prefix-fixed-prop-log"
        } else {
            "$prefix-prop-log"
        }
    }

    /** Engine maintenance / run-time log catalog. */
    fun engineLogCatalogId(authority: String?): String = "${catalogPrefix(authority)}-engine-log"

    /**
     * Build a Platform [CreateRecordRequest] for the standard flight-log catalog.
     * The caller supplies the resolved catalogId and crew member link.
     */
    fun toCreateFlightRecord(
        request: CreateFlightRequest,
        catalogId: String,
        crewMemberId: String?,
        aircraft: AircraftEntity? = null,
        captain: String? = null,
        fileIds: List<String> = request.fileIds,
    ): CreateRecordRequest {
        // One decimal-hours string serves flightDuration, totalTime and, when a captain is named,
        // daySePic, so all three stay identical.
        val durationHours = HoursFormatter.decimalHours(request.durationMin)
        // A blank registration, or the "—" placeholder that toAircraft stores for an aircraft
        // without one, is left out rather than written as a registration.
        val registration = aircraft?.reg?.trim()?.ifEmpty { null }?.takeIf { it != "—" }
        val captainName = captain?.trim()?.ifEmpty { null }
        return CreateRecordRequest(
            aircraftId = request.aircraftId,
            catalogId = catalogId,
            title = "Flight log entry",
            issueDate = request.date,
            crewMemberId = crewMemberId?.takeIf { it.isNotBlank() },
            customFields = buildMap {
                // buildMap keeps the last put for each key, so the leg-count puts further down
                // replace the day takeoff and landing values set here.
                put("flightDate", request.date)
                put("routeFrom", request.from)
                put("routeTo", request.to)
                put("flightDuration", durationHours)
                put("totalTime", durationHours)
                put("dayLandings", request.landings.toString())
                // Takeoffs are written from the landings count, so the two always match unless the
                // leg count below replaces both.
                put("dayTakeoffs", request.landings.toString())
                // Capacity and flight type are both fixed at P1. toFlight reads holderCapacity
                // back, then flightType, then defaults to P1.
                put("holderCapacity", "P1")
                put("flightType", "P1")
                if (registration != null) {
                    put("aircraftRegistration", registration)
                }
                // PIC time is filled only when a captain is known. A flight without a captain
                // therefore adds nothing to the PIC column sum read by picMinutesFromFields.
                if (captainName != null) {
                    put("captain", captainName)
                    put("pilotName", captainName)
                    put("daySePic", durationHours)
                }
                // GMT times are stored as four digits through gmtDigits. Inputs that give no
                // digits or only one digit are omitted rather than stored empty.
                gmtDigits(request.departureTimeGmt).takeIf { it.isNotEmpty() }?.let { put("departureTimeGmt", it) }
                gmtDigits(request.arrivalTimeGmt).takeIf { it.isNotEmpty() }?.let { put("arrivalTimeGmt", it) }
                val legsJson = request.routeLegsJson.trim()
                if (legsJson.isNotEmpty()) {
                    put("routeLegs", legsJson)
                    // Only legs with at least one non-blank end are counted, so empty legs are
                    // ignored.
                    val legs = PilotLogLegs.parseRouteLegs(legsJson)
                    val legCount = legs.count { leg -> leg.from.isNotBlank() || leg.to.isNotBlank() }
                    // With more than one leg, takeoffs and landings both become the leg count:
                    // three legs and a request landings value of 1 write "3" for both. A single
                    // leg keeps the request's landings.
                    if (legCount > 1) {
                        put("dayTakeoffs", legCount.toString())
                        put("dayLandings", legCount.toString())
                    }
                }
                // Cost-share JSON is passed through trimmed and only when non-empty. It is not
                // parsed here.
                val costJson = request.passengerCostShareJson.trim()
                if (costJson.isNotEmpty()) {
                    put("passengerCostShareJson", costJson)
                }
            },
            fileIds = fileIds.filter { it.isNotBlank() },
        )
    }

    fun toUpdateFlightRecord(
        request: CreateFlightRequest,
        catalogId: String,
        crewMemberId: String?,
        aircraft: AircraftEntity? = null,
        captain: String? = null,
        fileIds: List<String> = request.fileIds,
    ): UpdateRecordRequest {
        // The update is built through toCreateFlightRecord, so an edit produces exactly the same
        // custom fields, title and file list as a new entry; only the request type differs.
        val create = toCreateFlightRecord(
            request = request,
            catalogId = catalogId,
            crewMemberId = crewMemberId,
            aircraft = aircraft,
            captain = captain,
            fileIds = fileIds,
        )
        return UpdateRecordRequest(
            aircraftId = create.aircraftId,
            catalogId = create.catalogId,
            title = create.title,
            issueDate = create.issueDate,
            crewMemberId = create.crewMemberId,
            customFields = create.customFields,
            fileIds = create.fileIds,
        )
    }

    /**
     * Builds the engine-log record that mirrors a flight. linkedRecordId points at the flight
     * record, which is how linkedEngineLogForFlight and totalEngineMinutesFromEngineLog find it
     * later. The maintenanceType of "Flight" makes isEngineFlightLogEntry classify it as a flight
     * entry rather than a maintenance reading.
     */
    fun toCreateEngineLogRecord(
        flightRecordId: String,
        request: CreateFlightRequest,
        aircraft: AircraftEntity?,
        captain: String?,
        componentLogId: String?,
    ): CreateRecordRequest {
        val durationHours = HoursFormatter.decimalHours(request.durationMin)
        // A null or blank captain leaves out pilotName, performedBy and the PIC part of
        // workPerformed.
        val pilot = captain?.trim().orEmpty()
        // Blank endpoints are dropped, so a flight with only a departure shows just that code.
        val routeSummary = listOf(request.from, request.to).filter { it.isNotBlank() }.joinToString(" → ")
        // The catalog follows the aircraft's authority, so a null aircraft gives the uk engine-log
        // catalog.
        return CreateRecordRequest(
            aircraftId = request.aircraftId,
            catalogId = engineLogCatalogId(aircraft?.authority),
            title = "Flight — ${request.date}",
            issueDate = request.date,
            customFields = buildMap {
                put("maintenanceType", "Flight")
                put("engineRunTime", durationHours)
                put("dayTakeoffs", request.landings.toString())
                put("dayLandings", request.landings.toString())
                if (pilot.isNotEmpty()) {
                    put("pilotName", pilot)
                    put("performedBy", pilot)
                }
                // workPerformed joins the engine run, the route and the PIC with " · " and skips
                // absent parts, so a flight with no route or captain reads only "Engine run
                // <hours> hr".
                put(
                    "workPerformed",
                    listOf(
                        "Engine run $durationHours hr",
                        routeSummary.takeIf { it.isNotEmpty() },
                        pilot.takeIf { it.isNotEmpty() }?.let { "PIC $it" },
                    ).filterNotNull().joinToString(" · "),
                )
            },
            linkedRecordId = flightRecordId,
            componentLogId = componentLogId?.takeIf { it.isNotBlank() },
        )
    }

    /** First four digits of [raw] as HHmm; 3 digits get a leading zero, 2 digits are hours only. */
    fun gmtDigits(raw: String): String = raw.filter { it.isDigit() }.let { digits ->
        when {
            // Examples: "14:30" and "14:30:15" give "1430", "930" gives "0930", "14" gives "1400",
            // and "9" or "" give an empty string.
            digits.length >= 4 -> digits.take(4)
            digits.length == 3 -> "0$digits"
            digits.length == 2 -> "${digits}00"
            else -> ""
        }
    }

    /** Usable `*-pilot-flight` rows, or `*-aircraft-flight` rows when there are none. */
    fun flightRecords(records: List<PlatformRecordDto>): List<PlatformRecordDto> =
        records
            .filter { record -> isUsableLifecycle(record.lifecycle) }
            .let { usable ->
                usable.filter { it.catalogId.endsWith("-pilot-flight") }
                    .ifEmpty { usable.filter { it.catalogId.endsWith("-aircraft-flight") } }
            }

    // ── Aircraft ────────────────────────────────────────────────────────────────

    fun toAircraft(
        dto: PlatformAircraftDto,
        tenantId: String,
        flights: List<FlightEntity>,
        crew: List<PlatformCrewDto> = emptyList(),
        componentLogs: List<PlatformComponentLogDto> = emptyList(),
        lifeLimited: List<PlatformLifeLimitedComponentDto> = emptyList(),
        records: List<PlatformRecordDto> = emptyList(),
    ): AircraftEntity {
        // Make and model are trimmed and joined with a space, skipping blanks. With neither
        // present, the type is "Pilot logbook" for a pilot logbook shell and "Aircraft" otherwise.
        val type = listOf(dto.make, dto.model)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(" ")
            .ifBlank { if (dto.pilotLogbookShell) "Pilot logbook" else "Aircraft" }
        // All usage figures come from one usageMinutes call, so the airframe, engine, TSMOH and
        // propeller values reflect the same inputs.
        val usage = usageMinutes(dto, flights, componentLogs, lifeLimited, records)
        // Landings add the acquisition figure to the landings on qualifying flights: "120" at
        // acquisition and two flights with 3 and 1 landings give 124. An unparseable or negative
        // acquisition value counts as 0.
        val totalLandings = parseLandingsAtAcquisition(dto.landingsAtAcquisition) +
            loggedLandingsFromPilotLogbooks(dto, flights, crew)
        // Arguments up to photoFileId bind by position to the entity constructor's parameters. A
        // blank registration is stored as "—", and a blank fuel unit defaults to "litre".
        return AircraftEntity(
            dto.id,
            tenantId,
            dto.registration.ifBlank { "—" },
            type,
            dto.serialNumber,
            dto.homeBase,
            dto.authority,
            statusOf(dto),
            usage.airframeMinutes,
            usage.engineTotalMinutes,
            usage.engineTsmohBaselineMinutes,
            usage.engineTsmohMinutes,
            usage.propTsnMinutes,
            totalLandings,
            null,
            dto.fuelOnboardQuantity.trim(),
            dto.fuelOnboardUnit.trim().ifBlank { "litre" },
            dto.photoFileId.trim(),
            pilotLogbookShell = dto.pilotLogbookShell,
            mtomKg = dto.mtomKg.trim(),
        )
    }

    fun toPilot(
        dto: PlatformCrewDto,
        tenantId: String,
        localId: String,
        allCrew: List<PlatformCrewDto>,
        sessionEmail: String?,
        sessionUserId: String?,
    ): PilotEntity {
        // A blank licence number falls back to the licence type, and a blank medical expiry
        // becomes null. The e-mail comes from crewEmail, which is empty unless the row can be tied
        // to the session.
        val pilotDto = PilotDto(
            dto.id,
            tenantId,
            dto.name.ifBlank { "Pilot" },
            crewEmail(dto, allCrew, sessionEmail, sessionUserId),
            dto.role,
            dto.licenceNumber.ifBlank { dto.licenceType },
            dto.medicalExpiry.trim().ifEmpty { null },
            dto.version,
        )
        // Fields that PilotDto does not carry are copied onto the mapped entity afterwards. Linked
        // aircraft ids are joined with commas after blanks are dropped, and the yearly minimum
        // becomes minutes, so "12,5" is stored as 750.
        return PilotMappers.toEntity(pilotDto, tenantId, localId).copy(
            linkedUserId = dto.linkedUserId?.takeIf { it.isNotBlank() },
            linkedAircraftIds = dto.linkedAircraftIds.filter { it.isNotBlank() }.joinToString(","),
            photoFileId = dto.photoFileId.trim(),
            minimumHoursPerYearMinutes = minimumHoursPerYearMinutes(dto.minimumHoursPerYear),
        )
    }

    fun toFlight(dto: PlatformRecordDto, tenantId: String, localId: String): FlightEntity {
        val fields = dto.customFields
        // The flight date prefers the flightDate field over the record's issue date and keeps only
        // the first ten characters.
        val flightDate = str(fields, "flightDate").ifBlank { dto.issueDate }.take(10)
        // Duration comes from durationMinutes, which tries GMT departure and arrival times before
        // any stored duration.
        val durationMin = durationMinutes(fields)
        val routeLegs = field(fields, "routeLegs")
        // Aliases are tried in order, so routeFrom wins over from, departure and the shorter
        // forms; routeTo below works the same way.
        val routeFrom = field(fields, "routeFrom", "from", "departure", "origin", "dep")
        val routeTo = field(fields, "routeTo", "to", "destination", "dest", "arr")
        // PilotLogLegs reconciles the legs with the primary route. Its route values are used when
        // non-blank; otherwise the raw fields read above are kept.
        val primary = PilotLogLegs.syncPrimaryRouteFields(
            PilotLogLegs.legsFromPrimaryRoute(
                routeLegs,
                routeFrom,
                routeTo,
                str(fields, "departureTimeGmt"),
                str(fields, "arrivalTimeGmt"),
            ),
        )
        // Capacity falls back to flightType and then to P1, which matches what
        // toCreateFlightRecord writes.
        val holderCapacity = field(fields, "holderCapacity", "flightType").ifBlank { "P1" }
        val captain = field(fields, "captain", "pilotName")
        // An absent crew member id becomes an empty string. PIC and dual minutes are passed
        // separately from the total duration.
        return FlightMappers.toEntity(
            FlightDto(
                dto.id,
                dto.aircraftId,
                dto.crewMemberId ?: "",
                flightDate.ifBlank { dto.issueDate.take(10) },
                primary.routeFrom.ifBlank { routeFrom },
                primary.routeTo.ifBlank { routeTo },
                durationMin,
                landings(fields),
                null,
                registrationOf(fields),
                primary.routeLegsJson.ifBlank { routeLegs },
                holderCapacity,
                captain,
                picMinutesFromFields(fields),
                dualMinutesFromFields(fields),
            ),
            tenantId,
            localId,
            dto.catalogId,
        )
    }

    /**
     * Minutes of airframe, engine and propeller usage from acquisition baselines, qualifying
     * flights and component-log hour readings.
     */
    data class AircraftUsageMinutes(
        val airframeMinutes: Int = 0,
        val engineTotalMinutes: Int = 0,
        /** TSMOH baseline for the active engine; null until a starting baseline is configured. */
        val engineTsmohBaselineMinutes: Int? = null,
        /** Engine time since major overhaul (TSN - baseline); 0 when no baseline is set. */
        val engineTsmohMinutes: Int = 0,
        val propTsnMinutes: Int = 0,
    )

    /** Stored TSN minus the active-engine TSMOH baseline; the stored TSMOH when no baseline is recorded. */
    fun engineTsmohMinutes(aircraft: AircraftEntity): Int =
        aircraft.engineTsmohBaselineMinutes?.let { baseline ->
            engineTsmohMinutes(aircraft.engineTotalMinutes, baseline)
        } ?: aircraft.engineTsmohMinutes

    /** Starting TSMOH baseline minutes for the active engine slot (left unless its log is marked right). */
    internal fun engineTsmohBaselineMinutes(
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
    ): Int? {
        // The active engine log is chosen with left before right, so the right-hand baseline is
        // used only when every active engine log for this aircraft is marked right.
        val activeLog = activeEngineComponentLog(componentLogs, dto.id)
        // With no active engine log the left slot is assumed, so engineTsmohBaseline is read.
        val position = activeLog?.let(::componentLogPosition) ?: "left"
        // The result is null when the parser gives no value for the chosen baseline text, and
        // AircraftUsageMinutes treats that as no baseline configured.
        return HoursFormatter.parse(engineTsmohBaselineForPosition(dto, position))
    }

    /**
     * TSMOH is the total minus the baseline, floored at zero: 90000 total minutes with a 60000
     * baseline gives 30000, and with a 95000 baseline gives 0. Without a baseline the result is 0.
     */
    private fun engineTsmohMinutes(engineTotalMinutes: Int, baselineMinutes: Int?): Int =
        baselineMinutes?.let { baseline ->
            (engineTotalMinutes - baseline).coerceAtLeast(0)
        } ?: 0

    /**
     * Only an exact "right" from componentLogPosition selects the second engine's baseline field.
     */
    private fun engineTsmohBaselineForPosition(
        dto: PlatformAircraftDto,
        position: String,
    ): String = if (position == "right") {
        dto.engine2TsmohBaseline.trim()
    } else {
        dto.engineTsmohBaseline.trim()
    }

    /**
     * Any position other than right, ignoring case and surrounding spaces, is treated as left,
     * including a blank one, so there are only ever two slots.
     */
    internal fun componentLogPosition(log: PlatformComponentLogDto): String =
        if (log.position.trim().equals("right", ignoreCase = true)) "right" else "left"

    /**
     * Keeps the active engine logs on this aircraft and sorts them by slot name, where "left"
     * sorts before "right". The stable sort keeps input order within a slot, so the first listed
     * left log wins. currentEngineScope picks by latest install date instead.
     */
    private fun activeEngineComponentLog(
        componentLogs: List<PlatformComponentLogDto>,
        aircraftId: String,
    ): PlatformComponentLogDto? =
        componentLogs
            .filter { log ->
                log.aircraftId == aircraftId &&
                    log.componentType.equals("engine", ignoreCase = true) &&
                    isActiveComponent(log.status)
            }
            .sortedWith(compareBy { componentLogPosition(it) })
            .firstOrNull()

    /**
     * All figures are computed together because the propeller fallback and the TSMOH both depend
     * on the engine total chosen here.
     */
    fun usageMinutes(
        dto: PlatformAircraftDto,
        flights: List<FlightEntity>,
        componentLogs: List<PlatformComponentLogDto> = emptyList(),
        lifeLimited: List<PlatformLifeLimitedComponentDto> = emptyList(),
        records: List<PlatformRecordDto> = emptyList(),
    ): AircraftUsageMinutes {
        // Qualifying flights are those that countsTowardAircraftLogbook accepts: dated after
        // acquisition and on this aircraft or its registration. A pilot logbook shell has none.
        val qualifying = flights.filter { countsTowardAircraftLogbook(it, dto) }
        // Negative durations are floored at zero, so a bad row cannot reduce the total.
        val flownMinutes = qualifying.sumOf { it.durationMin.coerceAtLeast(0) }
        // The rounding correction is signed and counts as zero when it does not parse.
        val airframeRoundingCorrection = HoursFormatter.parse(dto.airframeHoursRoundingCorrection.trim()) ?: 0
        // Airframe minutes are acquisition minutes plus flown minutes plus the correction, floored
        // at zero: 72000 at acquisition, 600 flown and a -30 correction give 72570.
        val airframe = (
            hoursToMinutes(dto.airframeHoursAtAcquisition) + flownMinutes + airframeRoundingCorrection
        ).coerceAtLeast(0)

        // The legacy engine figure is always computed, because it is the fallback whenever the
        // log-chain path yields null.
        val engineFromFlights = legacyEngineTotalMinutes(dto, qualifying, componentLogs, lifeLimited, records)
        // The log-chain path runs only when records are supplied and the aircraft is not a pilot
        // logbook shell. It returns null when no starting engine baseline can be found.
        val engineFromLogs = if (records.isEmpty() || dto.pilotLogbookShell) {
            null
        } else {
            totalEngineMinutes(records, dto, componentLogs, lifeLimited)
        }
        val engine = engineFromLogs ?: engineFromFlights

        // Propeller minutes follow the same split. The engine total is passed in so that either
        // path can fall back to it when no propeller figure exists.
        val propFromFlights = if (records.isEmpty() || dto.pilotLogbookShell) {
            legacyPropellerMinutes(dto, qualifying, componentLogs, lifeLimited, records, engine)
        } else {
            totalPropellerMinutes(records, dto, componentLogs, lifeLimited, engine)
        }

        // The TSMOH baseline comes from the active engine slot, whichever path produced the engine
        // total.
        val tsmohBaseline = engineTsmohBaselineMinutes(dto, componentLogs)
        val tsmoh = engineTsmohMinutes(engine, tsmohBaseline)
        // A null propeller result is stored as 0 rather than as engine minutes.
        return AircraftUsageMinutes(airframe, engine, tsmohBaseline, tsmoh, propFromFlights ?: 0)
    }

    private fun legacyEngineTotalMinutes(
        dto: PlatformAircraftDto,
        qualifying: List<FlightEntity>,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
        records: List<PlatformRecordDto>,
    ): Int {
        // A fitted-unit scope exists only when the engine was changed after acquisition. When it
        // exists, only flights on or after the install date are added.
        val fittedScope = currentEngineScope(dto, componentLogs, lifeLimited)
        val flownOnFittedUnit = flownOnFittedUnit(qualifying, fittedScope)
        // The starting point is the fitted engine's hours at install, or else the aircraft's
        // engine hours at acquisition. The sum is floored at zero.
        val fromLogbooks = ((fittedScope?.startingMinutes ?: hoursToMinutes(dto.engineHoursAtAcquisition)) + flownOnFittedUnit)
            .coerceAtLeast(0)
        // The newest positive engine-log reading is taken as a separate estimate. Only readings
        // dated on or after the install date count, or on or after the acquisition date when there
        // is no scope.
        val legacy = latestComponentLogMinutes(
            records,
            dto,
            listOf("-engine-log"),
            fittedScope?.installDate.orEmpty().ifBlank { dto.acquiredAt.trim().take(10) },
        )
        // The larger figure wins: 60600 from logbooks against a 61000 reading gives 61000. With no
        // reading the logbook sum stands.
        return maxOf(fromLogbooks, legacy)
    }

    private fun legacyPropellerMinutes(
        dto: PlatformAircraftDto,
        qualifying: List<FlightEntity>,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
        records: List<PlatformRecordDto>,
        engine: Int?,
    ): Int {
        val propScope = currentPropellerScope(dto, componentLogs, lifeLimited)
        val flownOnFittedUnit = flownOnFittedUnit(qualifying, propScope)
        // There are three cases. A fitted propeller adds flights since its install to its starting
        // minutes. Otherwise a non-blank propeller acquisition value adds every qualifying flight.
        // Otherwise propeller time is taken as the engine total.
        val fromFlights = when {
            propScope != null -> (propScope.startingMinutes + flownOnFittedUnit).coerceAtLeast(0)
            dto.propellerHoursAtAcquisition.isNotBlank() ->
                (hoursToMinutes(dto.propellerHoursAtAcquisition) + qualifying.sumOf { it.durationMin.coerceAtLeast(0) })
                    .coerceAtLeast(0)
            else -> engine ?: 0
        }
        // Both catalog forms are searched. Because "-fixed-prop-log" also ends in "-prop-log", the
        // first suffix alone already matches fixed-prop rows.
        val legacy = latestComponentLogMinutes(
            records,
            dto,
            listOf("-prop-log", "-fixed-prop-log"),
            notBeforeDate = propScope?.installDate.orEmpty().ifBlank { dto.acquiredAt.trim().take(10) },
        )
        // As for the engine, the larger of the flight-based figure and the newest reading is
        // returned.
        return maxOf(fromFlights, legacy)
    }

    private fun totalEngineMinutes(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
    ): Int? {
        // Both chains start from engineHoursStartingBaselineMinutes and return null only when that
        // baseline is missing, so they are either both null or both set.
        val priorLogs = priorEngineLogMinutes(records, dto, componentLogs, lifeLimited)
        val fromEngineLog = totalEngineMinutesFromEngineLog(records, dto, componentLogs, lifeLimited)
        // Any flight that counts toward component hours makes the flight chain authoritative. The
        // engine-log chain is used only when no such flight exists.
        val maintenanceFlights = maintenanceFlightRecords(records, dto).any {
            countsTowardComponentHours(it, dto)
        }
        val total = when {
            maintenanceFlights -> priorLogs
            fromEngineLog != null -> fromEngineLog
            else -> priorLogs
        }
        return applyEngineRoundingCorrection(total, dto)
    }

    private fun totalPropellerMinutes(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
        engine: Int?,
    ): Int? {
        // The first chain adds counted flight durations to the propeller starting baseline. The
        // second returns the newest positive prop-log reading.
        val priorLogs = priorPropellerLogMinutes(records, dto, componentLogs, lifeLimited)
        val fromPropLog = totalPropellerMinutesFromPropLog(records, dto, componentLogs, lifeLimited)
        // When both exist, the larger is used. The last branch re-reads the same starting
        // baseline, so rawTotal is null only when there is no propeller baseline and no positive
        // prop-log reading.
        val rawTotal = when {
            priorLogs != null && fromPropLog != null -> maxOf(priorLogs, fromPropLog)
            priorLogs != null -> priorLogs
            fromPropLog != null -> fromPropLog
            else -> propHoursStartingBaselineMinutes(records, dto, componentLogs, lifeLimited)
        }
        // With no propeller figure at all, engine minutes are used. If a fitted propeller scope or
        // an archived propeller log exists, null is returned instead, and usageMinutes stores it
        // as 0.
        return when {
            rawTotal == null ->
                if (currentPropellerScope(dto, componentLogs, lifeLimited) != null ||
                    hasArchivedComponentLog(componentLogs, dto.id, "propeller")
                ) {
                    null
                } else {
                    engine
                }
            else -> rawTotal
        }
    }

    /** Signed hours correction only adjusts displayed engine TSN. */
    private fun applyEngineRoundingCorrection(minutes: Int?, dto: PlatformAircraftDto): Int? {
        // Null passes through unchanged. A correction of -90 applied to 60000 gives 59910, and the
        // sum is floored at zero. An unparseable or zero correction leaves the value as it was.
        val base = minutes ?: return null
        val correctionMinutes = HoursFormatter.parse(dto.engineHoursRoundingCorrection.trim())
        return if (correctionMinutes == null || correctionMinutes == 0) {
            base
        } else {
            (base + correctionMinutes).coerceAtLeast(0)
        }
    }

    /** Add flight durations to the hobbs/run-time baseline captured at install or latest engine log. */
    private fun priorEngineLogMinutes(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
    ): Int? {
        // With no baseline there is no chain, and usageMinutes then falls back to the legacy
        // engine figure.
        val baseline = engineHoursStartingBaselineMinutes(records, dto, componentLogs, lifeLimited) ?: return null
        // Example: from a 60000 baseline, a flight with Hobbs 60100 sets 60100 and the next flight
        // with 90 minutes makes 60190. A later Hobbs of 60150 is then ignored because it is lower.
        var total = baseline
        val currentEngineScope = currentEngineScope(dto, componentLogs, lifeLimited)
        // Flights arrive oldest first, so cumulative readings are applied in date order.
        maintenanceFlightRecords(records, dto).forEach { flight ->
            if (currentEngineScope != null) {
                val flightDate = recordDate(flight)
                // Flights dated before the current engine's install belong to an earlier engine
                // and are skipped. Undated flights are kept, and an empty install date skips
                // nothing because no text sorts before it.
                if (flightDate.isNotEmpty() && flightDate < currentEngineScope.installDate) {
                    return@forEach
                }
            }
            if (!countsTowardComponentHours(flight, dto)) return@forEach
            // Hobbs values are cumulative readings, not deltas from the prior flight.
            val hobbs = hobbsReadingMinutes(flight.customFields)
            if (hobbs != null) {
                // A Hobbs reading only ever raises the total, so an older or lower reading cannot
                // wind it back.
                if (hobbs >= total) total = hobbs
            } else {
                // Without a Hobbs reading, the flight adds its own duration or the run time on its
                // linked engine log.
                val durationForChain = flightDurationForEngineChainMinutes(
                    flight = flight,
                    records = records,
                    dto = dto,
                    componentLogs = componentLogs,
                )
                if (durationForChain != null && durationForChain > 0) {
                    total += durationForChain
                } else {
                    // With no usable duration, an absolute engine-hours reading on the flight, or
                    // else on the linked engine log, is used when it is at least the running
                    // total.
                    val linkedEngine = linkedEngineLogForFlight(records, dto, componentLogs, flight.id)
                    val forecastReading = flightEngineHoursMinutes(flight) ?: componentLogHoursMinutes(linkedEngine)
                    if (forecastReading != null && forecastReading >= total) {
                        total = forecastReading
                    }
                }
            }
        }
        return total
    }

    private fun totalEngineMinutesFromEngineLog(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
    ): Int? {
        val baseline = engineHoursStartingBaselineMinutes(records, dto, componentLogs, lifeLimited) ?: return null
        var total = baseline
        // Engine-log entries are replayed oldest first over the shared starting baseline.
        engineLogRecords(records, dto, componentLogs).sortedWith(::compareRecordsOldestFirst).forEach { record ->
            if (isEngineFlightLogEntry(record)) {
                /**
                 * A flight entry counts only if its linked flight record is in the list. Entries
                 * whose flight is missing are skipped.
                 */
                val flight = record.linkedRecordId?.takeIf { it.isNotBlank() }?.let { flightId ->
                    records.firstOrNull { it.id == flightId }
                }
                /**
                 * The linked flight must count toward component hours, and that is what applies
                 * the after-acquisition date rule to flight entries.
                 */
                if (flight == null || !countsTowardComponentHours(flight, dto)) return@forEach
                /**
                 * A positive run time is added as a delta. Otherwise the entry's own hours reading
                 * replaces the total, even when it is lower.
                 */
                val runTime = parseLogMinutes(field(record.customFields, "engineRunTime"))
                if (runTime != null && runTime > 0) {
                    total += runTime
                    return@forEach
                }
                componentLogHoursMinutes(record)?.let { total = it }
            } else if (isOnOrAfterAcquisitionDate(recordDate(record), dto.acquiredAt)) {
                // Maintenance entries on or after acquisition reset the total to their reading.
                // Example: from a 60000 baseline, a 120-minute flight entry gives 60120, then a
                // maintenance reading of 60500 sets 60500.
                componentLogHoursMinutes(record)?.let { total = it }
            }
        }
        return total
    }

    private fun priorPropellerLogMinutes(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
    ): Int? {
        // This has the same shape as priorEngineLogMinutes, but only durations are added; Hobbs
        // and absolute engine readings play no part for the propeller.
        val baseline = propHoursStartingBaselineMinutes(records, dto, componentLogs, lifeLimited) ?: return null
        var total = baseline
        val propScope = currentPropellerScope(dto, componentLogs, lifeLimited)
        maintenanceFlightRecords(records, dto).forEach { flight ->
            if (propScope != null) {
                val flightDate = recordDate(flight)
                // Flights before the fitted propeller's install date are skipped, while undated
                // flights still count.
                if (flightDate.isNotEmpty() && flightDate < propScope.installDate) {
                    return@forEach
                }
            }
            if (!countsTowardComponentHours(flight, dto)) return@forEach
            val durationForChain = flightDurationForEngineChainMinutes(
                flight = flight,
                records = records,
                dto = dto,
                componentLogs = componentLogs,
            )
            // A flight with no positive duration, from either the record or its linked engine log,
            // adds nothing.
            if (durationForChain != null && durationForChain > 0) {
                total += durationForChain
            }
        }
        return total
    }

    private fun totalPropellerMinutesFromPropLog(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
    ): Int? {
        val propScope = currentPropellerScope(dto, componentLogs, lifeLimited)
        var total: Int? = null
        // Readings are scanned oldest first, and each positive one replaces the last. The result
        // is therefore the newest dated reading, not the highest, and null when none qualifies.
        propLogRecords(records, dto, componentLogs)
            .sortedWith(::compareRecordsOldestFirst)
            .forEach { record ->
                if (!isOnOrAfterAcquisitionDate(recordDate(record), dto.acquiredAt)) return@forEach
                // When a propeller was fitted later, entries must also be on or after its install
                // date.
                if (propScope != null) {
                    val recordDate = recordDate(record)
                    if (recordDate.isNotEmpty() && recordDate < propScope.installDate) return@forEach
                }
                componentLogHoursMinutes(record)?.takeIf { it > 0 }?.let { total = it }
            }
        return total
    }

    private fun propHoursStartingBaselineMinutes(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
    ): Int? {
        // Starting points are tried in order: the fitted propeller's starting minutes (which may
        // be zero), positive propeller hours at acquisition, positive engine hours at acquisition,
        // and finally the newest positive reading on an acquisition prop-log entry.
        val currentPropScope = currentPropellerScope(dto, componentLogs, lifeLimited)
        if (currentPropScope != null) return currentPropScope.startingMinutes
        hoursToMinutes(dto.propellerHoursAtAcquisition).takeIf { it > 0 }?.let { return it }
        hoursToMinutes(dto.engineHoursAtAcquisition).takeIf { it > 0 }?.let { return it }

        var baseline: Int? = null
        propLogRecords(records, dto, componentLogs)
            .sortedWith(::compareRecordsOldestFirst)
            .forEach { record ->
                if (!isOnOrAfterAcquisitionDate(recordDate(record), dto.acquiredAt)) return@forEach
                val maintenanceType = field(record.customFields, "maintenanceType").trim().lowercase()
                val title = record.title.trim().lowercase()
                // An entry is an acquisition entry when its maintenance type is exactly
                // acquisition or its title contains the word, both compared in lower case.
                val isAcquisition = maintenanceType == "acquisition" || title.contains("acquisition")
                if (!isAcquisition) return@forEach
                componentLogHoursMinutes(record)?.takeIf { it > 0 }?.let { baseline = it }
            }
        return baseline
    }

    private fun engineHoursStartingBaselineMinutes(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
    ): Int? {
        // A fitted engine's starting minutes take priority even when they are zero. Acquisition
        // hours are used next, but only when positive.
        currentEngineScope(dto, componentLogs, lifeLimited)?.let { return it.startingMinutes }
        hoursToMinutes(dto.engineHoursAtAcquisition).takeIf { it > 0 }?.let { return it }
        // Fallback only when the aircraft row has no installed hour reading.
        var baseline: Int? = null
        // The fallback replays non-flight engine-log entries on or after acquisition, oldest
        // first, and keeps the newest positive reading. Flight entries are left to the chains,
        // which add their run times.
        engineLogRecords(records, dto, componentLogs)
            .sortedWith(::compareRecordsOldestFirst)
            .forEach { record ->
                if (!isOnOrAfterAcquisitionDate(recordDate(record), dto.acquiredAt)) return@forEach
                if (isEngineFlightLogEntry(record)) return@forEach
                componentLogHoursMinutes(record)?.takeIf { it > 0 }?.let { baseline = it }
            }
        return baseline
    }

    /**
     * Holds the install date (a year-month-day prefix, possibly empty) and the unit's minutes at
     * install. Flights before the date are treated as belonging to an earlier unit.
     */
    private data class FittedHourScope(
        val installDate: String,
        val startingMinutes: Int,
    )

    private fun currentEngineScope(
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
    ): FittedHourScope? {
        /**
         * The active engine log with the greatest install text is the fitted engine. When there is
         * none, life-limited engine components stand in.
         */
        val activeEngine = componentLogs
            .filter { it.aircraftId == dto.id && it.componentType.equals("engine", ignoreCase = true) }
            .filter { isActiveComponent(it.status) }
            .maxByOrNull { it.installedAt.trim() } ?: run {
                val aircraftInstall = dto.acquiredAt.trim().take(10)
                // Among life-limited components, the latest-installed engine gives a scope only if
                // both dates are present and it was fitted strictly after acquisition. The scope
                // then starts from its hours at install.
                return lifeLimited
                    .filter {
                        it.aircraftId == dto.id &&
                            it.kind.trim().equals("engine", ignoreCase = true)
                    }
                    .maxByOrNull { it.installDate.trim() }
                    ?.let { comp ->
                        val fitted = comp.installDate.trim().take(10)
                        if (aircraftInstall.isNotEmpty() && fitted.isNotEmpty() && fitted > aircraftInstall) {
                            FittedHourScope(fitted, hoursToMinutes(comp.hoursAtInstall))
                        } else {
                            null
                        }
                    }
            }
        /**
         * Archived engine logs show that an engine was removed, and they force a scope even when
         * the active log's install date is not after acquisition.
         */
        val removed = componentLogs
            .filter { it.aircraftId == dto.id && it.componentType.equals("engine", ignoreCase = true) }
            .filter { it.status.equals("archived", ignoreCase = true) }
        val aircraftInstall = dto.acquiredAt.trim().take(10)
        val installed = activeEngine.installedAt.trim().take(10)
        /**
         * With no removal and no install after acquisition, the engine has been on since
         * acquisition, so there is no separate scope and acquisition hours apply.
         */
        if (removed.isEmpty() && (aircraftInstall.isEmpty() || installed.isEmpty() || installed <= aircraftInstall)) {
            return null
        }
        /**
         * The scope date is the active log's install date when that is after acquisition.
         * Otherwise it is the latest removal date among archived engines, and otherwise the
         * install date as given, which may be empty.
         */
        val explicitInstallDate = if (aircraftInstall.isNotEmpty() && installed.isNotEmpty() && installed > aircraftInstall) {
            installed
        } else {
            removed.mapNotNull { it.removedAt?.trim()?.take(10)?.takeIf { date -> date.isNotEmpty() } }
                .maxOrNull() ?: installed
        }
        /**
         * Starting minutes always come from the active log's hours at install, whichever date was
         * chosen.
         */
        return FittedHourScope(explicitInstallDate, hoursToMinutes(activeEngine.hoursAtInstall))
    }

    private fun currentPropellerScope(
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        lifeLimited: List<PlatformLifeLimitedComponentDto>,
    ): FittedHourScope? {
        // Mirrors currentEngineScope for the propeller; the only difference is the life-limited
        // fallback below.
        val activeProp = componentLogs
            .filter { it.aircraftId == dto.id && it.componentType.equals("propeller", ignoreCase = true) }
            .filter { isActiveComponent(it.status) }
            .maxByOrNull { it.installedAt.trim() } ?: run {
                val aircraftInstall = dto.acquiredAt.trim().take(10)
                return lifeLimited
                    .filter { it.aircraftId == dto.id && isPropellerLifeKind(it.kind) }
                    .maxByOrNull { it.installDate.trim() }
                    ?.let { comp ->
                        val fitted = comp.installDate.trim().take(10)
                        if (aircraftInstall.isNotEmpty() && fitted.isNotEmpty() && fitted > aircraftInstall) {
                            // A life-limited propeller contributes its hours at install only when
                            // its basis is propeller. Any other basis starts the fitted propeller
                            // at zero.
                            val startingMinutes = if (comp.hoursBasis.trim().equals("propeller", ignoreCase = true)) {
                                hoursToMinutes(comp.hoursAtInstall)
                            } else {
                                0
                            }
                            FittedHourScope(fitted, startingMinutes)
                        } else {
                            null
                        }
                    }
            }
        val removed = componentLogs
            .filter { it.aircraftId == dto.id && it.componentType.equals("propeller", ignoreCase = true) }
            .filter { it.status.equals("archived", ignoreCase = true) }
        val aircraftInstall = dto.acquiredAt.trim().take(10)
        val installed = activeProp.installedAt.trim().take(10)
        if (removed.isEmpty() && (aircraftInstall.isEmpty() || installed.isEmpty() || installed <= aircraftInstall)) {
            return null
        }
        val explicitInstallDate = if (aircraftInstall.isNotEmpty() && installed.isNotEmpty() && installed > aircraftInstall) {
            installed
        } else {
            removed.mapNotNull { it.removedAt?.trim()?.take(10)?.takeIf { date -> date.isNotEmpty() } }
                .maxOrNull() ?: installed
        }
        return FittedHourScope(explicitInstallDate, hoursToMinutes(activeProp.hoursAtInstall))
    }

    /**
     * A blank status counts as active, so rows without a status are treated as fitted.
     */
    private fun isActiveComponent(status: String): Boolean {
        val normalized = status.trim().lowercase()
        return normalized.isEmpty() || normalized == "active"
    }

    /**
     * Every kind starting with "propeller" qualifies, which already covers the two exact names.
     */
    private fun isPropellerLifeKind(kind: String): Boolean {
        val normalized = kind.trim().lowercase()
        return normalized == "propeller_blades" ||
            normalized == "propeller" ||
            normalized.startsWith("propeller")
    }

    private fun flownOnFittedUnit(
        qualifying: List<FlightEntity>,
        scope: FittedHourScope?,
    ): Int {
        // Without a scope or an install date, every qualifying flight counts.
        if (scope == null || scope.installDate.isBlank()) {
            return qualifying.sumOf { it.durationMin.coerceAtLeast(0) }
        }
        return qualifying
            .filter { onOrAfterInstall(it.date, scope.installDate) }
            .sumOf { it.durationMin.coerceAtLeast(0) }
    }

    /**
     * Undated flights and a blank install date both count as on or after install. Dates compare as
     * text, so the order holds only for year-month-day strings.
     */
    private fun onOrAfterInstall(flightDate: String, installDate: String): Boolean {
        val f = flightDate.trim().take(10)
        if (f.isEmpty() || installDate.isBlank()) return true
        return f >= installDate
    }

    /**
     * Maps a life basis to a usage figure. "component" uses airframe minutes here, and an unknown
     * or blank basis uses engine minutes.
     */
    private fun basisMinutes(hoursBasis: String, usage: AircraftUsageMinutes): Int =
        when (hoursBasis.trim().lowercase()) {
            "airframe" -> usage.airframeMinutes
            "propeller" -> usage.propTsnMinutes
            "component" -> usage.airframeMinutes
            else -> usage.engineTotalMinutes
        }

    /** Flight duration from the record, else the linked engine log's run time; null when neither is positive. */
    private fun flightDurationForEngineChainMinutes(
        flight: PlatformRecordDto,
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
    ): Int? {
        // The record's duration comes from durationMinutes, so GMT times and pilot column sums
        // also count as a flight duration here.
        durationMinutes(flight.customFields).takeIf { it > 0 }?.let { return it }
        val linkedEngine = linkedEngineLogForFlight(records, dto, componentLogs, flight.id)
        parseLogMinutes(linkedEngine?.customFields?.let { field(it, "engineRunTime") })
            ?.takeIf { it > 0 }
            ?.let { return it }
        return null
    }

    /** Hobbs reading in minutes; null unless positive. */
    private fun hobbsReadingMinutes(fields: Map<String, kotlinx.serialization.json.JsonElement>): Int? =
        parseLogMinutes(field(fields, "hobbsReading"))?.takeIf { it > 0 }

    /** Engine hours reading recorded on a flight. */
    private fun flightEngineHoursMinutes(record: PlatformRecordDto): Int? =
        parseLogMinutes(field(record.customFields, "engineHours"))

    /** Hobbs/run-time anchor from a maintenance entry. */
    private fun componentLogHoursMinutes(record: PlatformRecordDto?): Int? {
        if (record == null) return null
        // currentHours is preferred, and hoursAtMaintenance is read only when currentHours is
        // blank.
        return parseLogMinutes(field(record.customFields, "currentHours", "hoursAtMaintenance"))
    }

    private fun parseLogMinutes(raw: String?): Int? {
        // Null input gives null. Otherwise the result is whatever the hours parser returns for the
        // trimmed text.
        val v = raw?.trim() ?: return null
        return HoursFormatter.parse(v).takeIf { it != null }
    }

    /**
     * Gathers the flight rows that drive component hours: pilot flights on this aircraft, pilot
     * flights on other aircraft ids with the same registration, and engineering flights on this
     * aircraft, all returned oldest first.
     */
    private fun maintenanceFlightRecords(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
    ): List<PlatformRecordDto> {
        val pilotCatalogId = pilotFlightCatalogId(dto.authority)
        val engineeringCatalogId = engineeringFlightCatalogId(dto.authority)
        // Only records with a blank or active lifecycle take part.
        val usable = records.filter { isUsableLifecycle(it.lifecycle) }
        val seen = mutableSetOf<String>()
        val ordered = mutableListOf<PlatformRecordDto>()

        // Pilot flight rows on this aircraft first, then rows on other ids matching its registration.
        usable.filter { it.catalogId == pilotCatalogId && it.aircraftId == dto.id }
            .sortedWith { a, b -> compareRecordsOldestFirst(a, b) }
            .forEach { row ->
                seen.add(maintenanceFlightFingerprint(row))
                // Rows on this aircraft are all kept, even when two share a fingerprint. Their
                // fingerprints are recorded only to suppress copies that arrive under another
                // aircraft id.
                ordered.add(row)
            }
        usable.filter { it.catalogId == pilotCatalogId && it.aircraftId != dto.id && recordBelongsToAircraft(it, dto) }
            .sortedWith { a, b -> compareRecordsOldestFirst(a, b) }
            .forEach { row ->
                val fp = maintenanceFlightFingerprint(row)
                // A row from another aircraft id is dropped when its date, registration and
                // duration text match a row already seen. Because seen.add returns false for such
                // repeats, later duplicates among the borrowed rows are dropped too.
                if (seen.add(fp)) ordered.add(row)
            }

        // Engineering flights skip the fingerprint check and are always included.
        usable.filter { it.catalogId == engineeringCatalogId && it.aircraftId == dto.id }
            .forEach { ordered.add(it) }

        // The merged list is re-sorted by date and then id, so callers can replay it in order.
        return ordered.sortedWith { a, b -> compareRecordsOldestFirst(a, b) }
    }

    private fun maintenanceFlightFingerprint(record: PlatformRecordDto): String {
        val fields = record.customFields
        val date = recordDate(record).ifBlank { record.issueDate.trim().take(10) }
        val registration = registrationOf(fields)
        val duration = field(fields, "airframeTime", "totalTime", "flightDuration")
        // The fingerprint joins date, raw registration text and the first duration field present
        // with bars, such as "<date>|G-ABCD|1.5". Registrations are not normalised here, so
        // differences in spacing or case give different fingerprints.
        return "$date|$registration|$duration"
    }

    internal fun countsTowardComponentHours(record: PlatformRecordDto, dto: PlatformAircraftDto): Boolean {
        // Pilot logbook shells accumulate no component hours.
        if (dto.pilotLogbookShell) return false
        val acquisition = dto.acquiredAt.trim().take(10)
        // With an acquisition date set, only records dated strictly after it count, and undated
        // records do not count.
        if (acquisition.isNotEmpty() && !isAfterAcquisitionDate(recordDate(record), acquisition)) return false
        // A record on this aircraft id counts unless both registrations are present and differ.
        if (record.aircraftId == dto.id) {
            val shell = normalizeRegistration(dto.registration)
            val flightReg = normalizeRegistration(registrationOf(record.customFields))
            return shell.isEmpty() || flightReg.isEmpty() || shell == flightReg
        }
        // A record on another id counts only with an exact registration match, or when neither
        // side has a registration.
        return isFlightOnRegisteredAircraft(record.customFields, dto)
    }

    internal fun isFlightOnRegisteredAircraft(
        fields: Map<String, kotlinx.serialization.json.JsonElement>,
        dto: PlatformAircraftDto,
    ): Boolean {
        val shell = normalizeRegistration(dto.registration)
        val flightReg = normalizeRegistration(registrationOf(fields))
        // Registrations are compared after whitespace is removed and letters are uppercased, so "
        // g-ab cd" matches "G-ABCD". Both blank is a match, but exactly one blank is not.
        if (shell.isEmpty() && flightReg.isEmpty()) return true
        if (flightReg.isEmpty() || shell.isEmpty()) return false
        return flightReg == shell
    }

    private fun engineLogRecords(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
    ): List<PlatformRecordDto> {
        val catalogId = engineLogCatalogId(dto.authority)
        // The current engine log is the active one with the latest install text. Records tied to
        // any other engine log are excluded.
        val currentEngine = componentLogs
            .filter { it.aircraftId == dto.id && it.componentType.equals("engine", ignoreCase = true) }
            .filter { isActiveComponent(it.status) }
            .maxByOrNull { it.installedAt.trim() }
        val currentEngineLogId = currentEngine?.id
        // A record must be usable, belong to this aircraft by id or registration, and sit exactly
        // in this authority's engine-log catalog. It must also have either no component log or the
        // current engine's log; with no active engine log, the component link is not checked.
        return records.filter { record ->
            isUsableLifecycle(record.lifecycle) &&
                recordBelongsToAircraft(record, dto) &&
                record.catalogId == catalogId &&
                (currentEngineLogId == null || record.componentLogId.isNullOrBlank() || record.componentLogId == currentEngineLogId)
        }
    }

    private fun propLogRecords(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
    ): List<PlatformRecordDto> {
        val catalogId = propLogCatalogId(dto.authority, dto.propellerType)
        val currentProp = componentLogs
            .filter { it.aircraftId == dto.id && it.componentType.equals("propeller", ignoreCase = true) }
            .filter { isActiveComponent(it.status) }
            .maxByOrNull { it.installedAt.trim() }
        val currentPropLogId = currentProp?.id
        return records
            .filter { isUsableLifecycle(it.lifecycle) }
            .filter { record ->
                val recCatalog = record.catalogId.trim().lowercase()
                val targetCatalog = catalogId.lowercase()
                // Match exact catalog or any prop-log when propellerType is not set.
                val catalogMatch = recCatalog == targetCatalog ||
                    (dto.propellerType.isBlank() && (recCatalog.endsWith("-prop-log") || recCatalog.endsWith("-fixed-prop-log")))
                // As in engineLogRecords, rows linked to a different propeller log are excluded
                // only while an active propeller log exists.
                recordBelongsToAircraft(record, dto) &&
                    catalogMatch &&
                    (currentPropLogId == null || record.componentLogId.isNullOrBlank() || record.componentLogId == currentPropLogId)
            }
    }

    /**
     * Finds the engine-log record written for a flight. Only the same aircraft id is accepted, not
     * a registration match, together with the exact engine-log catalog, a usable lifecycle and a
     * compatible component log. The first match in list order is returned.
     */
    private fun linkedEngineLogForFlight(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        flightId: String,
    ): PlatformRecordDto? {
        val catalogId = engineLogCatalogId(dto.authority)
        val currentEngineLogId = componentLogs
            .filter { it.aircraftId == dto.id && it.componentType.equals("engine", ignoreCase = true) }
            .filter { isActiveComponent(it.status) }
            .maxByOrNull { it.installedAt.trim() }
            ?.id
        return records.firstOrNull { record ->
            record.aircraftId == dto.id &&
                record.catalogId == catalogId &&
                (record.linkedRecordId ?: "") == flightId &&
                isUsableLifecycle(record.lifecycle) &&
                (
                    currentEngineLogId == null ||
                        record.componentLogId.isNullOrBlank() ||
                        record.componentLogId == currentEngineLogId
                    )
        }
    }

    private fun isEngineFlightLogEntry(record: PlatformRecordDto): Boolean {
        val maintenanceType = field(record.customFields, "maintenanceType").trim().lowercase()
        // A record is a flight entry when its maintenance type is flight in any case, or when it
        // links to any other record; toCreateEngineLogRecord sets both.
        return maintenanceType == "flight" || !record.linkedRecordId.isNullOrBlank()
    }

    private fun hasArchivedComponentLog(
        componentLogs: List<PlatformComponentLogDto>,
        aircraftId: String,
        componentType: String,
    ): Boolean = componentLogs.any {
        // True when any archived log of the given type exists for the aircraft, whatever its
        // dates.
        it.aircraftId == aircraftId &&
            it.componentType.equals(componentType, ignoreCase = true) &&
            it.status.equals("archived", ignoreCase = true)
    }

    internal fun compareRecordsOldestFirst(a: PlatformRecordDto, b: PlatformRecordDto): Int {
        // Dates compare as text. Undated records have an empty date and so sort before all dated
        // ones.
        val dateDiff = recordDate(a).compareTo(recordDate(b))
        if (dateDiff != 0) return dateDiff
        // Ties fall back to id, so the order is the same however the input was arranged.
        return a.id.compareTo(b.id)
    }

    private fun isAfterAcquisitionDate(entryDate: String, acquiredAt: String): Boolean {
        val acquired = acquiredAt.trim().take(10)
        // The entry must be strictly after acquisition. A missing acquisition date or entry date
        // gives false, so such entries never count.
        if (acquired.isEmpty()) return false
        val entry = entryDate.trim().take(10)
        if (entry.isEmpty()) return false
        return entry > acquired
    }

    private fun isOnOrAfterAcquisitionDate(entryDate: String, acquiredAt: String): Boolean {
        val acquired = acquiredAt.trim().take(10)
        // Unlike isAfterAcquisitionDate, a missing date on either side passes, and the acquisition
        // day itself is included.
        if (acquired.isEmpty()) return true
        val entry = entryDate.trim().take(10)
        if (entry.isEmpty()) return true
        return entry >= acquired
    }

    /**
     * Latest positive hour reading from component-log records of this aircraft whose catalog ends
     * with one of [catalogSuffixes]; entries dated before [notBeforeDate] are skipped.
     * Rows on another aircraft id are accepted when their registration matches.
     */
    internal fun latestComponentLogMinutes(
        records: List<PlatformRecordDto>,
        dto: PlatformAircraftDto,
        catalogSuffixes: List<String>,
        notBeforeDate: String,
        componentLogId: String = "",
    ): Int {
        // Pilot logbook shells have no component readings, so 0 is returned.
        if (dto.pilotLogbookShell) return 0
        val suffixes = catalogSuffixes.map { it.lowercase() }
        // A non-blank componentLogId restricts rows to those linked to that component log.
        val linkId = componentLogId.trim()
        return records
            .filter { isUsableLifecycle(it.lifecycle) }
            .filter { record ->
                val id = record.catalogId.trim().lowercase()
                // Suffixes are matched case-insensitively against the trimmed catalog id.
                suffixes.any { id.endsWith(it) } &&
                    recordBelongsToAircraft(record, dto) &&
                    (linkId.isEmpty() || (record.componentLogId ?: "") == linkId)
            }
            .sortedBy { recordDate(it) }
            .fold(0) { latest, record ->
                val recordDate = recordDate(record)
                // Undated rows and a blank limit skip nothing.
                if (notBeforeDate.isNotEmpty() && recordDate.isNotEmpty() && recordDate < notBeforeDate) {
                    return@fold latest
                }
                // currentHours is preferred. An unparseable or blank value counts as 0 and is
                // passed over.
                val minutes = hoursToMinutes(
                    field(record.customFields, "currentHours", "hoursAtMaintenance"),
                )
                // Each later positive reading replaces the earlier one: readings of 61000, 61500
                // and then 0 in date order give 61500. With no positive reading the result is 0.
                if (minutes > 0) minutes else latest
            }
    }

    internal fun recordBelongsToAircraft(record: PlatformRecordDto, dto: PlatformAircraftDto): Boolean {
        // A record with the same aircraft id always belongs. Otherwise both normalised
        // registrations must be present and equal, so an aircraft without a registration never
        // claims rows from other ids.
        if (record.aircraftId == dto.id) return true
        val shell = normalizeRegistration(dto.registration)
        val reg = normalizeRegistration(registrationOf(record.customFields))
        return shell.isNotEmpty() && reg.isNotEmpty() && shell == reg
    }

    /**
     * The issue date wins. flightDate, date and logDate fill in only when it is blank, and the
     * result is at most ten characters.
     */
    internal fun recordDate(record: PlatformRecordDto): String =
        record.issueDate.trim().take(10).ifBlank {
            field(
                record.customFields,
                "flightDate",
                "date",
                "logDate",
            ).trim().take(10)
        }

    /** Usage minutes on the component's life basis (airframe, propeller, component or engine). */
    fun lifeLimitedBasisMinutes(component: ComponentEntity, aircraft: AircraftEntity): Int =
        when (component.lifeBasis.trim().lowercase()) {
            "airframe" -> aircraft.airframeMinutes
            "propeller" -> aircraft.propTsnMinutes
            "component" -> component.currentBasisMinutes.coerceAtLeast(0)
            else -> aircraft.engineTotalMinutes
        }

    /** Percentage of the life limit consumed; 0 when no limit is set. */
    fun lifeUsedPercent(consumedMinutes: Int, limitMinutes: Int): Int =
        if (limitMinutes <= 0) {
            // Without a limit the percentage is 0. Otherwise it is rounded and floored at zero but
            // not capped, so 30000 consumed of 120000 gives 25 and 150000 gives 125.
            0
        } else {
            (100.0 * consumedMinutes / limitMinutes).roundToInt().coerceAtLeast(0)
        }

    fun lifeUsedPercent(component: ComponentEntity, aircraft: AircraftEntity): Int {
        // Consumption is the basis reading minus the reading at install, floored at zero.
        val consumed = (
            lifeLimitedBasisMinutes(component, aircraft) - component.hoursAtInstallMinutes
        ).coerceAtLeast(0)
        return lifeUsedPercent(consumed, component.lifeLimitMinutes)
    }

    /**
     * Unlike lifeLimitedBasisMinutes, a component basis is resolved here from linked component-log
     * readings, falling back to airframe minutes.
     */
    internal fun resolveLifeLimitedBasisMinutes(
        dto: PlatformLifeLimitedComponentDto,
        usage: AircraftUsageMinutes,
        records: List<PlatformRecordDto>,
        aircraftDto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
    ): Int = when (dto.hoursBasis.trim().lowercase()) {
        "airframe" -> usage.airframeMinutes
        "propeller" -> usage.propTsnMinutes
        "component" -> resolveLinkedComponentBasisMinutes(
            dto = dto,
            records = records,
            aircraftDto = aircraftDto,
            componentLogs = componentLogs,
            fallbackMinutes = usage.airframeMinutes,
        )
        else -> usage.engineTotalMinutes
    }

    private fun resolveLinkedComponentBasisMinutes(
        dto: PlatformLifeLimitedComponentDto,
        records: List<PlatformRecordDto>,
        aircraftDto: PlatformAircraftDto,
        componentLogs: List<PlatformComponentLogDto>,
        fallbackMinutes: Int,
    ): Int {
        // Without a linked component log, the airframe figure is used.
        val linkBasis = (dto.componentLogId ?: "").trim()
        if (linkBasis.isEmpty()) return fallbackMinutes
        // Rotor and propeller log catalogs are searched, and only rows linked to this component
        // log are considered.
        val catalogSuffixes = listOf(
            "-heli-main-rotor",
            "-heli-tail-rotor",
            "-main-rotor",
            "-tail-rotor",
            "-prop-log",
            "-fixed-prop-log",
        )
        // Readings dated before the component's install date, or before acquisition when no
        // install date is set, are ignored.
        val fittedDate = dto.installDate.trim().take(10).ifBlank {
            aircraftDto.acquiredAt.trim().take(10)
        }
        val basisMinutes = latestComponentLogMinutes(
            records = records,
            dto = aircraftDto,
            catalogSuffixes = catalogSuffixes,
            notBeforeDate = fittedDate,
            componentLogId = linkBasis,
        )
        // A zero result means no positive reading was found, so the airframe fallback applies.
        return if (basisMinutes > 0) basisMinutes else fallbackMinutes
    }

    private fun isUsableLifecycle(lifecycle: String): Boolean {
        val s = lifecycle.trim().lowercase()
        // A blank lifecycle counts as usable. Any other value except active excludes the record
        // from every calculation in this object.
        return s.isEmpty() || s == "active"
    }

    // ── Syndicate governance ──────────────────────────────────────────────────

    fun toSyndicate(
        dto: PlatformSyndicateDto,
        tenantId: String,
        crew: List<PlatformCrewDto> = emptyList(),
    ): SyndicateEntity {
        val crewById = crew.associateBy { it.id }
        // Only signatories linked to a known crew row with a positive, parseable yearly minimum
        // contribute.
        val minimumCommitments = dto.signatories.mapNotNull { sig ->
            sig.linkedCrewMemberId?.takeIf { it.isNotBlank() }?.let(crewById::get)
                ?.minimumHoursPerYear
                ?.let(::minimumHoursPerYearHours)
                ?.takeIf { it > 0.0 }
        }
        // The most common commitment is taken and rounded to whole hours: commitments of 10, 10
        // and 12 give 10. With no commitments the result is 0.
        val minimumHoursPerYear = consensusDouble(minimumCommitments)
            .roundToInt().coerceAtLeast(0)
        // The name falls back to the record title and then to "Syndicate". Both rates use the most
        // common positive pence value among signatories.
        return SyndicateEntity(
            id = dto.id,
            tenantId = tenantId,
            aircraftId = dto.aircraftId,
            name = dto.syndicateName.ifBlank { dto.title }.ifBlank { "Syndicate" },
            wetRatePence = consensusPence(dto.signatories.map { it.engineFundFeePerHour }),
            monthlyFixedPence = consensusPence(dto.signatories.map { it.monthlyRunningCostMandated }),
            minHoursPerYear = minimumHoursPerYear,
        )
    }

    /**
     * Each signatory becomes one member, in list order. The pilot id is the linked crew member,
     * else the signatory id, else a synthetic "<syndicate id>-sig-<index>", so every row has an
     * id. Year-to-date hours start at 0.
     */
    fun toSyndicateMembers(
        dto: PlatformSyndicateDto,
        tenantId: String,
    ): List<SyndicateMemberEntity> = dto.signatories.mapIndexed { index, sig ->
        SyndicateMemberEntity(
            syndicateId = dto.id,
            pilotId = sig.linkedCrewMemberId
                ?.takeIf { it.isNotBlank() }
                ?: sig.id.ifBlank { "${dto.id}-sig-$index" },
            tenantId = tenantId,
            shareType = sig.shareDescription,
            role = sig.name.ifBlank { "Member" },
            hoursYtdMinutes = 0,
        )
    }

    /**
     * The date keeps the first ten characters of reportedAt, and the summary falls back to the
     * description. Severity is lowercased with "informational" as its default, and status defaults
     * to open. File lists drop blanks and are stored comma-joined.
     */
    fun toSnag(
        dto: PlatformIssueDto,
        tenantId: String,
        localId: String = dto.id,
        fileIds: List<String> = emptyList(),
        localFileUris: List<String> = emptyList(),
    ): SnagEntity = SnagEntity(
        localId = localId,
        id = dto.id,
        tenantId = tenantId,
        aircraftId = dto.aircraftId,
        raisedBy = dto.reportedByCrewMemberId ?: "",
        date = dto.reportedAt.take(10).ifBlank { dto.reportedAt },
        summary = dto.title.ifBlank { dto.description },
        description = dto.description,
        severity = dto.severity.trim().lowercase().ifBlank { "informational" },
        status = dto.status.ifBlank { "open" },
        syncState = SyncState.SYNCED,
        fileIds = fileIds.filter { it.isNotBlank() }.joinToString(","),
        localFileUris = localFileUris.filter { it.isNotBlank() }.joinToString(","),
    )

    /**
     * Text fields are trimmed. Priority defaults to medium and the workflow stage to logged when
     * blank, and the row is marked synced.
     */
    fun toSafetyIssue(
        dto: PlatformSafetyIssueDto,
        tenantId: String,
        localId: String = dto.id,
    ): SafetyIssueEntity = SafetyIssueEntity(
        localId = localId,
        id = dto.id,
        tenantId = tenantId,
        title = dto.title.trim(),
        description = dto.description.trim(),
        priority = dto.priority.ifBlank { "medium" },
        location = dto.location.trim(),
        aircraftId = dto.aircraftId.trim(),
        reportedAt = dto.reportedAt.trim(),
        reportedByName = dto.reportedByName.trim(),
        workflowStage = dto.workflowStage.ifBlank { "logged" },
        notes = dto.notes.trim(),
        syncState = SyncState.SYNCED,
    )

    /**
     * Component logs carry no life limit here, so the life basis is "hours" and usage is 0. The
     * name falls back to the component type with underscores shown as spaces.
     */
    fun toComponent(
        dto: PlatformComponentLogDto,
        tenantId: String,
    ): ComponentEntity = ComponentEntity(
        id = dto.id,
        tenantId = tenantId,
        aircraftId = dto.aircraftId,
        name = dto.makeModel.ifBlank { dto.componentType.replace('_', ' ') },
        partNo = "",
        serial = dto.serialNumber,
        fittedDate = dto.installedAt.takeIf { it.isNotBlank() },
        lifeBasis = "hours",
        lifeUsedPct = 0,
        status = dto.status,
        kind = dto.componentType,
    )

    fun toLifeLimitedComponent(
        dto: PlatformLifeLimitedComponentDto,
        tenantId: String,
        usage: AircraftUsageMinutes,
        aircraftDto: PlatformAircraftDto,
        records: List<PlatformRecordDto> = emptyList(),
        componentLogs: List<PlatformComponentLogDto> = emptyList(),
    ): ComponentEntity {
        // Basis minutes follow the component's hours basis, including linked component-log
        // readings for a component basis.
        val basisMinutes = resolveLifeLimitedBasisMinutes(dto, usage, records, aircraftDto, componentLogs)
        val atInstallMinutes = hoursToMinutes(dto.hoursAtInstall)
        val lifeLimitMinutes = hoursToMinutes(dto.lifeLimitHours)
        // Consumption is the basis minus the hours at install, floored at zero. Example: a 180000
        // basis and 60000 at install against a 120000 limit consume 120000, which is 100 percent.
        val consumed = (basisMinutes - atInstallMinutes).coerceAtLeast(0)
        val pct = if (lifeLimitMinutes <= 0) {
            0
        } else {
            lifeUsedPercent(consumed, lifeLimitMinutes)
        }
        return ComponentEntity(
            id = dto.id,
            tenantId = tenantId,
            aircraftId = dto.aircraftId,
            name = dto.label.ifBlank { dto.kind.replace('_', ' ') }.ifBlank { "Component" },
            partNo = dto.partNumber,
            serial = dto.serialNumber,
            fittedDate = dto.installDate.takeIf { it.isNotBlank() },
            lifeBasis = dto.hoursBasis.ifBlank { "engine" },
            lifeLimitMinutes = lifeLimitMinutes,
            hoursAtInstallMinutes = atInstallMinutes,
            currentBasisMinutes = basisMinutes,
            lifeUsedPct = pct,
            componentLogId = (dto.componentLogId ?: "").trim(),
            status = when {
                // With no limit the component is unconfigured. At 100 percent or more it is
                // overdue, as in the example above.
                lifeLimitMinutes <= 0 -> "unconfigured"
                pct >= 100 -> "overdue"
                else -> "active"
            },
            kind = dto.kind,
        )
    }

    internal fun minimumHoursPerYearMinutes(raw: String): Int =
        minimumHoursPerYearHours(raw)?.let { (it * 60.0).roundToInt().coerceAtLeast(0) } ?: 0

    /**
     * Commas are read as decimal points, so "1,5" gives 1.5 hours, or 90 minutes. Negative,
     * infinite, NaN or unparseable text gives null here and 0 minutes above.
     */
    internal fun minimumHoursPerYearHours(raw: String): Double? =
        raw.trim().replace(',', '.').toDoubleOrNull()?.takeIf { it.isFinite() && it >= 0.0 }

    /**
     * Takes the most common positive value, or 0 when there is none: [5, 5, 3, 0] gives 5. In a
     * tie, one of the tied values is returned.
     */
    internal fun consensusInt(values: List<Int>): Int {
        val positive = values.filter { it > 0 }
        if (positive.isEmpty()) return 0
        return positive.groupingBy { it }.eachCount().maxBy { it.value }.key
    }

    /**
     * Doubles follow the same rule but compare exactly, so 1.0 and 1.00001 count as separate
     * values.
     */
    internal fun consensusDouble(values: List<Double>): Double {
        val positive = values.filter { it > 0.0 }
        if (positive.isEmpty()) return 0.0
        return positive.groupingBy { it }.eachCount().maxBy { it.value }.key
    }

    internal fun consensusPence(rawValues: List<String>): Int {
        // Money strings are parsed to pence first. Amounts that are not above zero after parsing
        // drop out before the most common value is taken.
        val positive = rawValues.map(MoneyFormatter::parseToPence).filter { it > 0 }
        if (positive.isEmpty()) return 0
        return positive.groupingBy { it }.eachCount().maxBy { it.value }.key
    }

    /**
     * Session e-mail for [dto] when it is the signed-in user's crew row, the only crew row,
     * or its name matches the e-mail's local part; empty otherwise.
     */
    fun crewEmail(
        dto: PlatformCrewDto,
        allCrew: List<PlatformCrewDto>,
        sessionEmail: String?,
        sessionUserId: String?,
    ): String {
        val email = sessionEmail?.trim().orEmpty()
        // Without a session e-mail, every crew row gets an empty e-mail.
        if (email.isEmpty()) return ""
        val isSessionUser = !sessionUserId.isNullOrBlank() && dto.linkedUserId == sessionUserId
        // The session user's own row and a lone crew row always get the e-mail. Any other row must
        // match by name.
        if (!isSessionUser && allCrew.size != 1) {
            // Runs of dots, underscores, pluses and hyphens in the local part become single
            // spaces, so "a.pilot" matches the crew name "A Pilot" ignoring case.
            val localName = Regex("[._+-]+").replace(email.substringBefore('@'), " ").trim()
            if (localName.isEmpty() || !dto.name.equals(localName, ignoreCase = true)) return ""
        }
        return email
    }

    /**
     * Landings on qualifying flights, limited to pilots linked to this aircraft when any are.
     */
    internal fun loggedLandingsFromPilotLogbooks(
        dto: PlatformAircraftDto,
        flights: List<FlightEntity>,
        crew: List<PlatformCrewDto>,
    ): Int {
        if (dto.pilotLogbookShell) return 0
        // Crew linked to this aircraft with a non-blank id limit which flights count.
        val linkedPilotIds = crew
            .filter { it.linkedAircraftIds.contains(dto.id) }
            .filter { it.id.isNotBlank() }
            .map { it.id }
            .toSet()
        // When linked pilots exist, only their flights and flights with no pilot count. Otherwise
        // the landings of every qualifying flight are summed, with negatives floored at zero.
        return flights
            .filter { countsTowardAircraftLogbook(it, dto) }
            .filter { flight ->
                linkedPilotIds.isEmpty() ||
                    flight.pilotId.isBlank() ||
                    flight.pilotId in linkedPilotIds
            }
            .sumOf { it.landings.coerceAtLeast(0) }
    }

    // ── helpers ─────────────────────────────────────────────────────────────────

    internal fun parseLandingsAtAcquisition(raw: String): Int =
        raw.trim().toIntOrNull()?.coerceAtLeast(0) ?: 0

    internal fun countsTowardAirframe(flight: FlightEntity, dto: PlatformAircraftDto): Boolean {
        // Unlike countsTowardAircraftLogbook, only flights on this aircraft id count; registration
        // matches on other ids do not.
        if (flight.aircraftId != dto.id) return false
        val acquisition = dto.acquiredAt.trim().take(10)
        val flightDate = flight.date.trim().take(10)
        // With an acquisition date set, undated flights and flights on or before that day are
        // excluded.
        if (acquisition.isNotEmpty() && (flightDate.isEmpty() || flightDate <= acquisition)) {
            return false
        }
        val shell = normalizeRegistration(dto.registration)
        val flightReg = normalizeRegistration(flight.aircraftReg)
        return shell.isEmpty() || flightReg.isEmpty() || shell == flightReg
    }

    /**
     * Includes rows on this aircraft id and rows on other ids with the same registration,
     * dated after acquisition.
     */
    internal fun countsTowardAircraftLogbook(flight: FlightEntity, dto: PlatformAircraftDto): Boolean {
        if (dto.pilotLogbookShell) return false
        val acquisition = dto.acquiredAt.trim().take(10)
        val flightDate = flight.date.trim().take(10)
        if (acquisition.isNotEmpty() && (flightDate.isEmpty() || flightDate <= acquisition)) {
            return false
        }
        val shell = normalizeRegistration(dto.registration)
        val flightReg = normalizeRegistration(flight.aircraftReg)
        // A matching registration counts even when the flight sits under another aircraft id.
        if (shell.isNotEmpty() && flightReg.isNotEmpty() && shell == flightReg) return true
        // On this id the flight counts unless both registrations are set and differ, so a flight
        // logged under another registration is excluded.
        return flight.aircraftId == dto.id && (shell.isEmpty() || flightReg.isEmpty() || shell == flightReg)
    }

    internal fun durationMinutes(fields: Map<String, kotlinx.serialization.json.JsonElement>): Int {
        // Sources are tried in order: GMT times, flightDuration, totalTime, the PIC plus dual
        // column sum, then airframeTime. The first positive value wins, and 0 means none had one.
        val gmtDuration = durationFromGmt(str(fields, "departureTimeGmt"), str(fields, "arrivalTimeGmt"))
        if (gmtDuration != null && gmtDuration > 0) return gmtDuration
        listOf("flightDuration", "totalTime").forEach { key ->
            val minutes = HoursFormatter.parse(str(fields, key))
            if (minutes != null && minutes > 0) return minutes
        }
        // Fall back to the summed PIC and dual column hours.
        val columnSum = sumPilotFlightMinutes(fields)
        if (columnSum > 0) return columnSum
        return HoursFormatter.parse(str(fields, "airframeTime")).takeIf { it != null && it > 0 } ?: 0
    }

    /**
     * Day landings come from dayLandings, or else landings, and night landings are added to them.
     */
    internal fun landings(fields: Map<String, kotlinx.serialization.json.JsonElement>): Int =
        landingCount(field(fields, "dayLandings", "landings")) +
            landingCount(str(fields, "nightLandings"))

    /**
     * Non-integer text gives 0 and negatives are floored, so "2.5" counts as 0.
     */
    internal fun landingCount(raw: String): Int = raw.trim().toIntOrNull()?.coerceAtLeast(0) ?: 0

    /**
     * Duration from GMT departure/arrival on the flight record (supports midnight rollover).
     */
    internal fun durationFromGmt(departure: String, arrival: String): Int? {
        // The result is null when either time cannot be parsed.
        val dep = parseGmtMinutesOfDay(departure) ?: return null
        val arr = parseGmtMinutesOfDay(arrival) ?: return null
        var minutes = arr - dep
        // An arrival at or before departure is taken as the next day: 2330 to 0045 gives -1365
        // plus 1440, which is 75 minutes. Equal times give a full 1440.
        if (minutes <= 0) minutes += 24 * 60
        return minutes
    }

    /** Parse `930` / `14:30` / `1430` into minutes since midnight. */
    internal fun parseGmtMinutesOfDay(raw: String): Int? {
        val digits = gmtDigits(raw)
        // Only the four-digit form from gmtDigits is accepted, so "930" becomes 570 minutes and
        // "14" becomes 840.
        if (digits.length != 4) return null
        val hour = digits.take(2).toIntOrNull() ?: return null
        val minute = digits.drop(2).toIntOrNull() ?: return null
        // Out-of-range values such as "2560" give null.
        if (hour !in 0..23 || minute !in 0..59) return null
        return hour * 60 + minute
    }

    /**
     * Sum of PIC and dual column minutes; 0 when neither has an entry.
     */
    internal fun sumPilotFlightMinutes(fields: Map<String, kotlinx.serialization.json.JsonElement>): Int {
        val pic = picMinutesFromFields(fields)
        val dual = dualMinutesFromFields(fields)
        if (pic <= 0 && dual <= 0) return 0
        // PIC and dual minutes are both included, so a flight logged in both columns counts both.
        return pic + dual
    }

    internal fun picMinutesFromFields(fields: Map<String, kotlinx.serialization.json.JsonElement>): Int =
        sumColumnMinutes(fields, PIC_HOUR_KEYS)

    internal fun dualMinutesFromFields(fields: Map<String, kotlinx.serialization.json.JsonElement>): Int =
        sumColumnMinutes(fields, DUAL_HOUR_KEYS)

    private fun sumColumnMinutes(
        fields: Map<String, kotlinx.serialization.json.JsonElement>,
        keys: List<String>,
    ): Int {
        var total = 0
        var hasEntry = false
        keys.forEach { key ->
            val minutes = HoursFormatter.parse(str(fields, key))
            // Only positive parsed values are added, and blank or unparseable columns are ignored.
            if (minutes != null && minutes > 0) {
                hasEntry = true
                total += minutes
            }
        }
        return if (hasEntry) total else 0
    }

    /**
     * Aliases are tried in order, so aircraftRegistration wins over the shorter forms.
     */
    internal fun registrationOf(fields: Map<String, kotlinx.serialization.json.JsonElement>): String =
        field(fields, "aircraftRegistration", "gMarks", "marks", "registration", "gReg", "tailNumber")

    /**
     * Only whitespace is removed, so "G-ABCD" and "GABCD" stay different.
     */
    fun normalizeRegistration(raw: String): String =
        raw.trim().replace(Regex("\\s+"), "").uppercase()

    private fun statusOf(dto: PlatformAircraftDto): String {
        // Checks run in order: the deregistered and archived registration states win over
        // unserviceable, and anything else is airworthy.
        if (dto.registrationStatus.equals("deregistered", ignoreCase = true)) return "deregistered"
        if (dto.registrationStatus.equals("archived", ignoreCase = true)) return "archived"
        if (dto.serviceabilityStatus.equals("unserviceable", ignoreCase = true)) return "unserviceable"
        return "airworthy"
    }

    /**
     * Unparseable text counts as 0 minutes.
     */
    internal fun hoursToMinutes(raw: String): Int =
        HoursFormatter.parse(raw.trim()) ?: 0
}
