/*
 * Builds two fixed billing states for previews by running sample caches through
 * BillingPresentation.toState: a pilot logbook owner and an owner subscribed for two aircraft on
 * monthly billing. Both use one plan with id "standard", so toState selects it and takes the slot
 * range 1..50 and the price labels from it.
 */
package uk.velmeno.companion.support

import uk.velmeno.companion.data.billing.BillingCache
import uk.velmeno.companion.data.remote.dto.BillingInfoDto
import uk.velmeno.companion.data.remote.dto.BillingPlanDto
import uk.velmeno.companion.data.remote.dto.PlanFeaturesDto

object BillingPreviewData {
    private val annualPlan = BillingPlanDto(
        id = "standard",
        name = "Airframe Register",
        description = "Maintenance records, documents, marketplace tools and a full authority-aligned register.",
        minAircraftSlots = 1,
        maxAircraftSlots = 50,
        intervals = listOf("monthly", "annual"),
        priceLabelMonthly = "£16.65 / month per tail",
        priceLabelAnnual = "£150 / year per tail",
        available = true,
        availableAnnual = true,
    )

    /**
     * The cast to Ready holds because the cache has a non-null status, and toState returns Loading
     * only when the status is null. With the default form, the slot count of 1 is already inside
     * 1..50, so it stays 1.
     */
    val pilotReady: BillingUiState.Ready = BillingPresentation.toState(
        cache = BillingCache(
            status = BillingInfoDto(
                plan = "pilot",
                status = "active",
                aircraftCount = 0,
                aircraftLimit = 0,
                subscribedAircraftSlots = 0,
                canWrite = true,
                planName = "Pilot Logbook",
                features = PlanFeaturesDto(
                    aircraftRegister = false,
                    upgradeable = true,
                ),
                minAircraftSlots = 1,
                maxAircraftSlots = 50,
                stripeConfigured = true,
            ),
            plans = listOf(annualPlan),
            userRole = "owner",
            billingDisabled = false,
        ),
        form = BillingForm(),
    ) as BillingUiState.Ready

    /**
     * The form and the status both give 2 slots and a monthly interval. The price caption is
     * therefore the plan's monthly label, the aircraft line reads "2 / 2", and the status label
     * reads "active".
     */
    val registerReady: BillingUiState.Ready = BillingPresentation.toState(
        cache = BillingCache(
            status = BillingInfoDto(
                plan = "standard",
                status = "active",
                aircraftCount = 2,
                aircraftLimit = 2,
                subscribedAircraftSlots = 2,
                canWrite = true,
                currentPeriodEnd = "2026-10-18T00:00:00.000Z",
                minAircraftSlots = 1,
                maxAircraftSlots = 50,
                stripeConfigured = true,
                billingInterval = "monthly",
                canSwitchToAnnual = true,
                planName = "Airframe Register",
                features = PlanFeaturesDto(),
            ),
            plans = listOf(annualPlan),
            userRole = "owner",
            billingDisabled = false,
        ),
        form = BillingForm(interval = "monthly", aircraftSlots = 2),
    ) as BillingUiState.Ready
}
