package uk.velmeno.companion.fleet

/** One aircraft's summary for display. */
data class AircraftSummaryUi(
    val id: String,
    val reg: String,
    val type: String,
    val statusLabel: String,
    val statusSeverity: LimitSeverity,
    val health: HealthFlag,
    val airframeHours: String,
    val engineHours: String,
    val propHours: String,
    val landings: String,
    val airframeProvisional: Boolean,
    // Photo of the aircraft, or "" when none is set.
    val photoUri: String = "",
    val fuelOnboardLabel: String,
    val fuelOnboardRecorded: Boolean,
    val components: List<ComponentLifeUi>,
    val movements: List<MovementUi>,
    val snags: List<SnagUi>,
)
