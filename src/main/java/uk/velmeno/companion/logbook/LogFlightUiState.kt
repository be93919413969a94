package uk.velmeno.companion.logbook

import uk.velmeno.companion.data.logbook.FlightPassengerCostShareRecord
import uk.velmeno.companion.data.logbook.FlightRouteLeg
import uk.velmeno.companion.data.logbook.PilotLogLegs
import uk.velmeno.companion.data.logbook.emptyPassengerCostShareRecord

/** State for the Log flight screen. */
data class LogFlightUiState(
    val loading: Boolean = false,
    val aircraft: List<LogFlightAircraftOption> = emptyList(),
    val pilots: List<LogFlightPilotOption> = emptyList(),
    val selectedAircraftId: String? = null,
    val selectedPilotId: String? = null,
    val selectedAircraftLabel: String = "",
    val selectedPilotLabel: String = "",
    val date: String = "",
    val legs: List<FlightRouteLeg> = listOf(PilotLogLegs.emptyLeg()),
    val startTime: String = "",
    val endTime: String = "",
    val duration: String = "",
    /** True when Duration is derived from the start/end time rather than entered by hand. */
    val durationFromTimes: Boolean = false,
    val landings: String = "",
    val startingHours: String = "—",
    /** Starting hours in minutes; null when unknown. */
    val startingHoursMinutes: Int? = null,
    val startingHoursProvisional: Boolean = false,
    /** Aerodrome suggestion lists keyed by leg index. */
    val legSuggestions: Map<Int, Pair<List<LogFlightAerodromeUi>, List<LogFlightAerodromeUi>>> = emptyMap(),
    val routeSummary: FlightRouteSummary? = null,
    val online: Boolean = true,
    val saveLabel: String = "Save",
    val saving: Boolean = false,
    val saved: Boolean = false,
    val errors: LogFlightFieldErrors = LogFlightFieldErrors(),
    val formError: String? = null,
    val notice: String? = null,
    val photoUris: List<String> = emptyList(),
    val issueChoice: String? = null,
    val issueTitle: String = "",
    val issueDescription: String = "",
    val issueSeverity: String = "",
    /** Display label of [issueSeverity]. */
    val issueSeverityLabel: String = "",
    /** Severity options offered for an issue. */
    val issueSeverities: List<LogFlightSeverityOption> = emptyList(),
    val isEditing: Boolean = false,
    val screenTitle: String = "Log flight",
    val authority: String = "",
    val passengerCostShare: FlightPassengerCostShareRecord = emptyPassengerCostShareRecord(),
    val paperworkPhotoUris: List<String> = emptyList(),
)
