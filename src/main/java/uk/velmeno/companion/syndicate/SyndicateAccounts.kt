package uk.velmeno.companion.syndicate

/**
 * Accounting snapshot of a syndicate for a period: totals, monthly flow,
 * per-member accounts and income/outgoings breakdowns.
 *
 * Money is kept as `Double` at this layer.
 */
data class SyndicateAccounts(
    val currency: String,
    val periodStart: String,
    val periodEnd: String,
    val totalIncome: Double,
    val totalOutgoings: Double,
    val netPosition: Double,
    val balanceHeld: Double,
    val fundingGap: Double,
    /** Count + exposure of still-provisional expenses. */
    val provisionalExpenseCount: Int,
    val provisionalExpenseTotal: Double,
    val monthlyFlow: List<SyndicateMonthFlow>,
    val members: List<SyndicateMemberAccount>,
    /** Income breakdown for the period. */
    val incomeByType: List<Pair<String, Double>>,
    /** Outgoings breakdown for the period. */
    val outgoingsByCategory: List<Pair<String, Double>>,
    val hoursFlown: Double,
    val flightCount: Int,
) {
    /** Σ mandated over members. */
    val totalMandated: Double get() = members.sumOf { it.mandatedTotal }

    /** Σ received over members. */
    val totalReceivedFromMembers: Double get() = members.sumOf { it.receivedTotal }

    /** Σ members.totalOutstanding, rounded to money. */
    val totalOutstanding: Double get() = roundMoney(members.sumOf { it.totalOutstanding })

    /** Count of members who haven't met their full contribution. */
    val membersInArrears: Int get() = members.count { !it.metFullContribution }

    /**
     * Cost per flown hour: outgoings over hours flown for the period. Null when
     * no hours are flown.
     */
    val costPerHour: Double? get() = if (hoursFlown > 0) totalOutgoings / hoursFlown else null
}
