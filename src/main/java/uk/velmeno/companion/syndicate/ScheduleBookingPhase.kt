/*
 * Lists the two booking phases, Diary and Form.
 */
package uk.velmeno.companion.syndicate

enum class ScheduleBookingPhase {
    Diary,
    Form,
}
