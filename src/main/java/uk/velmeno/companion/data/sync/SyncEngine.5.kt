package uk.velmeno.companion.data.sync

import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.entity.OutboxEntity

@Singleton
class SyncEngine @Inject constructor(
    private val outboxDao: OutboxDao,
    private val pendingMediaDao: PendingMediaDao,
) : TokenIssuer {

    /** Outcome of draining one outbox row. */
    private enum class RowResult { Success, PermanentFailure, RetryLater }

    /** A failure that re-sending cannot fix. */
    private class PermanentClientException(message: String) : RuntimeException(message)

    /**
     * Drain one outbox row: upload any attached files, send the row, then clear it and its
     * pending media from the local queue.
     *
     *  - [PermanentClientException] -> marked failed, permanent failure.
     *  - [HttpException] -> outcome decided by `handleHttp`.
     *  - [IOException] -> attempts bumped, retry later.
     *  - cancellation -> rethrown.
     *  - anything else -> recorded as a permanent failure rather than rethrown.
     */
    private suspend fun drainOne(row: OutboxEntity): RowResult {
        /**
         * Uploads run before the send, so a failed upload means nothing is posted, and it is
         * classified by the same catch clauses as a failed send.
         */
        return try {
            // Ops with attachments upload their files first and return the payload to send.
            val payload = when (row.opType) {
                // These ops carry no files and send the stored payload unchanged.
                OutboxOp.CREATE_TICKET,
                OutboxOp.CREATE_RESERVATION,
                OutboxOp.CREATE_SYNDICATE_EXPENSE,
                OutboxOp.CREATE_SYNDICATE_CONTRIBUTION,
                OutboxOp.CREATE_SYNDICATE_RECURRING_EXPENSE,
                OutboxOp.CONFIRM_SYNDICATE_EXPENSE,
                OutboxOp.CREATE_SAFETY_ISSUE -> row.payloadJson
                OutboxOp.CREATE_SNAG -> uploadSnagFilesThenPayload(row)
                OutboxOp.CREATE_PART -> uploadPartFilesThenPayload(row)
                OutboxOp.CREATE_MAINTENANCE -> uploadMaintenanceFilesThenPayload(row)
                OutboxOp.CREATE_FLIGHT, OutboxOp.PATCH_FLIGHT -> uploadFlightFilesThenPayload(row)
                OutboxOp.CREATE_PILOT, OutboxOp.PATCH_PILOT -> uploadPilotPhotoThenPayload(row)
                else -> uploadMediaThenPayload(row)
            }
            when (row.opType) {
                OutboxOp.CREATE_TICKET -> postTicket(row, payload)
                OutboxOp.CREATE_RESERVATION -> postReservation(row, payload)
                OutboxOp.CREATE_SYNDICATE_EXPENSE -> postSyndicateExpense(row, payload)
                OutboxOp.CREATE_SYNDICATE_CONTRIBUTION -> postSyndicateContribution(row, payload)
                OutboxOp.CREATE_SYNDICATE_RECURRING_EXPENSE -> postSyndicateRecurringExpense(row, payload)
                OutboxOp.CONFIRM_SYNDICATE_EXPENSE -> confirmSyndicateExpense(row, payload)
                OutboxOp.CREATE_SAFETY_ISSUE -> postSafetyIssue(row, payload)
                OutboxOp.CREATE_SNAG -> postSnag(row, payload)
                OutboxOp.CREATE_PART -> postPart(row, payload)
                OutboxOp.CREATE_MAINTENANCE -> postMaintenance(row, payload)
                OutboxOp.CREATE_FLIGHT -> postFlight(row, payload)
                OutboxOp.PATCH_FLIGHT -> patchFlight(row, payload)
                OutboxOp.CREATE_PILOT -> postPilot(row, payload)
                OutboxOp.PATCH_PILOT -> patchPilot(row, payload)
                OutboxOp.REVIEW_RECORD_ACCESS -> reviewRecordAccess(row, payload)
            }
            // Reached only when upload and send both returned without throwing, so any failure
            // keeps the row and its pending media queued. Both are keyed by the row's idempotency
            // key.
            pendingMediaDao.deleteForOutbox(row.idempotencyKey)
            outboxDao.delete(row.idempotencyKey)
            RowResult.Success
        } catch (e: PermanentClientException) {
            markFailed(row, e.message ?: "client error")
            RowResult.PermanentFailure
        } catch (e: HttpException) {
            // The HTTP error decides whether the row is retried or failed.
            handleHttp(row, e)
        } catch (e: IOException) {
            // Transport failure — assume transient and retry this row later.
            bumpAttempts(row)
            RowResult.RetryLater
        } catch (e: CancellationException) {
            // Must stay ahead of the catch-all Exception clause, or coroutine cancellation would
            // be recorded as a permanent failure instead of stopping the drain.
            throw e
        } catch (e: Exception) {
            // Anything else: park it as a permanent failure.
            markFailed(row, e.message?.takeIf { it.isNotBlank() } ?: e.javaClass.simpleName)
            RowResult.PermanentFailure
        }
    }

}
