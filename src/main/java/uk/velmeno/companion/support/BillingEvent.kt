package uk.velmeno.companion.support

/** One-shot navigation the billing screen performs for [BillingViewModel]. */
sealed interface BillingEvent {
    /** A checkout or portal URL to open in the browser. */
    data class OpenUrl(val url: String) : BillingEvent
}
