/*
 * Groups an aircraft's registration, photo and schedule events into one row.
 */
package uk.velmeno.companion.syndicate

data class ScheduleDiaryRowUi(
    val aircraftId: String,
    val reg: String,
    val photoUri: String,
    val events: List<ScheduleDiaryEventUi>,
)
