package uk.velmeno.companion.support

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/**
 * Subscription and billing: checkout and the portal open the URL handed back in the browser, the
 * screen refreshes on return, a paid monthly plan switches to annual, and only the owner may change the plan.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class BillingJobTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    private fun openSubscription(email: String = "owner@example.com") {
        goOnline()
        app.signIn(email)
        app.awaitText("G-ABCD")
        app.onNodeWithContentDescription("Account").performSemanticsAction(SemanticsActions.OnClick)
        app.onNodeWithText("Subscription").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Current subscription")
    }

    private fun tap(text: String) {
        app.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text))
        app.onAllNodes(hasText(text) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Waits for the screen's own refresh to end: one still under way takes in the refresh a return asks for. */
    private fun awaitRefreshEnded() =
        app.awaitUntil { app.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }

    private fun nextBrowserUrl(): String? =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            ?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    @Test
    fun anUnpaidOwnerOpensCheckoutAndThePortalInTheBrowser() {
        openSubscription()
        app.awaitText("Unpaid")
        tap("Subscribe")
        var url: String? = null
        app.awaitUntil { nextBrowserUrl()?.also { url = it } != null }
        assertEquals("${standIn.baseUrl}billing/checkout/standard?slots=1&interval=monthly", url)

        tap("Manage Subscription In Stripe")
        app.awaitUntil { nextBrowserUrl()?.also { url = it } != null }
        assertEquals("${standIn.baseUrl}billing/portal", url)

        // Back from the browser after paying, which takes longer than the screen's refresh: it re-reads the subscription.
        awaitRefreshEnded()
        standIn.markPaid()
        app.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        app.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        app.awaitText("Active")
    }

    @Test
    fun aPaidMonthlyPlanSwitchesToAnnual() {
        standIn.markPaid()
        openSubscription()
        app.awaitText("Active")
        // The screen's own refresh, still under way, would put back the status it read before the switch.
        awaitRefreshEnded()
        tap("Switch To Annual At Period End")
        app.awaitText("Annual billing is scheduled from", substring = true)
        app.awaitUntil { app.onAllNodes(hasText("Switch To Annual At Period End")).fetchSemanticsNodes().isEmpty() }
        assertTrue(nextBrowserUrl() == null)
    }

    @Test
    fun aMemberSeesThePlanButNoCheckoutOrPortal() {
        openSubscription("student@example.com")
        app.awaitText("Subscription changes are managed by the primary account owner", substring = true)
        assertTrue(app.onAllNodes(hasText("Subscribe") or hasText("Manage Subscription In Stripe")).fetchSemanticsNodes().isEmpty())
    }
}
