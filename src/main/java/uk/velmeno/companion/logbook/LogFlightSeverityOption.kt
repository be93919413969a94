package uk.velmeno.companion.logbook

/** One issue severity offered on the log-flight form: the id saved with the snag, and its label. */
data class LogFlightSeverityOption(
    val id: String,
    val label: String,
)
