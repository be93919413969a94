/*
 * Holds one metric's label, display value, optional footnote and severity for display.
 */
package uk.velmeno.companion.fleet

import androidx.compose.runtime.Stable

@Stable
data class FleetHangarMetricCell(
    val label: String,
    val value: String,
    val foot: String? = null,
    val severity: LimitSeverity
)
