/*
 * Groups a month's flight rows under its key, title, and total and p1Hours text.
 */
package uk.velmeno.companion.logbook

data class LogbookMonthUi(
    val yearMonth: String,
    val title: String,
    val totalHours: String,
    val p1Hours: String,
    val flights: List<LogbookFlightUi>,
)
