/*
 * Display model for one snag's detail screen, with preformatted labels next to the raw severity,
 * sync flags and photo references.
 */
package uk.velmeno.companion.fleet

data class SnagDetailUi(
    val summary: String,
    val description: String,
    val date: String,
    val raisedBy: String,
    val severityLabel: String,
    val severity: LimitSeverity,
    val statusLabel: String,
    val aircraftReg: String,
    val pending: Boolean,
    val failed: Boolean,
    val localFileUris: List<String>,
    val remotePhotoCount: Int,
)
