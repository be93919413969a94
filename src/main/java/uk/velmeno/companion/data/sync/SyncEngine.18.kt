package uk.velmeno.companion.data.sync

import javax.inject.Inject
import javax.inject.Singleton
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.MaintenanceDao
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PartDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.dao.RecordAccessRequestDao
import uk.velmeno.companion.data.local.dao.SafetyIssueDao
import uk.velmeno.companion.data.local.dao.SchedulingDao
import uk.velmeno.companion.data.local.dao.SnagDao
import uk.velmeno.companion.data.local.dao.TicketDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.repo.SyndicateAccountingStore

@Singleton
class SyncEngine @Inject constructor(
    private val outboxDao: OutboxDao,
    private val flightDao: FlightDao,
    private val maintenanceDao: MaintenanceDao,
    private val partDao: PartDao,
    private val ticketDao: TicketDao,
    private val recordAccessRequestDao: RecordAccessRequestDao,
    private val pilotDao: PilotDao,
    private val snagDao: SnagDao,
    private val safetyIssueDao: SafetyIssueDao,
    private val schedulingDao: SchedulingDao,
    private val syndicateAccountingStore: SyndicateAccountingStore,
) : TokenIssuer {
    // Records a failed attempt on the outbox row, then marks the local record it targets as failed.
    private suspend fun markFailed(row: OutboxEntity, lastError: String) {
        // The outbox row is updated rather than deleted, so it stays in the outbox with its
        // attempt count raised by one and the latest error kept; all other fields are carried over
        // by copy.
        outboxDao.update(row.copy(attempts = row.attempts + 1, lastError = lastError))
        // Every lookup is scoped by tenantId. If the target record no longer exists, the ?.let
        // skips it, but the attempt above is still counted.
        when (row.opType) {
            OutboxOp.CREATE_FLIGHT, OutboxOp.PATCH_FLIGHT ->
                flightDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { flightDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_MAINTENANCE ->
                maintenanceDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { maintenanceDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_PART ->
                partDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { partDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_TICKET ->
                ticketDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { ticketDao.update(it.copy(syncState = SyncState.FAILED)) }
            // Access requests are found through getById, with targetLocalId passed as the id.
            OutboxOp.REVIEW_RECORD_ACCESS ->
                recordAccessRequestDao.getById(row.tenantId, row.targetLocalId)
                    ?.let { recordAccessRequestDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_PILOT, OutboxOp.PATCH_PILOT ->
                pilotDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { pilotDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_SNAG ->
                snagDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { snagDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_SAFETY_ISSUE ->
                safetyIssueDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { safetyIssueDao.update(it.copy(syncState = SyncState.FAILED)) }
            // Reservations have no single-record lookup here. The tenant's whole list is scanned
            // for a matching id, and the one changed item is written back through a one-element
            // upsert.
            OutboxOp.CREATE_RESERVATION ->
                schedulingDao.listReservations(row.tenantId)
                    .firstOrNull { it.id == row.targetLocalId }
                    ?.let { schedulingDao.upsertReservations(listOf(it.copy(syncState = SyncState.FAILED))) }
            // The syndicate store takes a plain "failed" string instead of SyncState.
            OutboxOp.CREATE_SYNDICATE_EXPENSE ->
                syndicateAccountingStore.markExpenseSyncState(
                    row.tenantId, row.targetLocalId, "failed",
                )
            OutboxOp.CREATE_SYNDICATE_CONTRIBUTION ->
                syndicateAccountingStore.markContributionSyncState(
                    row.tenantId, row.targetLocalId, "failed",
                )
            OutboxOp.CREATE_SYNDICATE_RECURRING_EXPENSE ->
                syndicateAccountingStore.markRecurringSyncState(
                    row.tenantId, row.targetLocalId, "failed",
                )
            // A failed confirmation marks the same expense record that a failed creation would, so
            // both failures look the same on that expense.
            OutboxOp.CONFIRM_SYNDICATE_EXPENSE ->
                syndicateAccountingStore.markExpenseSyncState(
                    row.tenantId, row.targetLocalId, "failed",
                )
        }
    }
}
