/*
 * Loads every record for one aircraft page by page, keeps the flight-catalog records ordered by
 * issue date and then id, and replays them from a baseline, adding each flight's duration to a
 * running total. Each flight whose stored engineHours text differs from the formatted total
 * becomes an upsert. So does each active engine-log record linked to that flight whose
 * hoursAtMaintenance differs. All upserts are sent in one resyncEngineHours call, and the server's
 * counts become the summary. No flights gives a Validation error, HTTP and IO failures give
 * Network errors, and any other exception propagates.
 */
package uk.velmeno.companion.data.domain

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.comparisons.compareBy
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import retrofit2.HttpException
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.HttpErrors
import uk.velmeno.companion.data.remote.dto.PlatformRecordDto
import uk.velmeno.companion.data.remote.dto.ResyncEngineHoursRequest

/**
 * Recomputes the engine hours stored on an aircraft's flight records.
 *
 * The flight records are replayed in chronological order, carrying a running cumulative
 * total from a baseline:
 *
 * ```
 * runningTotal += thisFlightDuration
 * flight.engineHours = runningTotal
 * linkedEngineLog.hoursAtMaintenance = runningTotal
 * ```
 *
 * All reads use `getRecords` (paginated). All writes use a single `resyncEngineHours` call.
 */
@Singleton
class EngineHoursResync @Inject constructor(
    private val api: ApiService,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /**
     * @param aircraftId    The aircraft to repair.
     * @param authority     Regulatory authority (drives engine-log catalogId).
     * @param baselineHours Starting hours used when the first flight does not yield one.
     * @return a summary string on success, or an [AppError] on failure.
     */
    suspend fun resync(
        aircraftId: String,
        authority: String,
        baselineHours: Double = 0.0,
    ): Result<String> = withContext(io) {
        try {
            val records = paginateRecords(aircraftId)
            // The id tiebreak fixes the order of flights that share an issue date, so repeated
            // runs accumulate in the same sequence.
            val flights = records
                .filter { isFlightCatalog(it.catalogId) }
                .sortedWith(compareBy({ it.issueDate }, { it.id }))

            if (flights.isEmpty()) {
                return@withContext Result.Err(
                    AppError.Validation("No flight records found for this aircraft"),
                )
            }

            val engineCatalogId = PlatformMappers.engineLogCatalogId(authority)

            // Prefer "first flight engineHours minus its own duration"; fall back to the
            // supplied value when the first flight cannot provide it.
            var runningTotal = inferBaselineHours(flights, baselineHours)

            val updates = mutableListOf<JsonObject>()

            for (dto in flights) {
                val fields = dto.customFields.toStringMap()
                val durationHours = resolveDurationHours(fields, dto)

                // Flights without a duration keep their own recorded hours, if any.
                val targetEngineHours = if (durationHours > 0.0) {
                    // Rounding to hundredths keeps float error from building up over long replays;
                    // 100.0 + 0.3333 becomes 100.33.
                    roundHours(runningTotal + durationHours)
                } else {
                    // A zero-duration flight takes its own recorded hours, or the running total
                    // when none parse. The total does not advance from it, so its recorded value
                    // never shifts later flights.
                    parseHours(fields["engineHours"]) ?: runningTotal
                }

                val formatted = formatHours(targetEngineHours)
                // Only records whose text would change are sent. A rerun after a successful write
                // finds nothing to send while the underlying values stay the same.
                if (fields["engineHours"] != formatted) {
                    // The upsert carries the whole custom-field map with only engineHours
                    // replaced, so the other fields are sent back as they were read.
                    val updated = fields.toMutableMap()
                    updated["engineHours"] = formatted
                    updates.add(buildUpsert(dto, updated))
                }

                if (durationHours > 0.0) {
                    runningTotal = targetEngineHours
                }

                // Copy the flight's hours into the linked engine-log record (hoursAtMaintenance).
                val engineRecord = records.firstOrNull {
                    it.catalogId == engineCatalogId &&
                        it.linkedRecordId == dto.id &&
                        (it.lifecycle.isBlank() || it.lifecycle.equals("active", ignoreCase = true))
                }
                if (engineRecord != null) {
                    val engineFields = engineRecord.customFields.toStringMap()
                    val engineFormatted = formatHours(targetEngineHours)
                    if (engineFields["hoursAtMaintenance"] != engineFormatted) {
                        val engineUpdated = engineFields.toMutableMap()
                        engineUpdated["hoursAtMaintenance"] = engineFormatted
                        updates.add(buildUpsert(engineRecord, engineUpdated))
                    }
                }
            }

            // No write call is made when every record already matches.
            if (updates.isEmpty()) {
                return@withContext Result.Ok("Engine hours are already up to date")
            }

            val response = api.resyncEngineHours(
                aircraftId = aircraftId,
                body = ResyncEngineHoursRequest(upserts = updates),
            )
            val detail = buildString {
                // For example, 1 applied with no errors reads "Updated 1 record", and 3 applied
                // with 2 errors reads "Updated 3 records. 2 warnings".
                append("Updated ${response.applied} record")
                if (response.applied != 1) append("s")
                if (response.errors.isNotEmpty()) {
                    append(". ${response.errors.size} warning")
                    if (response.errors.size != 1) append("s")
                }
            }
            Result.Ok(detail)
        } catch (e: HttpException) {
            Result.Err(AppError.Network(HttpErrors.message(e)))
        } catch (e: IOException) {
            Result.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
        }
    }

    private suspend fun paginateRecords(aircraftId: String): List<PlatformRecordDto> {
        val all = mutableListOf<PlatformRecordDto>()
        var offset = 0
        val limit = 500
        while (true) {
            val page = api.getRecords(limit = limit, offset = offset, aircraftId = aircraftId)
            all += page.records
            // Stops on an empty page, a short page, or once the server's positive total is
            // reached. With a total of 1200, offsets 0, 500 and 1000 are fetched, and the
            // 200-record third page ends the loop.
            if (page.records.isEmpty() || page.records.size < limit || (page.total > 0 && all.size >= page.total)) {
                break
            }
            offset += limit
        }
        return all
    }

    private fun isFlightCatalog(catalogId: String): Boolean {
        // Trimming and lowercasing make the suffix match ignore whitespace and case.
        val id = catalogId.trim().lowercase()
        return id.endsWith("-pilot-flight") ||
            id.endsWith("-aircraft-flight") ||
            id.endsWith("-engineering-flight")
    }

    /**
     * Uses the first chronological flight's engineHours minus its duration. If either is
     * unavailable, returns [fallback].
     */
    private fun inferBaselineHours(flights: List<PlatformRecordDto>, fallback: Double): Double {
        val first = flights.firstOrNull() ?: return fallback
        val fields = first.customFields.toStringMap()
        val duration = resolveDurationHours(fields, first)
        val end = parseHours(fields["engineHours"])
        // Both values are needed to infer a baseline, and a zero or missing duration falls back to
        // the supplied baseline.
        if (end != null && duration > 0.0) {
            return roundHours(end - duration)
        }
        return fallback
    }

    private fun resolveDurationHours(fields: Map<String, String>, dto: PlatformRecordDto): Double {
        // Minutes from the mapper take priority. Otherwise the keys are tried in order, skipping
        // unparseable or non-positive values, and the first positive value wins.
        val minutes = PlatformMappers.durationMinutes(dto.customFields)
        if (minutes > 0) return minutes / 60.0
        for (key in DURATION_KEYS) {
            val value = parseHours(fields[key]) ?: continue
            if (value > 0.0) return value
        }
        return 0.0
    }

    private fun parseHours(raw: String?): Double? {
        val cleaned = raw?.trim().orEmpty()
        if (cleaned.isEmpty()) return null
        // The formatter's result is treated as minutes. Text it cannot parse falls back to a plain
        // decimal number of hours.
        HoursFormatter.parse(cleaned)?.let { minutes ->
            return minutes / 60.0
        }
        return cleaned.toDoubleOrNull()
    }

    private fun formatHours(hours: Double): String {
        // Hours are turned into whole minutes before formatting; 100.33 hours is 6019.8 minutes,
        // which rounds to 6020.
        val minutes = (hours * 60.0).roundToInt()
        return HoursFormatter.decimalHours(minutes)
    }

    /**
     * For example, 100.3333 becomes 10033.33, rounds to 10033 and returns 100.33.
     */
    private fun roundHours(hours: Double): Double = (hours * 100.0).roundToInt() / 100.0

    private fun buildUpsert(dto: PlatformRecordDto, fields: Map<String, String>): JsonObject =
        buildJsonObject {
            // Only the id and custom fields are sent, and every field value is written as a JSON
            // string.
            put("id", dto.id)
            put("customFields", buildJsonObject {
                for ((k, v) in fields) put(k, v)
            })
        }

    private fun Map<String, JsonElement>.toStringMap(): Map<String, String> =
        mapValues { (_, v) -> if (v is JsonPrimitive) v.content else v.toString() }

    private companion object {
        /**
         * The order sets precedence: the first key holding a positive parseable value supplies the
         * duration.
         */
        val DURATION_KEYS = listOf(
            "flightDuration",
            "durationHours",
            "totalTime",
            "engineRunTime",
            "airframeTime",
        )
    }
}
