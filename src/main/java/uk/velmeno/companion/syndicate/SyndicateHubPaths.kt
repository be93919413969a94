package uk.velmeno.companion.syndicate

/**
 * Web-app paths linked from the Syndicate hub.
 */
object SyndicateHubPaths {
    /** Activity timeline. */
    const val GROUP_ACTIVITY = "/syndicate"
    const val AIRCRAFT = "/syndicate/aircraft"
    /**
     * BOOKING_CHARGES is this path plus a fragment, so changing it means updating both.
     */
    const val FINANCES = "/syndicate/finances"
    /** Booking charges policy section of the finances page. */
    const val BOOKING_CHARGES = "/syndicate/finances#syndicate-booking-policy"
    /** Operations hub → business operating accounts. */
    const val OPERATING_ACCOUNTS = "/operations/business-accounts"
    /** Static ledger viewer. */
    const val SYNDICATE_LEDGER = "/ledger-app/index.html"
}
