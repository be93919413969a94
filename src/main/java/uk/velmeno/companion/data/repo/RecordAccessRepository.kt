package uk.velmeno.companion.data.repo

import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.RecordAccessRequestDao
import uk.velmeno.companion.data.local.entity.RecordAccessRequestEntity
import uk.velmeno.companion.data.mapper.RecordAccessMappers
import uk.velmeno.companion.data.remote.dto.ReviewRecordAccessPayload
import uk.velmeno.companion.data.sync.SyncScheduler

@Singleton
class RecordAccessRepository @Inject constructor(
    private val recordAccessRequestDao: RecordAccessRequestDao,
    private val tenantScope: TenantScope,
    private val syncScheduler: SyncScheduler,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /** Requests of the current tenant; empty while no tenant is set. */
    fun observeRequests(): Flow<List<RecordAccessRequestEntity>> =
        tenantScope.observe(emptyList()) { tenantId -> recordAccessRequestDao.observeAll(tenantId) }

    /**
     * Runs an immediate sync via [SyncScheduler.syncNow] on the IO dispatcher.
     */
    suspend fun requestPull() = withContext(io) {
        syncScheduler.syncNow()
    }

    /**
     * Queue a review of [requestId] (approved when [approve] is true) —
     * optimistic flip + outbox enqueue against the *current* tenant, then
     * nudge the sync engine. Returns [AppError.Unauthorized] if
     * unauthenticated, [AppError.Validation] if the request row is missing or
     * has already been reviewed / is in flight.
     */
    suspend fun enqueueReview(requestId: String, approve: Boolean): Result<Unit> =
        withContext(io) {
            // The tenant is read once, so the lookup and the outbox row use the same tenant even
            // if it changes during this call.
            val tenantId = tenantScope.tenantId
                ?: return@withContext Result.Err(AppError.Unauthorized)
            val entity = recordAccessRequestDao.getById(tenantId, requestId)
                ?: return@withContext Result.Err(AppError.Validation("Request missing"))
            // A PENDING row already has an unsent outbox write. This check comes before the status
            // check so that case gets its own message.
            if (entity.syncState == SyncState.PENDING) {
                return@withContext Result.Err(AppError.Validation("Already waiting to sync"))
            }
            // This is an exact, case-sensitive match. Any status other than "pending" counts as
            // already reviewed.
            if (entity.status != "pending") {
                return@withContext Result.Err(AppError.Validation("This request has already been reviewed."))
            }

            val payload = RecordAccessMappers.toReviewPayload(requestId, approve)
            // reviewedAt is the ISO-8601 UTC text from Instant.toString.
            val optimistic = entity.copy(
                status = RecordAccessMappers.optimisticStatus(approve),
                reviewedAt = Instant.now().toString(),
                syncState = SyncState.PENDING,
            )
            // The optimistic row and its outbox entry are handed over together in one call.
            recordAccessRequestDao.enqueueWrite(
                optimistic,
                outboxRow(
                    tenantId = tenantId,
                    opType = OutboxOp.REVIEW_RECORD_ACCESS,
                    payloadJson = repoJson.encodeToString(
                        ReviewRecordAccessPayload.serializer(),
                        payload,
                    ),
                    targetLocalId = requestId,
                ),
            )
            // Sync is nudged only after the write is queued, so the sync it starts can find the
            // outbox row.
            syncScheduler.enqueueSyncNow()
            Result.Ok(Unit)
        }
}
