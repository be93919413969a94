/*
 * Turns the cached billing status and plan list into the billing screen state, and seeds the
 * editable form from the same cache. defaultForm picks the starting slot count and interval from
 * the current subscription. toState then clamps whatever the form holds to the chosen plan's slot
 * range, normalises the interval, and derives labels and permission flags. The result is Loading
 * until the cache has a status, and a fully filled Ready state after that. The private helpers
 * only format text from the status DTO.
 */
package uk.velmeno.companion.support

import uk.velmeno.companion.data.billing.BillingCache
import uk.velmeno.companion.data.billing.PlanFeatures
import uk.velmeno.companion.data.remote.dto.BillingInfoDto

/**
 * Maps billing API models to [BillingUiState].
 */
object BillingPresentation {

    const val REGISTER_PLAN_ID = "standard"

    const val INTERVAL_MONTHLY = "monthly"
    const val INTERVAL_ANNUAL = "annual"

    /**
     * Slots fall back from subscribed slots to the status minimum to 1, and zero or negative
     * values are skipped at each step. For example, 0 subscribed slots with a minimum of 3 gives
     * 3.
     */
    fun defaultForm(cache: BillingCache): BillingForm {
        val billing = cache.status
        val slots =
            billing?.subscribedAircraftSlots?.takeIf { it > 0 }
                ?: billing?.minAircraftSlots?.takeIf { it > 0 }
                ?: 1
        // Annual is chosen only when the current interval is annual and no pending annual interval
        // is recorded. A missing status or any other interval gives monthly.
        val interval =
            when {
                billing == null -> INTERVAL_MONTHLY
                billing.billingInterval == INTERVAL_ANNUAL &&
                    billing.pendingBillingInterval != INTERVAL_ANNUAL -> INTERVAL_ANNUAL
                else -> INTERVAL_MONTHLY
            }
        return BillingForm(interval = interval, aircraftSlots = slots)
    }

    fun toState(
        cache: BillingCache,
        form: BillingForm = BillingForm(),
        refreshing: Boolean = false,
        busy: Boolean = false,
        notice: String? = null,
        noticeIsError: Boolean = false,
    ): BillingUiState {
        // Nothing else can be derived without a status, so the screen stays in Loading whatever
        // the form holds.
        val billing = cache.status ?: return BillingUiState.Loading
        // Takes the plan whose id is REGISTER_PLAN_ID, or else the first listed plan. With an
        // empty list the plan is null, and slot limits and availability come from the status
        // alone.
        val plan = cache.plans.find { it.id == REGISTER_PLAN_ID } ?: cache.plans.firstOrNull()

        // Any form interval other than annual, including unknown text, is treated as monthly.
        val interval = if (form.interval == INTERVAL_ANNUAL) INTERVAL_ANNUAL else INTERVAL_MONTHLY
        // The minimum is raised to at least 1 and the maximum to at least the minimum, so coerceIn
        // never gets an inverted range. For example, limits of 0 and 0 become 1..1, and a form
        // value of 5 becomes 1.
        val minSlots = (plan?.minAircraftSlots ?: billing.minAircraftSlots).coerceAtLeast(1)
        val maxSlots = (plan?.maxAircraftSlots ?: billing.maxAircraftSlots).coerceAtLeast(minSlots)
        val slots = form.aircraftSlots.coerceIn(minSlots, maxSlots)
        val priceAvailable = if (interval == INTERVAL_ANNUAL) {
            plan?.availableAnnual == true
        } else {
            plan?.available == true
        }
        val checkoutReady = billing.stripeConfigured || (plan?.available == true)
        val isOwner = PlanFeatures.isOwner(cache.userRole)
        val isPaid = PlanFeatures.paidPlan(billing)
        val logbookOnly = PlanFeatures.isLogbookOnly(billing, cache.userRole)

        // The first matching branch wins, so configuration problems come before status. An active
        // paid subscription with no price for the chosen interval shows "Price not configured".
        val primaryLabel = when {
            !billing.stripeConfigured && plan?.available != true -> "Stripe not configured"
            !priceAvailable -> "Price not configured"
            isPaid && billing.status == "active" -> "Update subscription"
            logbookOnly -> "Upgrade to Airframe Register"
            else -> "Subscribe"
        }

        val checkoutBlocked = cache.billingDisabled || billing.billingDisabled
        // Checkout needs an owner, no billing block from either the cache or the status, a plan
        // that is not exempt, and a price for the selected interval.
        val canCheckout =
            isOwner &&
                !checkoutBlocked &&
                billing.plan != "exempt" &&
                priceAvailable &&
                (billing.stripeConfigured || checkoutReady)

        // Timestamps are cut to their first 10 characters, the date part of an ISO-8601 string.
        // Each date label is null unless its condition holds: a paid plan for the period end,
        // trialing for the trial end, a pending annual switch for its date. The status text has
        // underscores replaced by spaces, so past_due reads "past due".
        return BillingUiState.Ready(
            logbookOnly = logbookOnly,
            isOwner = isOwner,
            billingDisabled = checkoutBlocked,
            stripeConfigured = billing.stripeConfigured || plan?.available == true ||
                plan?.availableAnnual == true,
            planTitle = billing.planName?.takeIf { it.isNotBlank() }
                ?: planFallbackName(billing.plan),
            planCaption = planSummary(billing, isPaid, logbookOnly),
            statusLabel = billing.status.replace('_', ' ').ifBlank { "Unknown" },
            intervalLabel = intervalLabel(billing),
            aircraftLabel = aircraftLine(billing),
            periodEndLabel = billing.currentPeriodEnd?.take(10)?.takeIf { isPaid && it.isNotBlank() },
            trialEndsLabel = billing.trialEndsAt?.takeIf { billing.status == "trialing" }?.take(10),
            pendingAnnualLabel = billing.pendingIntervalChangeAt
                ?.takeIf { billing.pendingBillingInterval == INTERVAL_ANNUAL }
                ?.take(10),
            canWrite = billing.canWrite,
            canSwitchToAnnual = isOwner && billing.canSwitchToAnnual,
            canOpenPortal = isOwner && billing.stripeConfigured &&
                billing.plan != "exempt" && billing.status != "trialing",
            canCheckout = canCheckout,
            checkoutLabel = primaryLabel,
            portalLabel = "Manage subscription in Stripe",
            registerName = plan?.name ?: "Airframe Register",
            registerDescription = plan?.description
                ?: "Maintenance records, documents, marketplace tools and a full authority-aligned register.",
            interval = interval,
            aircraftSlots = slots,
            minSlots = minSlots,
            maxSlots = maxSlots,
            priceCaption = if (interval == INTERVAL_ANNUAL) {
                // A missing or blank price label falls back to generic text for the selected
                // interval.
                plan?.priceLabelAnnual.orEmpty().ifBlank { "Annual plan" }
            } else {
                plan?.priceLabelMonthly.orEmpty().ifBlank { "Monthly plan" }
            },
            refreshing = refreshing,
            busy = busy,
            notice = notice,
            noticeIsError = noticeIsError,
        )
    }

    /**
     * coerceIn throws IllegalArgumentException when min exceeds max. The minSlots and maxSlots in
     * a Ready state always satisfy min ≤ max.
     */
    fun clampSlots(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    /**
     * Used only when the status has no non-blank plan name. Unknown plan ids read as the register
     * plan.
     */
    private fun planFallbackName(plan: String): String = when (plan) {
        "pilot" -> "Pilot Logbook"
        "exempt" -> "Exempt"
        "viewer" -> "Viewer (read-only)"
        "trial" -> "Trial"
        else -> "Airframe Register"
    }

    /**
     * Logbook-only is checked before exempt and paid. Paid workspaces show the larger of
     * subscribed slots and the aircraft limit, so 2 subscribed with a limit of 3 reads "3
     * aircraft".
     */
    private fun planSummary(
        billing: BillingInfoDto,
        isPaid: Boolean,
        logbookOnly: Boolean,
    ): String = when {
        logbookOnly ->
            "Personal flight log for one individual. Upgrade to Airframe Register for maintenance records, " +
                "documents and the aircraft register."
        billing.plan == "exempt" -> "This workspace is exempt from subscription billing."
        isPaid -> "Airframe Register · ${billing.subscribedAircraftSlots.coerceAtLeast(billing.aircraftLimit)} aircraft"
        else -> "Trial · up to ${billing.aircraftLimit} aircraft"
    }

    /**
     * A pending switch to annual overrides the current interval in the label. Intervals other than
     * annual or monthly show a dash.
     */
    private fun intervalLabel(billing: BillingInfoDto): String {
        val pendingAnnual = billing.pendingBillingInterval == INTERVAL_ANNUAL
        return when {
            billing.billingInterval == INTERVAL_ANNUAL && !pendingAnnual -> "Annual"
            pendingAnnual -> "Monthly (switching to annual)"
            billing.billingInterval == INTERVAL_MONTHLY -> "Monthly"
            else -> "—"
        }
    }

    /**
     * Limits of 999 or more show as infinity, so a count of 2 with a limit of 999 gives "2 / ∞".
     */
    private fun aircraftLine(billing: BillingInfoDto): String {
        val limit = if (billing.aircraftLimit >= 999) "∞" else billing.aircraftLimit.toString()
        return "${billing.aircraftCount} / $limit"
    }
}
