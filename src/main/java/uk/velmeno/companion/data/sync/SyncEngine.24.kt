package uk.velmeno.companion.data.sync

import javax.inject.Inject
import javax.inject.Singleton
import uk.velmeno.companion.data.local.dao.SchedulingDao
import uk.velmeno.companion.data.mapper.SchedulingMappers
import uk.velmeno.companion.data.remote.dto.TenantSnapshotDto

// Persists a tenant's scheduling policies, blocks and reservations, and removes stale rows when replacing.
@Singleton
class SyncEngine @Inject constructor(
    private val schedulingDao: SchedulingDao
) : TokenIssuer {

    private suspend fun persistScheduling(tenantId: String, snapshot: TenantSnapshotDto, replace: Boolean) {
        val policies = snapshot.aircraftSchedulingPolicies.map { SchedulingMappers.toPolicyEntity(it, tenantId) }
        val incomingReservations = snapshot.aircraftReservations.map { SchedulingMappers.toReservationEntity(it, tenantId) }
        val blocks = snapshot.aircraftScheduleBlocks.map { SchedulingMappers.toBlockEntity(it, tenantId) }
        if (policies.isNotEmpty()) schedulingDao.upsertPolicies(policies)
        if (blocks.isNotEmpty()) schedulingDao.upsertBlocks(blocks)
        // Reservations are merged with local rows; only the merge's upsert set is written.
        val existingReservations = schedulingDao.listReservations(tenantId)
        val reservationMerge = LocalReplicationPolicy.mergeSchedulingReservations(
            existingReservations,
            incomingReservations
        )
        if (reservationMerge.upsert.isNotEmpty()) schedulingDao.upsertReservations(reservationMerge.upsert)
        // When replacing, drop rows that are no longer present in the snapshot.
        if (replace) {
            val policyIds = policies.map { it.id }
            // An empty id list skips the delete, so an empty snapshot list leaves existing rows
            // even when replacing; blocks and reservations behave the same.
            if (policyIds.isNotEmpty()) {
                schedulingDao.deletePoliciesExcept(tenantId, policyIds)
            }
            // Reservations survive by the merge's keepIds, not only by snapshot ids, so rows the
            // merge retains are not deleted.
            if (reservationMerge.keepIds.isNotEmpty()) {
                schedulingDao.deleteReservationsExcept(tenantId, reservationMerge.keepIds.toList())
            }
            val blockIds = blocks.map { it.id }
            if (blockIds.isNotEmpty()) {
                schedulingDao.deleteBlocksExcept(tenantId, blockIds)
            }
        }
    }
}
