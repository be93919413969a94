/*
 * Groups one aircraft's scheduling data for a single read; the policy may be null, while
 * reservations and blocks are lists.
 */
package uk.velmeno.companion.data.repo

import uk.velmeno.companion.data.local.entity.ScheduleBlockEntity
import uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

data class AircraftScheduleSnapshot(
    val policy: SchedulingPolicyEntity?,
    val reservations: List<SchedulingReservationEntity>,
    val blocks: List<ScheduleBlockEntity>,
)
