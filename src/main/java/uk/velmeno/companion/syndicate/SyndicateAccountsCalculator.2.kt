package uk.velmeno.companion.syndicate

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.roundToLong

fun roundMoney(value: Double): Double {
    // Rounds to whole pence, e.g. 12.3456 becomes 12.35.
    return (value * 100.0).roundToLong() / 100.0
}

fun formatSyndicateMoney(amount: Double, currency: String): String {
    return try {
        NumberFormat.getCurrencyInstance(Locale.UK).apply {
            // Blank codes default to GBP; an unknown code throws and uses the plain fallback
            // below.
            this.currency = Currency.getInstance(currency.ifBlank { "GBP" })
        }.format(amount)
    } catch (_: Throwable) {
        String.format("%.2f %s", amount, currency)
    }
}

fun contributionTypeLabel(type: String, custom: Map<String, String> = emptyMap()): String {
    // A custom label wins only if it is non-blank once trimmed.
    custom[type]?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
    return when (type) {
        "cost-share" -> "Cost share (passenger)"
        "contingency" -> "Contingency fund"
        "running-cost" -> "Running cost"
        "fuel-charge" -> "Fuel use charge"
        "fuel-credit" -> "Fuel contribution credit"
        "engine-fund" -> "Engine fund"
        else -> "Other"
    }
}

fun expenseCategoryLabel(category: String): String {
    // Only the first letter is capitalised: "hangar_fees" becomes "Hangar fees".
    val words = category.replace('-', ' ').replace('_', ' ')
        .replaceFirstChar { it.titlecase(Locale.UK) }
    return words
}
