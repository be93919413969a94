package uk.velmeno.companion.core.common

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Sterling amounts for the accounts screens. The API sends amounts as decimal pound strings;
 * screens total them in whole pence so sums don't drift, and format pence back for display.
 */
object MoneyFormatter {
    private val CLUTTER = Regex("[£,\\s]")

    /**
     * Pounds text such as "125.50", "£1,240" or "-3.5" to pence, rounded half up to the penny.
     * Blank or unreadable text gives 0, so one bad row doesn't break a total.
     */
    fun parseToPence(raw: String): Int {
        val cleaned = raw.replace(CLUTTER, "")
        if (cleaned.isEmpty()) return 0
        val pounds = cleaned.toBigDecimalOrNull() ?: return 0
        return pounds.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toInt()
    }

    /** Pence to "£1,240.00"; a negative amount carries its sign in front: "-£12.50". */
    fun formatPence(pence: Int): String {
        val pounds = BigDecimal.valueOf(pence.toLong()).movePointLeft(2).abs()
        val sign = if (pence < 0) "-" else ""
        // A fresh format per call: DecimalFormat is not thread-safe.
        val format = DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.UK))
        return "$sign£${format.format(pounds)}"
    }
}
