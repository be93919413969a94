/*
 * Builds a syndicate's accounts for one aircraft over the twelve calendar months ending with the
 * reference month. It works from the agreement, the contribution and expense rows and the logged
 * flights. build filters the rows to the aircraft and the period, then derives the syndicate
 * totals, a month-by-month flow with a contingency reserve, and one account per named signatory.
 * Each member account combines the fixed-cost, engine-fund and contingency mandates with that
 * member's receipts, fuel charges and a weighted slice of any funding gap. Date filtering compares
 * ISO date strings lexicographically, and every money figure goes through parseMoney on the way in
 * and roundMoney on the way out.
 */
package uk.velmeno.companion.syndicate

import java.text.NumberFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Currency
import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToLong

import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.remote.dto.PlatformSignatoryDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateContributionDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateExpenseDto

internal object SyndicateAccountsCalculator {
    /**
     * Seeds the income-by-type map, so that known types start at zero before receipts are added.
     */
    private val CONTRIBUTION_TYPES = listOf(
        "engine-fund",
        "running-cost",
        "contingency",
        "other",
        "cost-share",
        "fuel-credit",
        "fuel-charge",
    )

    fun build(
        aircraftId: String,
        agreement: PlatformSyndicateDto?,
        contributions: List<PlatformSyndicateContributionDto>,
        expenses: List<PlatformSyndicateExpenseDto>,
        flights: List<FlightEntity>,
        reference: LocalDate = LocalDate.now(),
    ): SyndicateAccounts {
        // Month keys run oldest first, so the period starts on the first day of the oldest month
        // and ends on the last day of the reference month.
        val months = rollingMonthKeys(reference)
        val periodStart = "${months.first()}-01"
        val periodEnd = monthEnd(months.last())
        val signatories = agreement?.signatories.orEmpty()
        // A null or blank agreement currency falls back to GBP.
        val currency = agreement?.currency?.takeIf { it.isNotBlank() } ?: "GBP"
        // Signatories with blank names are ignored everywhere below, including in the member count
        // used for equal-share weighting.
        val namedSignatories = signatories.filter { it.name.isNotBlank() }
        val memberCount = namedSignatories.size

        val contributionsForAircraft = contributions.filter { it.aircraftId == aircraftId }
        val expensesForAircraft = expenses.filter { it.aircraftId == aircraftId }
        val receipts = contributionsForAircraft.filter {
            // These are plain string comparisons, so they only hold when receivedAt starts with a
            // yyyy-MM-dd date.
            it.receivedAt >= periodStart && it.receivedAt <= periodEnd
        }
        val expenseRows = expensesForAircraft.filter {
            it.spentAt >= periodStart && it.spentAt <= periodEnd
        }
        // Only confirmed expenses reach the totals; provisional ones are reported separately as a
        // count and a sum.
        val confirmedExpenses = expenseRows.filter { it.isConfirmed() }
        val provisionalExpenses = expenseRows.filterNot { it.isConfirmed() }

        val totalReceipts = roundMoney(receipts.sumOf { parseMoney(it.amount) })
        val totalExpenses = roundMoney(confirmedExpenses.sumOf { parseMoney(it.amount) })
        val closingBalance = roundMoney(totalReceipts - totalExpenses)
        val reserveBalance = closingBalance
        // Funding gap is the amount by which confirmed spend exceeds receipts, floored at zero;
        // receipts of 1200 against expenses of 1500 give a net of -300 and a gap of 300.
        val fundingGap = max(0.0, roundMoney(totalExpenses - totalReceipts))
        // This sum is the denominator that splits the funding gap across members in buildMember.
        val totalShareWeight = namedSignatories.sumOf { shareValueWeight(it, memberCount) }

        val memberAccounts = namedSignatories.map { signatory ->
            buildMember(
                signatory = signatory,
                memberCount = memberCount,
                contributions = contributionsForAircraft,
                flights = flights.filter { it.aircraftId == aircraftId },
                periodStart = periodStart,
                periodEnd = periodEnd,
                months = months,
                fundingGap = fundingGap,
                totalShareWeight = totalShareWeight,
                agreement = agreement,
                allSignatories = namedSignatories,
            )
        }

        // Copied into a mutable map so that types outside the seeded list, such as unrecognised
        // strings, become new keys instead of being dropped.
        val contributionTypeTotals = CONTRIBUTION_TYPES.associateWith { 0.0 }.toMutableMap()
        receipts.forEach { row ->
            val key = row.contributionType?.takeIf { it.isNotBlank() } ?: "other"
            contributionTypeTotals[key] = roundMoney((contributionTypeTotals[key] ?: 0.0) + parseMoney(row.amount))
        }

        // Categories are lowercased, so differently cased spellings of a category merge into one
        // total.
        val categoryTotals = confirmedExpenses.groupBy {
            (it.category?.takeIf { category -> category.isNotBlank() } ?: "other").lowercase()
        }.mapValues { (_, rows) ->
            roundMoney(rows.sumOf { parseMoney(it.amount) })
        }

        val monthlyFlow = buildMonthlyFlow(
            contributions = contributionsForAircraft,
            expenses = expensesForAircraft,
            months = months,
        )
        val flightsForPeriod = flights.filter {
            it.aircraftId == aircraftId && it.date.take(10) >= periodStart && it.date.take(10) <= periodEnd
        }

        return SyndicateAccounts(
            currency = currency,
            periodStart = periodStart,
            periodEnd = periodEnd,
            totalIncome = totalReceipts,
            totalOutgoings = totalExpenses,
            netPosition = closingBalance,
            balanceHeld = monthlyFlow.lastOrNull()?.reserveBalance ?: reserveBalance,
            fundingGap = fundingGap,
            provisionalExpenseCount = provisionalExpenses.size,
            provisionalExpenseTotal = roundMoney(provisionalExpenses.sumOf { parseMoney(it.amount) }),
            monthlyFlow = monthlyFlow,
            members = memberAccounts,
            incomeByType = contributionTypeTotals
                .filterValues { it != 0.0 }
                .toList()
                .sortedByDescending { it.second },
            outgoingsByCategory = categoryTotals
                .filterValues { it != 0.0 }
                .toList()
                .sortedByDescending { it.second },
            hoursFlown = roundMoney(flightsForPeriod.sumOf { it.durationMin } / 60.0),
            flightCount = flightsForPeriod.size,
        )
    }

    private fun buildMember(
        signatory: PlatformSignatoryDto,
        memberCount: Int,
        contributions: List<PlatformSyndicateContributionDto>,
        flights: List<FlightEntity>,
        periodStart: String,
        periodEnd: String,
        months: List<String>,
        fundingGap: Double,
        totalShareWeight: Double,
        agreement: PlatformSyndicateDto?,
        allSignatories: List<PlatformSignatoryDto>,
    ): SyndicateMemberAccount {
        // mandatedMonths counts only months that end on or after the join date, so mandates are
        // prorated by whole months.
        val mandatedMonths = mandatedMonths(signatory.joinedAt, months)
        val fixedCostRate = monthlyFixedCostMandate(agreement, signatory, allSignatories)
        val fixedCostDue = fixedCostRate * mandatedMonths
        val flightHours = flights.hoursForSignatory(signatory, periodStart, periodEnd)
        val signedEngineRate = parseMoney(signatory.engineFundFeePerHour)
        val monthlyEngineMandate = parseMoney(signatory.engineFundContributionMandated)
        // An hourly engine-fund rate takes precedence over a monthly mandate.
        val engineFundDue = when {
            // Hourly engine charges use only the hours this signatory logged as pilot since
            // joining, via hoursForSignatory.
            signedEngineRate > 0.0 -> roundMoney(flightHours * signedEngineRate)
            monthlyEngineMandate > 0.0 -> roundMoney(monthlyEngineMandate * mandatedMonths)
            else -> 0.0
        }
        val contingencyDue = parseMoney(signatory.contingencyFundContributionMandated) * mandatedMonths
        val due = fixedCostDue + engineFundDue + contingencyDue
        // Receipts counted against the mandate are running-cost, engine-fund, contingency, other
        // and fuel-credit rows; cost-share rows are left out, and a row with a null type matches
        // none of these lists.
        val received = contributions.sumReceived(
            signatory = signatory,
            periodStart = periodStart,
            periodEnd = periodEnd,
            contributionTypes = *arrayOf("running-cost"),
        ) + contributions.sumReceived(
            signatory = signatory,
            periodStart = periodStart,
            periodEnd = periodEnd,
            contributionTypes = *arrayOf("engine-fund"),
        ) + contributions.sumReceived(
            signatory = signatory,
            periodStart = periodStart,
            periodEnd = periodEnd,
            contributionTypes = *arrayOf("contingency"),
        ) + contributions.sumReceived(
            signatory = signatory,
            periodStart = periodStart,
            periodEnd = periodEnd,
            contributionTypes = *arrayOf("other", "fuel-credit"),
        )
        val variableCharges = contributions.sumReceived(
            signatory = signatory,
            periodStart = periodStart,
            periodEnd = periodEnd,
            contributionTypes = *arrayOf("fuel-charge"),
        )
        // Fuel-use charges add to what is owed, and overpayment never produces a negative
        // shortfall; due 600, received 500 and charges 40 give arrears of 140.
        val arrears = max(0.0, due - received + variableCharges)
        // The gap is split by share weight, so with weights 50, 25 and 25 and a gap of 300 the
        // first member carries 150.
        val fundingGapShare = if (fundingGap > 0.0 && totalShareWeight > 0.0) {
            fundingGap * shareValueWeight(signatory, memberCount) / totalShareWeight
        } else {
            0.0
        }
        return SyndicateMemberAccount(
            signatoryId = signatory.id,
            name = signatory.name,
            shareDescription = signatory.shareDescription,
            sharePercent = signatory.sharePercent,
            mandatedTotal = roundMoney(due),
            receivedTotal = roundMoney(received),
            personalShortfall = roundMoney(arrears),
            operatingTopUp = roundMoney(fundingGapShare),
            totalOutstanding = roundMoney(arrears + fundingGapShare),
        )
    }

    /**
     * Picks the weight in order: a positive share percent, else a positive purchase amount, else
     * an equal percentage split; with four members and neither value set each gets 25.0, and with
     * no members it returns 0.
     */
    internal fun shareValueWeight(signatory: PlatformSignatoryDto, memberCount: Int): Double {
        val sharePercent = signatory.sharePercent
        if (sharePercent != null && sharePercent > 0.0) return sharePercent
        val purchaseAmount = parseMoney(signatory.sharePurchaseAmount)
        if (purchaseAmount > 0.0) return purchaseAmount
        return if (memberCount > 0) 100.0 / memberCount else 0.0
    }

    internal fun monthlyFixedCostMandate(
        agreement: PlatformSyndicateDto?,
        signatory: PlatformSignatoryDto,
        allSignatories: List<PlatformSignatoryDto>,
    ): Double {
        // Under manual override each signatory's own monthly running-cost figure is used
        // unchanged.
        if (agreement?.fixedCostApportionmentMode == "manual_override") {
            return parseMoney(signatory.monthlyRunningCostMandated)
        }
        val fixedCostTotal = parseMoney(agreement?.monthlyFixedCostsTotal.orEmpty())
        // When the agreement has no positive fixed-cost total, the mandate falls back to the
        // signatory's own figure.
        if (fixedCostTotal <= 0.0) {
            return parseMoney(signatory.monthlyRunningCostMandated)
        }
        val namedSignatories = allSignatories.filter { it.name.isNotBlank() }
        val total = namedSignatories.sumOf { shareValueWeight(it, namedSignatories.size) }
        if (total <= 0.0) return 0.0
        // Apportions the total by weight, so a 900 total with weights 50, 25 and 25 gives this
        // signatory 450 at weight 50.
        return fixedCostTotal * shareValueWeight(signatory, namedSignatories.size) / total
    }

    private fun List<PlatformSyndicateContributionDto>.sumReceived(
        signatory: PlatformSignatoryDto,
        periodStart: String,
        periodEnd: String,
        vararg contributionTypes: String,
    ): Double =
        this.filter { it.signatoryId == signatory.id && it.receivedAt >= periodStart && it.receivedAt <= periodEnd }
            .filter { contributionTypes.isEmpty() || it.contributionType in contributionTypes }
            .sumOf { parseMoney(it.amount) }

    private fun List<FlightEntity>.hoursForSignatory(
        signatory: PlatformSignatoryDto,
        periodStart: String,
        periodEnd: String,
    ): Double {
        // Without a linked crew member no flights can be attributed, so the hours are zero.
        val crewMemberId = signatory.linkedCrewMemberId?.takeIf { it.isNotBlank() } ?: return 0.0
        // The later of the join date and the period start wins, so flights before joining are not
        // charged.
        val effectiveStart = if (signatory.joinedAt.isNotBlank() && signatory.joinedAt > periodStart) {
            signatory.joinedAt
        } else {
            periodStart
        }
        return roundMoney(
            filter {
                // Taking the first ten characters reduces a timestamp to its date before the
                // string comparison.
                it.pilotId == crewMemberId &&
                    it.date.take(10) >= effectiveStart &&
                    it.date.take(10) <= periodEnd
            }.sumOf { it.durationMin } / 60.0,
        )
    }

    private fun buildMonthlyFlow(
        contributions: List<PlatformSyndicateContributionDto>,
        expenses: List<PlatformSyndicateExpenseDto>,
        months: List<String>,
    ): List<SyndicateMonthFlow> {
        // Contingency receipts build up a reserve that is drawn down to cover monthly operating shortfalls.
        var carried = 0.0
        // The reserve starts at zero in the oldest month, so contingency received before the
        // window does not count.
        return months.map { month ->
            val start = "$month-01"
            val end = monthEnd(month)
            val inflow = contributions.filter { it.receivedAt >= start && it.receivedAt <= end }
            val totalInflow = roundMoney(inflow.sumOf { parseMoney(it.amount) })
            val contingencyReceived = roundMoney(
                inflow
                    .filter { it.contributionType == "contingency" }
                    .sumOf { parseMoney(it.amount) },
            )
            val monthExpenses = roundMoney(
                expenses
                    .filter { it.spentAt >= start && it.spentAt <= end && it.isConfirmed() }
                    .sumOf { parseMoney(it.amount) },
            )
            // Contingency receipts are excluded from operating income, so only the rest of the
            // month's inflow is set against confirmed expenses.
            val operatingShortfall = monthExpenses - roundMoney(totalInflow - contingencyReceived)
            val fundingGap = roundMoney(max(0.0, operatingShortfall))
            // The reserve is credited before the drawdown, so a month's own contingency can cover
            // that month's shortfall; with 100 contingency, 200 other inflow and 350 expenses, the
            // shortfall of 150 draws the whole 100 and leaves the reserve at 0.
            carried += contingencyReceived
            val drawdown = roundMoney(minOf(roundMoney(carried), fundingGap))
            carried = roundMoney(carried - drawdown)
            SyndicateMonthFlow(
                key = month,
                label = monthLabel(month),
                income = totalInflow,
                outgoings = monthExpenses,
                reserveIncome = contingencyReceived,
                reserveBalance = carried,
            )
        }
    }

    internal fun rollingMonthKeys(reference: LocalDate): List<String> {
        val current = YearMonth.from(reference)
        // Produces twelve yyyy-MM keys from eleven months back up to the reference month, oldest
        // first.
        return (11 downTo 0).map { current.minusMonths(it.toLong()).toString() }
    }

    private fun mandatedMonths(joinedAt: String, months: List<String>): Int {
        if (joinedAt.isBlank()) return months.size
        // Joining part way through a month still counts that month, because the join date is
        // compared with the month's last day; a blank join date mandates all months.
        return months.count { month -> joinedAt <= monthEnd(month) }
    }

    /**
     * Returns the month's last day as yyyy-MM-dd, which is the inclusive upper bound for the
     * string comparisons.
     */
    private fun monthEnd(month: String): String = YearMonth.parse(month).atEndOfMonth().toString()

    /**
     * Gives the short UK month name, such as "Jan", for chart labels.
     */
    private fun monthLabel(month: String): String =
        YearMonth.parse(month).month.getDisplayName(TextStyle.SHORT, Locale.UK)

    /**
     * Any status other than "provisional", including null, counts as confirmed.
     */
    private fun PlatformSyndicateExpenseDto.isConfirmed(): Boolean = recordStatus != "provisional"

    // Strips currency symbols and separators before parsing; anything unparseable counts as zero.
    internal fun parseMoney(value: String?): Double =
        value.orEmpty().replace(Regex("[^0-9.-]"), "").toDoubleOrNull()?.takeIf { it.isFinite() } ?: 0.0
}

/**
 * Rounds to two decimal places through roundToLong, so 1.236 becomes 124 hundredths, which is
 * 1.24; parseMoney screens out non-finite values before they reach here.
 */
fun roundMoney(value: Double): Double {
    return (value * 100.0).roundToLong() / 100.0
}

fun formatSyndicateMoney(amount: Double, currency: String): String {
    return try {
        // Formats in UK style while using the requested currency's symbol; a blank code becomes
        // GBP.
        NumberFormat.getCurrencyInstance(Locale.UK).apply {
            this.currency = Currency.getInstance(currency.ifBlank { "GBP" })
        }.format(amount)
    } catch (_: Throwable) {
        // An unknown currency code makes Currency.getInstance throw, and the amount is then
        // printed as two decimals followed by the raw code, such as "12.50 XYZ", using the default
        // locale's separators.
        String.format("%.2f %s", amount, currency)
    }
}

fun contributionTypeLabel(type: String, custom: Map<String, String> = emptyMap()): String {
    // A custom label wins when it is non-blank after trimming; otherwise the built-in labels
    // apply, and unknown types show as "Other".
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
    // Turns hyphens and underscores into spaces and capitalises only the first character, so
    // "annual-inspection" becomes "Annual inspection".
    val words = category.replace('-', ' ').replace('_', ' ')
        .replaceFirstChar { it.titlecase(Locale.UK) }
    return words
}
