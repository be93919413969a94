package uk.velmeno.companion.fleet

import androidx.compose.runtime.Stable

/** UI model for a single aircraft card in the fleet list. */
@Stable
data class FleetCardUi(
    val id: String,
    val reg: String,
    val type: String,
    val statusLabel: String,
    val statusSeverity: LimitSeverity,
    /** Persisted photo URI, or blank when the aircraft has no photo. */
    val photoUri: String = "",
    val metrics: FleetHangarMetrics
)
