/*
 * Lists the three results a drain can report: Idle, Completed or RetryLater.
 */
package uk.velmeno.companion.data.sync

enum class DrainOutcome {
    Idle,

    Completed,

    RetryLater,
}
