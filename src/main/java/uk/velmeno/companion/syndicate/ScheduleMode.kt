/*
 * Maps the three schedule modes to lowercase route-argument strings and back, and gives each mode
 * its title and lead text.
 */
package uk.velmeno.companion.syndicate

enum class ScheduleMode {
    Book,
    Checkout,
    CheckIn,
    ;

    /**
     * Each mode's string reads back to the same mode through fromRouteArg, so the two conversions
     * round-trip.
     */
    fun toRouteArg(): String =
        when (this) {
            Book -> ScheduleRouteModes.BOOK
            Checkout -> ScheduleRouteModes.CHECKOUT
            CheckIn -> ScheduleRouteModes.CHECK_IN
        }

    companion object {
        // Unknown or missing route arguments fall back to booking.
        fun fromRouteArg(raw: String?): ScheduleMode =
            when (raw?.lowercase()) {
                ScheduleRouteModes.CHECKOUT -> Checkout
                ScheduleRouteModes.CHECK_IN -> CheckIn
                else -> Book
            }
    }
}

fun ScheduleMode.screenTitle(): String =
    when (this) {
        ScheduleMode.Book -> "Book aircraft"
        ScheduleMode.Checkout -> "Check-out aircraft"
        ScheduleMode.CheckIn -> "Check-in aircraft"
    }

fun ScheduleMode.screenLead(): String =
    when (this) {
        ScheduleMode.Book -> "Pick a time on the day diary, then confirm aircraft and passenger details."
        ScheduleMode.Checkout -> "Select the aircraft and booking, then record check-out before flight."
        ScheduleMode.CheckIn -> "Complete check-in when you return the aircraft to the syndicate."
    }
