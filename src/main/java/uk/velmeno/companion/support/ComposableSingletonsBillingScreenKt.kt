/*
 * Holds ready-made composable lambdas for a billing screen, each stored once in a singleton so
 * callers reuse one instance. The LazyItemScope blocks emit the subscription header, the upgrade
 * card and two caption notes, delegating to private composables that take the scope as a plain
 * parameter. Two lambdas draw minus and plus glyphs, and four render BillingScreen from
 * BillingPreviewData with do-nothing callbacks. Every text colour and style comes from
 * AirframeTheme when the lambda composes.
 */
package uk.velmeno.companion.support

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsBillingScreenKt {
    @JvmField
    val subscriptionHeaderItem: @Composable LazyItemScope.() -> Unit = {
        SubscriptionHeader(this)
    }

    @JvmField
    val upgradeCardContent: @Composable ColumnScope.() -> Unit = {
        UpgradeCardBody(this)
    }

    /**
     * Reads upgradeCardContent only when the item composes, so RecordCard always gets that one
     * shared lambda instance.
     */
    @JvmField
    val upgradeRecordCard: @Composable LazyItemScope.() -> Unit = {
        UpgradeCardItem(this)
    }

    @JvmField
    val subscriptionNote: @Composable LazyItemScope.() -> Unit = {
        SubscriptionNote(this)
    }

    @JvmField
    val checkoutDisabledNote: @Composable LazyItemScope.() -> Unit = {
        CheckoutDisabledNote(this)
    }

    /**
     * Both glyphs use ink colour and heading type, so minus and plus render at the same size; only
     * the string differs.
     */
    @JvmField
    val minusIcon: @Composable () -> Unit = {
        val text = "\u2212"
        Text(text, color = AirframeTheme.colors.ink, style = AirframeTheme.typography.heading)
    }

    @JvmField
    val plusIcon: @Composable () -> Unit = {
        val text = "+"
        Text(text, color = AirframeTheme.colors.ink, style = AirframeTheme.typography.heading)
    }

    /**
     * Each remember keeps its no-op callback across recompositions, so BillingScreen gets the same
     * instances every time. The order follows BillingScreen's parameters: a no-argument callback,
     * one taking a String, one taking an Int, then three more no-argument callbacks.
     */
    @JvmField
    val billingScreenPilotReady: @Composable () -> Unit = {
        BillingScreen(
            BillingPreviewData.pilotReady,
            remember { {} },
            remember { { _: String -> } },
            remember { { _: Int -> } },
            remember { {} },
            remember { {} },
            remember { {} }
        )
    }

    /**
     * Passes exactly the same state and callbacks as billingScreenPilotReady.
     */
    @JvmField
    val billingScreenPilotReadyAlt: @Composable () -> Unit = {
        BillingScreen(
            BillingPreviewData.pilotReady,
            remember { {} },
            remember { { _: String -> } },
            remember { { _: Int -> } },
            remember { {} },
            remember { {} },
            remember { {} }
        )
    }

    /**
     * Uses the same callback set as the pilot variants, with registerReady data instead.
     */
    @JvmField
    val billingScreenRegisterReady: @Composable () -> Unit = {
        BillingScreen(
            BillingPreviewData.registerReady,
            remember { {} },
            remember { { _: String -> } },
            remember { { _: Int -> } },
            remember { {} },
            remember { {} },
            remember { {} }
        )
    }

    @JvmField
    val billingScreenRegisterReadyAlt: @Composable () -> Unit = {
        BillingScreen(
            BillingPreviewData.registerReady,
            remember { {} },
            remember { { _: String -> } },
            remember { { _: Int -> } },
            remember { {} },
            remember { {} },
            remember { {} }
        )
    }

    /**
     * The item parameter is unused; it only mirrors the receiver of the calling lambda.
     */
    @Composable
    private fun SubscriptionHeader(item: LazyItemScope) {
        // headerCaps transforms the title, and the 8 dp spacer separates it from the body text.
        val text = AirframeTextFormat.headerCaps("Subscription")
        Text(text, color = AirframeTheme.colors.ink, style = AirframeTheme.typography.heading)
        Spacer(Modifier.height(8.dp))
        val text2 = "Manage your Airframe plan. Checkout and card updates open in the browser, then return here and pull to refresh."
        Text(text2, color = AirframeTheme.colors.ink2, style = AirframeTheme.typography.body)
    }

    /**
     * The warn colour and bodyStrong set the upgrade prompt apart from the ink2 body below it.
     */
    @Composable
    private fun UpgradeCardBody(card: ColumnScope) {
        val text = "Upgrade to Airframe Register"
        Text(text, color = AirframeTheme.colors.warn, style = AirframeTheme.typography.bodyStrong)
        Spacer(Modifier.height(8.dp))
        val text2 = "Taken ownership of an aircraft? Upgrade for maintenance records, documents, marketplace tools and a full authority-aligned register. Your Pilot Logbook data stays in the same workspace."
        Text(text2, color = AirframeTheme.colors.ink2, style = AirframeTheme.typography.body)
    }

    @Composable
    private fun UpgradeCardItem(item: LazyItemScope) {
        RecordCard(content = upgradeCardContent)
    }

    @Composable
    private fun SubscriptionNote(item: LazyItemScope) {
        Text(
            "Subscription changes are managed by the primary account owner. You can view the current plan above.",
            color = AirframeTheme.colors.muted,
            style = AirframeTheme.typography.caption
        )
    }

    /**
     * Uses SubscriptionNote's muted caption style, so both notes read as secondary text.
     */
    @Composable
    private fun CheckoutDisabledNote(item: LazyItemScope) {
        Text(
            "Billing checkout is not enabled on this service. Your current plan still applies.",
            color = AirframeTheme.colors.muted,
            style = AirframeTheme.typography.caption
        )
    }
}
