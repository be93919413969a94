/*
 * Creates safety issues offline-first and exposes the current tenant's issues as a flow. A create
 * runs in a fixed order: it needs a tenant, passes a plan-and-settings gate, rejects a blank
 * title, builds a pending row, serializes the matching create request, writes the row and its
 * outbox entry together, then asks for a sync. The returned local id is the only handle the caller
 * gets until sync assigns a server id.
 */
package uk.velmeno.companion.data.repo

import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.billing.BillingRepository
import uk.velmeno.companion.data.billing.PlanFeatures
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.SafetyIssueDao
import uk.velmeno.companion.data.local.entity.SafetyIssueEntity
import uk.velmeno.companion.data.remote.dto.CreateSafetyIssueRequest
import uk.velmeno.companion.data.sync.SyncScheduler

/**
 * Safety-management data layer. Issues are stored locally and queued for sync
 * through the outbox.
 */
@Singleton
class SafetyRepository @Inject constructor(
    private val safetyIssueDao: SafetyIssueDao,
    private val billingRepository: BillingRepository,
    private val settingsRepository: SettingsRepository,
    private val tenantScope: TenantScope,
    private val json: Json,
    private val syncScheduler: SyncScheduler,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /** Observe safety issues scoped to the current tenant. */
    fun observeIssues(): Flow<List<SafetyIssueEntity>> = tenantScope.observe(emptyList()) { tenantId ->
        safetyIssueDao.observeAll(tenantId)
    }

    /** Queue a new safety issue locally + sync intent. Ok(localId) on success. */
    suspend fun enqueueIssue(draft: SafetyIssueDraft): Result<String> = withContext(io) {
        // A missing tenant stops the call before anything is read or written, because the tenant
        // id is stamped on both the row and the outbox entry.
        val tenantId = tenantScope.tenantId
            ?: return@withContext Result.Err(AppError.Unauthorized)
        // Uses the cached billing status without fetching, so the gate reflects whatever was last
        // cached.
        val billing = billingRepository.cache.value.status
        // Takes only the current settings emission; null settings count as the feature being
        // disabled.
        val settings = settingsRepository.observeSettings().first()
        val enabled = settings?.safetyManagementEnabled == true
        // The plan status and the workspace flag are checked together, and either one can block
        // creation.
        if (!PlanFeatures.hasSafetyManagement(billing, enabled)) {
            return@withContext Result.Err(
                AppError.Validation(
                    "Safety management is available on Flight School V3 plans only, " +
                        "with the feature enabled in workspace settings.",
                ),
            )
        }
        // Trimming comes first, so a title of "   " becomes "" and is rejected on the next line.
        val title = draft.title.trim()
        if (title.isBlank()) return@withContext Result.Err(AppError.Validation("Enter a title for the safety issue."))
        // Two independent UUIDs are used: the local id keys the row and is returned, while the
        // mutation id is the outbox idempotency key.
        val localId = UUID.randomUUID().toString()
        val clientMutationId = UUID.randomUUID().toString()
        // id stays null until sync, reportedAt is the device's current local date as ISO
        // yyyy-MM-dd, and a blank priority falls back to "medium".
        val entity = SafetyIssueEntity(
            localId = localId,
            id = null,
            tenantId = tenantId,
            title = title,
            description = draft.description.trim(),
            priority = draft.priority.ifBlank { "medium" },
            location = draft.location.trim(),
            aircraftId = draft.aircraftId.trim(),
            reportedAt = LocalDate.now().toString(),
            reportedByName = draft.reportedByName.trim(),
            workflowStage = "logged",
            notes = "",
            syncState = SyncState.PENDING,
        )
        // The payload is built from the entity, not the draft, so the server receives the same
        // trimmed values, defaulted priority and date as the stored row.
        val payload = json.encodeToString(
            CreateSafetyIssueRequest.serializer(),
            CreateSafetyIssueRequest(
                title = entity.title,
                description = entity.description,
                priority = entity.priority,
                location = entity.location,
                aircraftId = entity.aircraftId,
                reportedAt = entity.reportedAt,
                reportedByName = entity.reportedByName,
                workflowStage = entity.workflowStage,
                notes = entity.notes,
            ),
        )
        // Row insert + outbox enqueue in a single DAO call.
        safetyIssueDao.enqueueWrite(
            entity,
            outboxRow(tenantId, OutboxOp.CREATE_SAFETY_ISSUE, payload, localId, idempotencyKey = clientMutationId),
        )
        // The sync request follows the combined write, so the outbox entry already exists when
        // sync is scheduled.
        syncScheduler.enqueueSyncNow()
        // The local id is returned because no server id exists yet.
        Result.Ok(localId)
    }
}
