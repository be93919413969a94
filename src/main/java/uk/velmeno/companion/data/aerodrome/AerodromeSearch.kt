package uk.velmeno.companion.data.aerodrome

import kotlin.text.Regex

import kotlinx.serialization.json.Json

/**
 * The aerodrome search engine.
 *
 * Pure functions over an in-memory list the caller loaded once (typically via
 * [AerodromeCatalog]), independent of any Android Context.
 */
object AerodromeSearch {

    /**
     * Extra fields in the asset are skipped rather than failing the decode, which load() would
     * turn into an empty catalogue.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * A dash splits only with whitespace on both sides, so hyphenated names stay whole.
     */
    private val routeLabelSplit = Regex("""\s+[—–-]\s+""")

    /** Parse the bundled `uk-aerodromes.json` asset body. */
    fun parseAsset(text: String): List<UkAerodrome> =
        json.decodeFromString<UkAerodromeAsset>(text).aerodromes

    /**
     * Extract the canonical airport code from either a bare code/name
     * ("EGTF") or the internal route label ("EGTF — Fairoaks").
     */
    fun extractCode(value: String): String {
        val trimmed = value.trim()
        if (trimmed.isEmpty()) return ""
        // With limit = 2, only the text before the first separator is kept: "EGTF — Fairoaks"
        // gives "EGTF". A value with no separator comes back whole, uppercased.
        return routeLabelSplit
            .split(trimmed, limit = 2)
            .first()
            .trim()
            .uppercase()
    }

    /**
     * Resolve an exact stored value back to catalog data. Matches ICAO/local
     * code, IATA code, aerodrome name, or the route-label string; name and
     * label matches count only when exactly one aerodrome matches.
     */
    fun find(aerodromes: List<UkAerodrome>, raw: String): UkAerodrome? {
        val needle = raw.trim()
        if (needle.isEmpty()) return null
        val code = extractCode(needle).uppercase()
        aerodromes.firstOrNull { it.code.equals(code, ignoreCase = true) }?.let { return it }
        aerodromes.firstOrNull {
            !it.iata.isNullOrBlank() && it.iata.equals(code, ignoreCase = true)
        }?.let { return it }
        // If two aerodromes share a name, this returns null rather than picking one at random.
        aerodromes.filter { it.name.equals(needle, ignoreCase = true) }.singleOrNull()?.let { return it }
        return aerodromes.filter { it.label.equals(needle, ignoreCase = true) }.singleOrNull()
    }

    /**
     * Suggestions for [query]. The code portion of the query (or the whole
     * query when it has none) is scored by [matchScore]; results are ranked by
     * score, then by code, and capped at [limit].
     */
    fun suggest(
        aerodromes: List<UkAerodrome>,
        query: String,
        limit: Int = 8,
    ): List<UkAerodrome> {
        val needle = query.trim()
        if (needle.isEmpty()) return emptyList()
        // Only the code part is scored, so "EGTF — Fairoaks" ranks the same as "EGTF".
        val searchCode = extractCode(needle).ifBlank { needle }
        // Ties break on code, so equal scores come back in a stable order.
        return aerodromes
            .map { it to matchScore(it, searchCode) }
            .filter { (_, score) -> score > 0 }
            .sortedWith(
                compareByDescending<Pair<UkAerodrome, Int>> { (_, score) -> score }
                    .thenBy { (row, _) -> row.code },
            )
            .take(limit)
            .map { (row, _) -> row }
    }

    /**
     * Match score. Higher is better; 0 means "no match, exclude". Order:
     * exact code, exact IATA, code prefix, name prefix, name substring,
     * municipality substring, IATA prefix.
     */
    private fun matchScore(row: UkAerodrome, query: String): Int {
        val q = query.trim().uppercase()
        if (q.isEmpty()) return 0
        val code = row.code.uppercase()
        val nm = row.name.uppercase()
        val mun = row.municipality.uppercase()
        val iata = row.iata.orEmpty().uppercase()
        // The first matching rule wins. "EG" scores 80 against every code starting with EG, even
        // where the name also contains it.
        return when {
            code == q -> 100
            iata.isNotBlank() && iata == q -> 95
            code.startsWith(q) -> 80
            nm.startsWith(q) -> 70
            nm.contains(q) -> 55
            mun.contains(q) -> 45
            iata.isNotBlank() && iata.startsWith(q) -> 40
            else -> 0
        }
    }
}
