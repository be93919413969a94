package uk.velmeno.companion.data.sync

import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

/** Result of gating a scheduling reference pull against local reservation rows. */
data class SchedulingReservationMerge(
    val upsert: List<SchedulingReservationEntity>,
    val keepIds: Set<String>,
)
