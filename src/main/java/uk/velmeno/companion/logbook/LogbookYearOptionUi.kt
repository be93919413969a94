/*
 * Immutable holder for one year choice: a nullable year, its display label and a selected flag.
 */
package uk.velmeno.companion.logbook

data class LogbookYearOptionUi(
    val year: Int?,
    val label: String,
    val selected: Boolean,
)
