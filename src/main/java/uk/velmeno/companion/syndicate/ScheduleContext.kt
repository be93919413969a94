/*
 * Bundles the scheduling inputs (reservations, policies, bookable aircraft, schedule blocks, an
 * online flag, optional workspace settings and the billing cache) into one immutable value.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.billing.BillingCache
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ScheduleBlockEntity
import uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity
import uk.velmeno.companion.data.local.entity.WorkspaceSettingsEntity

/**
 * Settings is the only nullable member, and the lists are stored as passed in, so equality
 * compares all seven members by content.
 */
internal data class ScheduleContext(
    val reservations: List<SchedulingReservationEntity>,
    val policies: List<SchedulingPolicyEntity>,
    val bookable: List<AircraftEntity>,
    val blocks: List<ScheduleBlockEntity>,
    val online: Boolean,
    val settings: WorkspaceSettingsEntity?,
    val billing: BillingCache,
)
