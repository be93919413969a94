/*
 * Holds one tenant's timed block for an aircraft as an immutable value.
 */
package uk.velmeno.companion.data.local.entity

/**
 * Every field must be supplied, since none has a default.
 */
data class ScheduleBlockEntity(
    val id: String,
    val tenantId: String,
    val aircraftId: String,
    val title: String,
    val blockType: String,
    val startAt: String,
    val endAt: String,
    val notes: String
)
