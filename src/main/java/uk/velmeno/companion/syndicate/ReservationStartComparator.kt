/*
 * Orders reservations by startAt in ascending order using compareValues, so the result follows the
 * natural ordering of that field's type.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

private class ReservationStartComparator : Comparator<SchedulingReservationEntity> {
    override fun compare(
        left: SchedulingReservationEntity,
        right: SchedulingReservationEntity,
    ): Int = compareValues(left.startAt, right.startAt)
}
