/*
 * Models the logbook screen as exactly one of three states: loading, empty with a refresh flag, or
 * ready with flights, year filter, tallies and route-map data.
 */
package uk.velmeno.companion.logbook

import uk.velmeno.companion.data.logbook.MapRouteSegment

sealed interface LogbookUiState {
    data object Loading : LogbookUiState

    data class Empty(val refreshing: Boolean = false) : LogbookUiState

    /**
     * A null activeTallySheet means no tally sheet is open.
     */
    data class Ready(
        val pending: List<LogbookFlightUi>,
        val years: List<LogbookYearOptionUi>,
        val selectedYear: Int?,
        val caption: String?,
        val sections: List<LogbookYearSectionUi>,
        val showYearHeadings: Boolean,
        val emptyFilterMessage: String?,
        val routeMapSegments: List<MapRouteSegment> = emptyList(),
        val selectedRouteIds: Set<String> = emptySet(),
        val careerTallies: LogbookTallyUi,
        val rolling90Tallies: LogbookTallyUi,
        val rolling12MonthTallies: LogbookTallyUi,
        val activeTallySheet: LogbookTallySheet? = null,
        val routeMapSheetVisible: Boolean = false,
        val refreshing: Boolean = false
    ) : LogbookUiState {
        /**
         * Rebuilt on every access by joining each section's months in section order; empty when
         * sections is empty.
         */
        val months: List<LogbookMonthUi> get() = sections.flatMap { it.months }
    }
}
