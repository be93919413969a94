/*
 * Immutable holder for one year section: nullable year, title, line count, total hours as text,
 * and month entries.
 */
package uk.velmeno.companion.logbook

data class LogbookYearSectionUi(
    val year: Int?,
    val title: String,
    val lineCount: Int,
    val totalHours: String,
    val months: List<LogbookMonthUi>,
)
