/*
 * Converts flight route legs between a list and the JSON string stored under one field, and
 * derives labels and flat route fields from them. Both parsing and serializing run through
 * normalizeLegs, so a parsed list or stored JSON only holds trimmed legs with at least one
 * endpoint. legsFromPrimaryRoute builds legs from the flat from/to fields when the JSON is empty
 * or unreadable. syncPrimaryRouteFields goes the other way: it rebuilds the flat fields and the
 * JSON from an edited list.
 */
package uk.velmeno.companion.data.logbook

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import uk.velmeno.companion.data.aerodrome.AerodromeSearch

object PilotLogLegs {
    const val ROUTE_LEGS_FIELD_KEY = "routeLegs"

    /**
     * ignoreUnknownKeys lets stored JSON with extra properties still decode instead of failing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Flat summary of a route, written back together with the serialized legs.
     */
    data class PrimaryRouteFields(
        val routeFrom: String,
        val routeTo: String,
        val departureTimeGmt: String,
        val arrivalTimeGmt: String,
        val routeLegsJson: String,
        val landings: Int?,
    )

    fun emptyLeg(): FlightRouteLeg = FlightRouteLeg()

    // Trims all fields, drops blank times and landings below one, and removes legs without any endpoint.
    private fun normalizeLegs(legs: Iterable<FlightRouteLeg>): List<FlightRouteLeg> =
        legs
            .map {
                FlightRouteLeg(
                    from = it.from.trim(),
                    to   = it.to.trim(),
                    departureTimeGmt = it.departureTimeGmt?.trim()?.takeIf(String::isNotEmpty),
                    arrivalTimeGmt   = it.arrivalTimeGmt?.trim()?.takeIf(String::isNotEmpty),
                    landings         = it.landings?.takeIf { n -> n >= 1 },
                )
            }
            .filter { it.from.isNotEmpty() || it.to.isNotEmpty() }

    fun parseRouteLegs(raw: String?): List<FlightRouteLeg> {
        val str = raw?.trim().orEmpty()
        if (str.isEmpty()) return emptyList()
        // Any decode failure yields an empty list instead of an exception, so callers fall back to
        // the flat route fields.
        return runCatching { json.decodeFromString(ListSerializer(FlightRouteLeg.serializer()), str) }
            .map(::normalizeLegs)
            .getOrDefault(emptyList())
    }

    fun serializeRouteLegs(legs: List<FlightRouteLeg>): String {
        val normalized = normalizeLegs(legs)
        // An empty string rather than "[]" is returned when no leg survives normalization, which
        // parseRouteLegs reads back as no legs.
        return if (normalized.isEmpty()) "" else json.encodeToString(
            ListSerializer(FlightRouteLeg.serializer()),
            normalized,
        )
    }

    /**
     * Builds one chain of codes and skips a code equal to the one before it, so A→B then B→C gives
     * [A, B, C], and A→A gives [A]. A leg with no extractable code at either end is skipped.
     */
    fun routeCodesFromLegs(legs: List<FlightRouteLeg>): List<String> {
        val codes = mutableListOf<String>()
        legs.forEach { leg ->
            val from = AerodromeSearch.extractCode(leg.from)
            val to   = AerodromeSearch.extractCode(leg.to)
            if (from.isEmpty() && to.isEmpty()) return@forEach
            if (codes.isEmpty()) {
                if (from.isNotEmpty()) codes += from
                if (to.isNotEmpty() && to != from) codes += to
            } else {
                if (from.isNotEmpty() && from != codes.last()) codes += from
                if (to.isNotEmpty() && to != codes.last()) codes += to
            }
        }
        return codes
    }

    fun routeDisplayLabel(
        routeLegsJson: String,
        routeFrom: String = "",
        routeTo: String = "",
    ): String {
        val legs = parseRouteLegs(routeLegsJson)
        if (legs.isNotEmpty()) {
            val codes = routeCodesFromLegs(legs)
            // Legs exist but none yields a code, so a generic label is used.
            return if (codes.isNotEmpty()) codes.joinToString(" → ") else "Multi-leg flight"
        }
        val from = routeFrom.trim()
        val to   = routeTo.trim()
        if (from.isNotEmpty() || to.isNotEmpty()) {
            // A missing side shows as "?", so a from of "EGLL" with a blank to gives "EGLL → ?".
            return "${from.ifEmpty { "?" }} → ${to.ifEmpty { "?" }}"
        }
        return "Flight"
    }

    fun legsFromPrimaryRoute(
        routeLegsJson: String,
        routeFrom: String,
        routeTo: String,
        departureTimeGmt: String = "",
        arrivalTimeGmt: String = "",
    ): List<FlightRouteLeg> {
        val parsed = parseRouteLegs(routeLegsJson)
        if (parsed.isNotEmpty()) return parsed
        val from = routeFrom.trim()
        val to   = routeTo.trim()
        // Returns one empty leg when nothing is known, so the result is never empty.
        if (from.isEmpty() && to.isEmpty()) return listOf(emptyLeg())
        return listOf(
            FlightRouteLeg(
                from = from,
                to   = to,
                departureTimeGmt = departureTimeGmt.trim().takeIf(String::isNotEmpty),
                arrivalTimeGmt   = arrivalTimeGmt.trim().takeIf(String::isNotEmpty),
            ),
        )
    }

    fun syncPrimaryRouteFields(
        legs: List<FlightRouteLeg>,
        departureTimeGmt: String = "",
        arrivalTimeGmt: String = "",
    ): PrimaryRouteFields {
        if (legs.isEmpty()) {
            return PrimaryRouteFields(
                routeFrom = "",
                routeTo = "",
                departureTimeGmt = departureTimeGmt,
                arrivalTimeGmt = arrivalTimeGmt,
                routeLegsJson = "",
                landings = null,
            )
        }
        // Legs blank at both ends are ignored for endpoints and landings. If every leg is blank,
        // first and last fall back to the ends of the raw list.
        val nonBlank = legs.filter { !(it.from.isBlank() && it.to.isBlank()) }
        val first = nonBlank.firstOrNull() ?: legs.first()
        val last  = nonBlank.lastOrNull() ?: legs.last()
        val legCount = nonBlank.size.coerceAtLeast(1)
        // A leg without an explicit landing count counts as one landing.
        val totalLandings = nonBlank.sumOf { it.landings ?: 1 }
        return PrimaryRouteFields(
            routeFrom = first.from.trim(),
            routeTo   = last.to.trim(),
            departureTimeGmt = first.departureTimeGmt?.trim()?.takeIf(String::isNotEmpty)
                ?: departureTimeGmt.trim(),
            arrivalTimeGmt = last.arrivalTimeGmt?.trim()?.takeIf(String::isNotEmpty)
                ?: arrivalTimeGmt.trim(),
            routeLegsJson = serializeRouteLegs(legs),
            landings = if (legCount > 1) totalLandings else nonBlank.firstOrNull()?.landings,
        )
    }
}
