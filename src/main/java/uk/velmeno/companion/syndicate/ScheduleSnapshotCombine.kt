/*
 * Bundles reservations, policies, aircraft and blocks into a ScheduleSnapshot without filtering or
 * copying; the aircraft list is stored as bookable, which combineScheduleContext later passes on
 * to ScheduleContext.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ScheduleBlockEntity
import uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

private suspend fun combineScheduleSnapshot(
    reservations: List<SchedulingReservationEntity>,
    policies: List<SchedulingPolicyEntity>,
    aircraft: List<AircraftEntity>,
    blocks: List<ScheduleBlockEntity>,
): ScheduleSnapshot = ScheduleSnapshot(
    reservations = reservations,
    policies = policies,
    bookable = aircraft,
    blocks = blocks,
)
