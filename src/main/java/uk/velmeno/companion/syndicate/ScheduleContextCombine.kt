/*
 * Builds a ScheduleContext by copying the snapshot's four lists unchanged and adding the workspace
 * settings, the billing cache and the fuel-handover flag, which becomes showFuelHandover.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.billing.BillingCache
import uk.velmeno.companion.data.local.entity.WorkspaceSettingsEntity

private suspend fun combineScheduleContext(
    snapshot: ScheduleSnapshot,
    trackingEnabled: Boolean,
    entity: WorkspaceSettingsEntity,
    cache: BillingCache,
): ScheduleContext = ScheduleContext(
    reservations = snapshot.reservations,
    policies = snapshot.policies,
    bookable = snapshot.bookable,
    blocks = snapshot.blocks,
    showFuelHandover = trackingEnabled,
    settings = entity,
    billing = cache,
)
