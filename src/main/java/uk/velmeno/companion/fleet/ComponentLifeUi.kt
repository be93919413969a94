package uk.velmeno.companion.fleet

/**
 * One row in the Component Life section.
 */
data class ComponentLifeUi(
    val id: String,
    val name: String,
    val subtitle: String,
    val usedPct: Int,
    val fraction: Float?,
    val severity: LimitSeverity,
    val trailingCaption: String?,
    val configured: Boolean,
)
