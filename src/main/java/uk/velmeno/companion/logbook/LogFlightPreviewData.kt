package uk.velmeno.companion.logbook

import java.time.LocalDate
import uk.velmeno.companion.data.aerodrome.UkAerodrome
import uk.velmeno.companion.data.logbook.FlightRouteLeg

/**
 * Static sample states for UI previews. Both pass the same pilot, aircraft, aerodromes and a form
 * whose date matches the LocalDate argument, with blank time, duration and landings. The offline
 * state also clears online through copy, so it does not rely on toState deriving that field from
 * the cleared flag.
 */
object LogFlightPreviewData {
    /** Two sample aerodromes for the preview pickers. */
    private val aerodromes = listOf(
        UkAerodrome("EGKB", "London Biggin Hill", null, "medium_airport", "London"),
        UkAerodrome("EGKA", "Shoreham", null, "medium_airport", "Brighton"),
    )

    /** The state shown before every source has emitted. */
    val loading: LogFlightUiState = LogFlightUiState(loading = true)

    /** Preview state built with the online flag set. */
    val ready: LogFlightUiState =
        LogFlightPresentation.toState(
            "jane@example.com",
            listOf(LogbookPreviewData.jane),
            listOf(LogbookPreviewData.archer),
            emptyList(),
            aerodromes,
            LogFlightForm(
                aircraftId = "ac-1",
                pilotId = "p-1",
                date = "2026-09-18",
                legs = listOf(
                    FlightRouteLeg("EGKB", "EGKA", "0940", "1115", 2)
                ),
                startTime = "",
                endTime = "",
                duration = "",
                landings = "",
            ),
            true,
            LocalDate.parse("2026-09-18"),
        )

    /** Preview state built with the online flag cleared and marked offline. */
    val offline: LogFlightUiState =
        LogFlightPresentation.toState(
            "jane@example.com",
            listOf(LogbookPreviewData.jane),
            listOf(LogbookPreviewData.archer),
            emptyList(),
            aerodromes,
            LogFlightForm(
                aircraftId = "ac-1",
                pilotId = "p-1",
                date = "2026-09-18",
                legs = listOf(
                    FlightRouteLeg("EGKB", "EGKA", "0940", "1115", 2)
                ),
                startTime = "",
                endTime = "",
                duration = "",
                landings = "",
            ),
            false,
            LocalDate.parse("2026-09-18"),
        ).copy(
            online = false,
        )
}
