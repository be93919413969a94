/*
 * Immutable value for one limit: kind, title and subtitle, an optional trailing value, caption and
 * fraction, and a severity.
 */
package uk.velmeno.companion.fleet

data class LimitView(
    val kind: LimitKind,
    val title: String,
    val subtitle: String,
    val trailingValue: String?,
    val trailingCaption: String?,
    val fraction: Float?,
    val severity: LimitSeverity,
)
