/*
 * Groups the reservation, scheduling policy, bookable aircraft and schedule block entity lists
 * into one value, which as a data class compares equal when all four lists match.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ScheduleBlockEntity
import uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

internal data class ScheduleSnapshot(
    val reservations: List<SchedulingReservationEntity>,
    val policies: List<SchedulingPolicyEntity>,
    val bookable: List<AircraftEntity>,
    val blocks: List<ScheduleBlockEntity>,
)
