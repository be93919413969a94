package uk.velmeno.companion.data.fuel

/** Parses a mobile fuel quantity form field into a finite, non-negative number. */
fun parseFuelQuantityInput(raw: String): Double? {
    // Commas are treated as thousands separators, so "1,250" parses as 1250, while "12,5" becomes
    // 125.
    val trimmed = raw.replace(",", "").trim()
    if (trimmed.isEmpty()) return null
    val value = trimmed.toDoubleOrNull() ?: return null
    if (!value.isFinite() || value < 0) return null
    return value
}

/** Formats a fuel quantity for display without forcing a trailing `.0` on whole-unit values. */
fun formatFuelQuantityInput(value: Double): String {
    // Rounds to two places, so 7.456 gives "7.46" and 12.0 gives "12".
    val rounded = kotlin.math.round(value * 100.0) / 100.0
    return if (rounded == rounded.toLong().toDouble()) {
        rounded.toLong().toString()
    } else {
        rounded.toString()
    }
}

/** True when a user is recorded as having checked the booking out. */
fun pilotCheckoutSaved(checkedOutByUserId: String): Boolean = checkedOutByUserId.isNotBlank()
