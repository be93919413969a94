/*
 * Converts signed minute counts to and from hour text: format gives H:MM, decimalHours gives
 * trimmed decimal hours, and parse turns colon, decimal or whole-hour input into minutes.
 * hourJumpIsPlausible checks that a reading rose within the 14-hour limit.
 */
package uk.velmeno.companion.core.common

import kotlin.math.roundToInt

/** Hours ↔ minutes conversion + plausibility guard for hour jumps. */
object HoursFormatter {
    fun format(minutes: Int): String {
        val sign = if (minutes < 0) "-" else ""
        val abs = kotlin.math.abs(minutes)
        val h = abs / 60
        val m = abs % 60
        // Sign is applied to the absolute value, so -75 gives -1:15.
        return "%s%d:%02d".format(sign, h, m)
    }

    private val COLON = Regex("""^(-)?(\d+):(\d{1,2})$""")
    private val DECIMAL = Regex("""^-?\d+\.\d+$""")
    private val WHOLE = Regex("""^-?\d+$""")

    /** Parse "H:MM" / decimal hours / whole hours into signed minutes, or null if unrecognised. */
    fun parse(raw: String): Int? {
        val input = raw.trim()
        if (input.isEmpty()) return null
        COLON.matchEntire(input)?.let { match ->
            val neg = match.groupValues[1] == "-"
            val h = match.groupValues[2].toInt()
            val m = match.groupValues[3].toInt()
            // A minutes part of 60 or more gives null, so 1:75 is rejected.
            if (m >= 60) return null
            val total = h * 60 + m
            return if (neg) -total else total
        }
        // Decimal hours round to the nearest minute, so 1.5 gives 90.
        if (DECIMAL.matches(input)) return input.toDoubleOrNull()?.let { (it * 60.0).roundToInt() }
        if (WHOLE.matches(input)) return input.toInt() * 60
        return null
    }

    fun decimalHours(minutes: Int): String {
        val sign = if (minutes < 0) "-" else ""
        val abs = kotlin.math.abs(minutes)
        val whole = abs / 60
        val rem = abs % 60
        if (rem == 0) return "$sign$whole"
        // Locale.US keeps the dot as separator; 90 minutes formats as 1.50, then trims to 1.5.
        val trimmed = "%.2f".format(java.util.Locale.US, abs / 60.0).trimEnd('0').trimEnd('.')
        return "$sign$trimmed"
    }

    const val MAX_PLAUSIBLE_JUMP_MINUTES: Int = 14 * 60

    fun hourJumpIsPlausible(beforeMinutes: Int, afterMinutes: Int): Boolean {
        val jump = afterMinutes - beforeMinutes
        // A zero or negative jump fails, as does any jump over 840 minutes.
        return jump in 1..MAX_PLAUSIBLE_JUMP_MINUTES
    }
}
