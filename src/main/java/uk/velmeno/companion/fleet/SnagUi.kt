/*
 * Row model for one snag in a list, with display-ready labels; description and photo count default
 * to empty and zero.
 */
package uk.velmeno.companion.fleet

data class SnagUi(
    val id: String,
    val summary: String,
    val description: String = "",
    val date: String,
    val raisedBy: String,
    val severityLabel: String,
    val severity: LimitSeverity,
    val statusLabel: String,
    val photoCount: Int = 0,
    /** Not yet synced. */
    val pending: Boolean = false,
    /** Last sync attempt failed. */
    val failed: Boolean = false,
)
