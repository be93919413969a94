/*
 * Bundles four FleetHangarMetricCell values, one each for fuel, service, issues and engine.
 */
package uk.velmeno.companion.fleet

data class FleetHangarMetrics(val fuel: FleetHangarMetricCell, val service: FleetHangarMetricCell, val issues: FleetHangarMetricCell, val engine: FleetHangarMetricCell)
