/*
 * Holds two compile-time string keys, NONE and REPORT, inlined wherever used.
 */
package uk.velmeno.companion.logbook

/**
 * Issue-reporting choice constants.
 */
object LogFlightIssueChoice {
    const val NONE = "none"
    const val REPORT = "report"
}
