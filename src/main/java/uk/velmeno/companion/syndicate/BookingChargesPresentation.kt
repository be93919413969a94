/*
 * Turns one aircraft's cached scheduling policy and reservation rows into a ready-to-render
 * charges screen state, with every figure already formatted as text. toState is the entry point.
 * It returns early with an empty-message state when the aircraft or the policy is missing.
 * Otherwise it calls private builders for the rate list, a worked cost example and the rule lines,
 * then trims the reservations into a recent-bookings list. Money strings are parsed to pence and
 * re-rendered through MoneyFormatter, and timestamps are handled as text prefixes rather than
 * parsed date objects.
 */
package uk.velmeno.companion.syndicate

import kotlin.math.roundToInt
import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity
import uk.velmeno.companion.data.mapper.SchedulingMappers

/**
 * Maps a single aircraft's cached scheduling policy + reservations into the
 * scheduling charges screen.
 */
object BookingChargesPresentation {
    fun toState(
        syndicateName: String,
        aircraft: AircraftEntity?,
        policy: SchedulingPolicyEntity?,
        reservations: List<SchedulingReservationEntity>,
    ): BookingChargesUiState {
        // A missing aircraft returns before the policy is read, so the registration, type and all
        // policy fields keep the state's defaults.
        if (aircraft == null) {
            return BookingChargesUiState(
                loading = false,
                syndicateName = syndicateName,
                emptyMessage = "Aircraft not found in the local cache. Sync and try again.",
            )
        }

        // Blank registration or type falls back to a placeholder, so the header never renders
        // empty.
        val reg = aircraft.reg.ifBlank { "—" }
        val typeLabel = aircraft.type.ifBlank { "Aircraft" }

        // With no policy, hasPolicy stays at its default and the Warn tone flags that the sync has
        // not delivered one.
        if (policy == null) {
            return BookingChargesUiState(
                loading = false,
                syndicateName = syndicateName,
                aircraftReg = reg,
                aircraftMakeModel = typeLabel,
                schedulingEnabled = false,
                emptyMessage = "No booking policy for this aircraft yet. Configure it on the web register, then sync.",
                schedulingLabel = "No policy synced",
                schedulingTone = AirframeTone.Warn,
            )
        }

        val badgeTone = if (policy.enabled) AirframeTone.Good else AirframeTone.Neutral
        val badgeText = if (policy.enabled) "Scheduling on" else "Scheduling off"

        val limits = listOf(
            BookingChargeLimitUi("Turnaround buffer", formatMinutes(policy.turnaroundBufferMinutes)),
            BookingChargeLimitUi("Minimum booking", formatMinutes(policy.minBookingMinutes)),
            BookingChargeLimitUi("Maximum booking", formatMinutes(policy.maxBookingMinutes)),
            BookingChargeLimitUi("Book ahead up to", "${policy.maxAdvanceBookingDays} days"),
        )

        // The ratio of minimum to maximum booking length. The divisor is at least 1, so a zero
        // maximum cannot divide by zero. The result is clamped to 0.05..1 so a bar always shows a
        // sliver and never overflows. For example, 60/240 gives 0.25, and 300/240 clamps to 1.
        val totalMin = (policy.minBookingMinutes.toFloat() / policy.maxBookingMinutes.coerceAtLeast(1)).coerceIn(0.05f, 1f)

        val rates = buildRates(policy)
        val example = buildExample(policy)
        val noShow = moneyLabel(policy.noShowMinimumFee, policy.noShowCurrency)
        val policyPoints = buildRules(policy)
        val notes = policy.notes.trim()

        // Cancelled rows are dropped and at most eight remain. Rows are sorted by comparing
        // startAt as strings, which orders by time only when every row uses the same zero-padded
        // layout. Each estimated total is labelled with the policy currency.
        val history = reservations
            .filter { it.status != "cancelled" }
            .sortedByDescending { it.startAt }
            .take(8)
            .map { row ->
                BookingChargeReservationUi(
                    id = row.id,
                    startLabel = formatDateTime(row.startAt),
                    endLabel = formatDateTime(row.endAt),
                    statusLabel = SchedulingMappers.reservationStatusLabel(row.status),
                    purpose = row.purpose.ifBlank { "Booking" },
                    estimatedTotal = moneyLabel(row.estimatedTotalCharge, policy.currency),
                    durationLabel = durationBetween(row.startAt, row.endAt),
                )
            }

        return BookingChargesUiState(
            loading = false,
            syndicateName = syndicateName,
            aircraftReg = reg,
            aircraftMakeModel = typeLabel,
            hasPolicy = true,
            schedulingLabel = badgeText,
            schedulingTone = badgeTone,
            schedulingEnabled = policy.enabled,
            limits = limits,
            bookingWindowFraction = totalMin,
            rates = rates,
            example = example,
            noShowFeeLabel = noShow,
            rules = policyPoints,
            policyNotes = notes,
            recentBookings = history,
        )
    }

    /**
     * Each entry is added only when its source string is non-blank, so the list can be empty. The
     * order is ledger rate, hire rates, fixed fee, engine fund, landing fee, then fuel.
     */
    private fun buildRates(policy: SchedulingPolicyEntity): List<BookingChargeRateUi> {
        val currency = policy.currency
        val out = mutableListOf<BookingChargeRateUi>()
        if (policy.hourlyRate.isNotBlank()) {
            out += BookingChargeRateUi(
                label = "Hourly rate (ledger)",
                value = moneyLabel(policy.hourlyRate, currency),
                hint = "Used for ledger estimates",
            )
        }
        // In member_choice mode, wet and dry rates are listed independently. In any other mode,
        // only the default basis is listed, falling back to the ledger hourlyRate when that basis
        // rate is blank. Any hireBasisDefault other than "dry" counts as wet.
        when (policy.hireBasisMode) {
            "member_choice" -> {
                if (policy.wetHourlyRate.isNotBlank()) {
                    out += BookingChargeRateUi("Wet hire / hour", moneyLabel(policy.wetHourlyRate, currency))
                }
                if (policy.dryHourlyRate.isNotBlank()) {
                    out += BookingChargeRateUi("Dry hire / hour", moneyLabel(policy.dryHourlyRate, currency))
                }
            }
            else -> {
                val basis = if (policy.hireBasisDefault == "dry") "Dry" else "Wet"
                val rate = if (policy.hireBasisDefault == "dry") {
                    policy.dryHourlyRate.ifBlank { policy.hourlyRate }
                } else {
                    policy.wetHourlyRate.ifBlank { policy.hourlyRate }
                }
                if (rate.isNotBlank()) {
                    out += BookingChargeRateUi("$basis hire / hour", moneyLabel(rate, currency))
                }
            }
        }
        if (policy.fixedBookingFee.isNotBlank()) {
            out += BookingChargeRateUi("Fixed booking fee", moneyLabel(policy.fixedBookingFee, currency))
        }
        if (policy.engineFundPerHour.isNotBlank()) {
            out += BookingChargeRateUi("Engine fund / hour", moneyLabel(policy.engineFundPerHour, currency))
        }
        if (policy.landingFee.isNotBlank()) {
            out += BookingChargeRateUi("Landing fee", moneyLabel(policy.landingFee, currency))
        }
        if (policy.fuelPricePerUnit.isNotBlank()) {
            // Only "us_gallon" or "gallon", in any case, selects US gallons. Every other value,
            // blank included, is shown as litres.
            val unit = when (policy.fuelUnit.lowercase()) {
                "us_gallon", "gallon" -> "US gal"
                else -> "litre"
            }
            out += BookingChargeRateUi("Fuel price", moneyLabel(policy.fuelPricePerUnit, currency), hint = "Per $unit")
        }
        if (policy.estimatedFuelBurnPerHour.isNotBlank()) {
            val unit = when (policy.fuelUnit.lowercase()) {
                "us_gallon", "gallon" -> "US gal/hr"
                else -> "L/hr"
            }
            // The burn figure is shown as stored, not parsed as money.
            out += BookingChargeRateUi(
                label = "Estimated fuel burn",
                value = "${policy.estimatedFuelBurnPerHour} $unit",
            )
        }
        return out
    }

    /**
     * Prices a booking of the policy's minimum length, raised to 30 minutes if shorter. In
     * member_choice mode there is no fallback to the ledger hourlyRate, unlike buildRates, so a
     * blank basis rate with no fixed fee returns null.
     */
    private fun buildExample(policy: SchedulingPolicyEntity): BookingChargeExampleUi? {
        val minutes = policy.minBookingMinutes.coerceAtLeast(30)
        val hours = minutes / 60.0
        val basis = if (policy.hireBasisDefault == "dry") "dry" else "wet"
        val hourlyRate = when {
            policy.hireBasisMode == "member_choice" && basis == "dry" -> policy.dryHourlyRate
            policy.hireBasisMode == "member_choice" -> policy.wetHourlyRate
            basis == "dry" -> policy.dryHourlyRate.ifBlank { policy.hourlyRate }
            else -> policy.wetHourlyRate.ifBlank { policy.hourlyRate }
        }
        if (hourlyRate.isBlank() && policy.fixedBookingFee.isBlank()) return null

        val hourlyPence = MoneyFormatter.parseToPence(hourlyRate)
        val fixedPence = MoneyFormatter.parseToPence(policy.fixedBookingFee)
        val enginePence = MoneyFormatter.parseToPence(policy.engineFundPerHour)
        // Hire and engine are summed before rounding. For example, 90 minutes gives 1.5 h, and
        // 12000 + 1500 pence per hour gives 20250, plus a 500 fixed fee for 20750. The rounded
        // parts shown in the breakdown can differ from the total by a penny.
        val totalPence = ((hourlyPence + enginePence) * hours).roundToInt() + fixedPence
        // Only nonzero parts are listed, joined by " · ". If every part is zero, a generic line
        // replaces the empty string.
        val breakdown = buildString {
            if (hourlyPence > 0) {
                append("Hire ")
                append(MoneyFormatter.formatPence((hourlyPence * hours).roundToInt()))
            }
            if (enginePence > 0) {
                if (isNotEmpty()) append(" · ")
                append("Engine ")
                append(MoneyFormatter.formatPence((enginePence * hours).roundToInt()))
            }
            if (fixedPence > 0) {
                if (isNotEmpty()) append(" · ")
                append("Fixed ")
                append(MoneyFormatter.formatPence(fixedPence))
            }
        }

        return BookingChargeExampleUi(
            durationLabel = formatMinutes(minutes),
            hireBasisLabel = basis.replaceFirstChar { it.uppercase() },
            totalLabel = MoneyFormatter.formatPence(totalPence),
            breakdown = breakdown.ifBlank { "Based on synced policy rates" },
        )
    }

    /**
     * The notification and unserviceable lines are always present. A third line appears only when
     * fuel notes are non-blank.
     */
    private fun buildRules(policy: SchedulingPolicyEntity): List<String> {
        val rules = mutableListOf<String>()
        if (policy.notifyAllMembers) {
            rules += "Members receive email when a booking is made"
        } else {
            rules += "Booking notifications are not sent to all members"
        }
        if (policy.allowBookingWhenUnserviceable) {
            rules += "Bookings allowed while aircraft is unserviceable"
        } else {
            rules += "Bookings blocked when aircraft is unserviceable"
        }
        if (policy.fuelEstimateNotes.isNotBlank()) {
            rules += policy.fuelEstimateNotes.trim()
        }
        return rules
    }

    /**
     * Blank or dash input returns a dash without parsing. A non-GBP, non-blank currency is
     * appended as a suffix after the formatted amount.
     */
    private fun moneyLabel(raw: String, currency: String): String {
        val trimmed = raw.trim()
        if (trimmed.isEmpty() || trimmed == "—") return "—"
        val pence = MoneyFormatter.parseToPence(trimmed)
        val base = MoneyFormatter.formatPence(pence)
        return if (currency.isNotBlank() && currency != "GBP") "$base $currency" else base
    }

    /**
     * Zero or negative input gives "0 min". For example, 45 gives "45 min", 120 gives "2h" and 135
     * gives "2h 15m".
     */
    private fun formatMinutes(minutes: Int): String {
        if (minutes <= 0) return "0 min"
        val h = minutes / 60
        val m = minutes % 60
        return when {
            h == 0 -> "$minutes min"
            m == 0 -> "${h}h"
            else -> "${h}h ${m}m"
        }
    }

    /**
     * Keeps the first 16 characters and swaps T for a space, which drops seconds and any zone
     * suffix. Shorter input keeps only its first 10 characters, the date part.
     */
    private fun formatDateTime(raw: String): String {
        val trimmed = raw.trim()
        if (trimmed.length >= 16) {
            return trimmed.take(16).replace('T', ' ')
        }
        return trimmed.take(10)
    }

    private fun durationBetween(start: String, end: String): String {
        val startMs = parseInstantMinutes(start)
        val endMs = parseInstantMinutes(end)
        // A dash is returned if either end fails to parse or the end is not after the start.
        if (startMs == null || endMs == null || endMs <= startMs) return "—"
        return formatMinutes((endMs - startMs).toInt())
    }

    /** Minute count from a "yyyy-MM-ddTHH:mm" prefix, used only for duration differences. */
    private fun parseInstantMinutes(raw: String): Long? {
        val trimmed = raw.trim()
        if (trimmed.length < 16) return null
        val datePart = trimmed.take(10)
        // Skips the character at index 10 whatever it is, then takes the HH:mm that follows.
        val timePart = trimmed.drop(11).take(5)
        val d = datePart.split("-")
        val t = timePart.split(":")
        if (d.size != 3 || t.size != 2) return null
        val y = d[0].toIntOrNull() ?: return null
        val mo = d[1].toIntOrNull() ?: return null
        val day = d[2].toIntOrNull() ?: return null
        val h = t[0].toIntOrNull() ?: return null
        val min = t[1].toIntOrNull() ?: return null
        // Days are counted on the civil calendar, with real month lengths and leap years.
        // Years start in March so February's length only affects the year's end.
        val yy = y.toLong() - (if (mo <= 2) 1 else 0)
        // Day within the March-based year: March 1 gives (0 + 2) / 5 + 0 = 0, and January 1 gives
        // (153 × 10 + 2) / 5 + 0 = 306.
        val doy = (153L * ((mo + 9) % 12) + 2) / 5 + day - 1
        // Adds 365 days per year plus leap days: one every 4 years, minus centuries, plus every
        // 400th year. The starting point does not matter because only differences are used.
        val days = yy * 365L + yy / 4 - yy / 100 + yy / 400 + doy
        return (days * 24L + h) * 60L + min
    }
}
