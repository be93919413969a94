/*
 * Checks BillingPresentation.toState, a pure mapping from a BillingCache and a BillingForm to a
 * BillingUiState, with no activity or network. A cache without a status maps to the Loading
 * object; once a status is present the result is Ready, whose canCheckout, checkoutLabel and
 * aircraftSlots follow the user role, the billingDisabled flag, the Stripe setting, plan
 * availability and the form's interval and slot count.
 */
package uk.velmeno.companion.support

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.velmeno.companion.data.billing.BillingCache
import uk.velmeno.companion.data.remote.dto.BillingInfoDto
import uk.velmeno.companion.data.remote.dto.BillingPlanDto

/** The billing screen's state rules: what an unpaid owner, a member and a disabled service see. */
class BillingPresentationTest {

    private val plan = BillingPlanDto(id = "standard", minAircraftSlots = 1, maxAircraftSlots = 5, available = true)
    /**
     * A trialing status with Stripe configured and canWrite false, the base each test varies with
     * copy.
     */
    private val trial = BillingInfoDto(plan = "trial", status = "trialing", stripeConfigured = true, canWrite = false)

    /**
     * The cast makes a state that is still Loading fail the test at once instead of reading fields
     * off the wrong type.
     */
    private fun ready(cache: BillingCache, form: BillingForm = BillingForm()) =
        BillingPresentation.toState(cache, form) as BillingUiState.Ready

    @Test
    fun withoutStatusTheScreenStaysLoading() {
        assertSame(BillingUiState.Loading, BillingPresentation.toState(BillingCache(plans = listOf(plan))))
    }

    @Test
    fun unpaidOwnerCanSubscribeButAMemberOrADisabledServiceCannot() {
        val owner = ready(BillingCache(status = trial, plans = listOf(plan), userRole = "owner"))
        assertTrue(owner.canCheckout)
        assertEquals("Subscribe", owner.checkoutLabel)
        assertFalse(owner.canWrite)

        assertFalse(ready(BillingCache(status = trial, plans = listOf(plan), userRole = "member")).canCheckout)
        val disabled = ready(BillingCache(status = trial, plans = listOf(plan), userRole = "owner", billingDisabled = true))
        assertFalse(disabled.canCheckout)
        assertTrue(disabled.billingDisabled)
    }

    @Test
    fun configurationProblemsWinTheCheckoutLabel() {
        val unconfigured = trial.copy(stripeConfigured = false)
        val state = ready(BillingCache(status = unconfigured, plans = listOf(plan.copy(available = false)), userRole = "owner"))
        assertEquals("Stripe not configured", state.checkoutLabel)
        assertFalse(state.canCheckout)
        // Annual chosen without an annual price.
        val annual = ready(BillingCache(status = trial, plans = listOf(plan), userRole = "owner"), BillingForm(interval = "annual"))
        // Stripe is configured here, so the label comes from the chosen annual interval alone.
        assertEquals("Price not configured", annual.checkoutLabel)
        assertFalse(annual.canCheckout)
    }

    @Test
    fun slotsAreClampedToThePlanRange() {
        val cache = BillingCache(status = trial, plans = listOf(plan), userRole = "owner")
        // 99 requested against a plan range of 1 to 5 comes out as the maximum, 5.
        assertEquals(5, ready(cache, BillingForm(aircraftSlots = 99)).aircraftSlots)
        // With minimum and maximum both 0, the requested 3 comes out as 1, so the result does not
        // drop below one slot even when the plan's range does.
        val empty = ready(cache.copy(plans = listOf(plan.copy(minAircraftSlots = 0, maxAircraftSlots = 0))), BillingForm(aircraftSlots = 3))
        assertEquals(1, empty.aircraftSlots)
    }
}
