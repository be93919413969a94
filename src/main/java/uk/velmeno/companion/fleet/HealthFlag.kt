package uk.velmeno.companion.fleet

/**
 * One at-a-glance concern on a card. [label] is ready to show the pilot;
 * [severity] drives its colour.
 */
data class HealthFlag(val label: String, val severity: LimitSeverity)
