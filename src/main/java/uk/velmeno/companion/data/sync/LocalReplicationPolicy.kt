package uk.velmeno.companion.data.sync

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

/**
 * Decides which local Room rows survive server reconciliation.
 *
 * Scheduling reservations are local-first (optimistic insert keyed `pending-*`). A pull that omits
 * such an id must not delete the only local copy.
 */
object LocalReplicationPolicy {
    /** Prefix on optimistic scheduling-reservation ids. */
    private const val LOCAL_RESERVATION_ID_PREFIX = "pending-"

    /**
     * Keep any local row whose [syncState] is not [SyncState.SYNCED]: pending writes, conflicts,
     * and failures.
     */
    fun retainLocalRow(syncState: SyncState): Boolean = syncState != SyncState.SYNCED

    /**
     * True for optimistic `pending-*` reservations that are not in [SyncState.SYNCED].
     */
    fun isUnackedLocalReservation(row: SchedulingReservationEntity): Boolean =
        row.id.startsWith(LOCAL_RESERVATION_ID_PREFIX) && row.syncState != SyncState.SYNCED

    /**
     * Splits the scheduling reference slice into ids to keep and server rows to upsert.
     *
     * - Every local [isUnackedLocalReservation] row is kept (even if absent from [fromServer]).
     * - Server rows whose id matches such a local row are not upserted.
     * - The remaining rows from [fromServer] are upserted as [SyncState.SYNCED].
     */
    fun mergeSchedulingReservations(
        existing: List<SchedulingReservationEntity>,
        fromServer: List<SchedulingReservationEntity>,
    ): SchedulingReservationMerge {
        // Only `pending-*` rows that are not yet SYNCED are protected; every other local row
        // follows the server.
        val local = existing.filter(::isUnackedLocalReservation)
        val localIds = local.map { it.id }.toSet()
        // A server row sharing an id with a protected local row is skipped, so the unacknowledged
        // local copy is not overwritten.
        val upsert =
            fromServer
                .filter { it.id !in localIds }
                .map { it.copy(syncState = SyncState.SYNCED) }
        // Example: existing pending-1 (not SYNCED) and r4 (SYNCED); server sends r2, r3. Upsert is
        // r2, r3; keepIds is {pending-1, r2, r3}; r4 is absent.
        val keepIds = localIds + upsert.map { it.id }
        return SchedulingReservationMerge(upsert = upsert, keepIds = keepIds)
    }
}
