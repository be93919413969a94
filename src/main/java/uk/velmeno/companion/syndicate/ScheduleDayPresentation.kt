/*
 * Builds one diary row per aircraft from reservations and blocks, and formats the heading for the
 * chosen day. For each aircraft, bookings that are not hidden and blocks that overlap the diary
 * window become event items with a label and sublabel. The two lists are merged and sorted by
 * start time.
 */
package uk.velmeno.companion.syndicate

import java.time.format.DateTimeFormatter
import uk.velmeno.companion.core.ui.components.localDateFromMillis
import uk.velmeno.companion.data.local.entity.ScheduleBlockEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity
import uk.velmeno.companion.data.scheduling.ScheduleDiaryWindow

object ScheduleDayPresentation {

    fun diaryRows(
        window: ScheduleDiaryWindow,
        aircraft: List<ScheduleAircraftOptionUi>,
        reservations: List<SchedulingReservationEntity>,
        blocks: List<ScheduleBlockEntity>,
    ): List<ScheduleDiaryRowUi> {
        // Bookings with these statuses are left off the diary. Blocks have no status filter.
        val hiddenBookingStatuses = setOf(
            "cancelled",
            "completed",
            "no_show",
        )
        // The result keeps one row per aircraft, in input order. An aircraft with nothing on this
        // day still gets a row with an empty event list.
        return aircraft.map { ac ->
            val resEvents = reservations
                .filter { it.aircraftId == ac.id && it.status !in hiddenBookingStatuses }
                .filter { instantOverlapsDiaryDay(it.startAt, it.endAt, window) }
                .map { r ->
                    ScheduleDiaryEventUi(
                        id = r.id,
                        label = r.purpose.ifBlank { "Booking" },
                        sublabel = reservationDisplayStatusLabel(r.status, r.checkedOutByUserId, false),
                        startAt = r.startAt,
                        endAt = r.endAt,
                        isBlock = false,
                    )
                }
            val blockEvents = blocks
                .filter { it.aircraftId == ac.id }
                .filter { instantOverlapsDiaryDay(it.startAt, it.endAt, window) }
                .map { b ->
                    ScheduleDiaryEventUi(
                        id = b.id,
                        label = b.title.ifBlank { "Blocked" },
                        sublabel = b.blockType,
                        startAt = b.startAt,
                        endAt = b.endAt,
                        isBlock = true,
                    )
                }
            // Sorting compares the ISO start strings as text, not as parsed instants. Because
            // sortedBy is stable, a booking and a block with identical start text keep the booking
            // first.
            ScheduleDiaryRowUi(
                ac.id,
                ac.reg,
                ac.photoUri,
                (resEvents + blockEvents).sortedBy { it.startAt },
            )
        }
    }

    fun dateLabel(dateMillis: Long?): String {
        // When localDateFromMillis gives null, the heading falls back to "Today".
        val date = localDateFromMillis(dateMillis) ?: return "Today"
        // The pattern gives the full weekday name, the day without a leading zero, the full month
        // name and a four-digit year, using the default locale.
        val formatter = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy")
        return date.format(formatter)
    }
}
