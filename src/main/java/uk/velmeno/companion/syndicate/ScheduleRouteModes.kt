/*
 * Lowercase route-argument values that ScheduleMode converts to and from.
 */
package uk.velmeno.companion.syndicate

object ScheduleRouteModes {
    const val BOOK = "book"
    const val CHECKOUT = "checkout"
    const val CHECK_IN = "checkin"
}
