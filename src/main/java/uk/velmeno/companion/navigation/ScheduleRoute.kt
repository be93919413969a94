package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Schedule route. */
@Serializable
data class ScheduleRoute(
    /** Mode the schedule opens in; "book" by default. */
    val mode: String = "book",
    /** Pre-selected aircraft id, if any. */
    val aircraftId: String = "",
    /** Pre-selected aircraft registration, if any. */
    val reg: String = "",
    /** Unique key per navigation invocation, so each call produces a
     *  distinct route value. */
    val entryKey: String = "",
)
