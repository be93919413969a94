/*
 * Keeps a syndicate's contributions, expenses and recurring expenses for the current tenant. Reads
 * are streams over the on-device store, narrowed to one aircraft when asked. Each create runs on
 * the IO dispatcher: it checks the tenant and required fields, builds a request body and stores a
 * matching row marked pending under a fresh local id. It then inserts an outbox row keyed by a
 * second fresh id and asks the scheduler for an immediate sync. An expense with a receipt photo
 * first copies the photo into app storage and records it as pending media tied to that outbox key.
 * Confirming a provisional expense queues a confirm operation and rewrites the cached row as
 * confirmed.
 */
package uk.velmeno.companion.data.repo

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.media.WorkspaceFileUploader
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateReceiptRequest
import uk.velmeno.companion.data.remote.dto.CreateSyndicateContributionRequest
import uk.velmeno.companion.data.remote.dto.CreateSyndicateExpenseRequest
import uk.velmeno.companion.data.remote.dto.CreateSyndicateRecurringExpenseRequest
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateContributionDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateExpenseDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateRecurringExpenseDto
import uk.velmeno.companion.data.remote.dto.SyndicateExpenseOutboxEnvelope
import uk.velmeno.companion.data.sync.SyncScheduler

/**
 * The syndicate financial ledger. Reads come from the on-device [SyndicateAccountingStore]; writes
 * are queued in the outbox and pushed via [SyncScheduler], with optimistic local cache updates.
 */
@Singleton
class SyndicateAccountingRepository @Inject constructor(
    private val api: ApiService,
    private val store: SyndicateAccountingStore,
    private val outboxDao: OutboxDao,
    private val pendingMediaDao: PendingMediaDao,
    private val tenantScope: TenantScope,
    private val fileUploader: WorkspaceFileUploader,
    private val localMediaStore: LocalMediaStore,
    private val syncScheduler: SyncScheduler,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /**
     * Passes an empty snapshot as the default value to tenantScope.observe, whose block turns the
     * tenant id into the store's stream for that tenant.
     */
    fun observeAll(): Flow<SyndicateAccountingSnapshot> =
        tenantScope.observe(SyndicateAccountingSnapshot()) { store.observe(it) }

    /**
     * The store stream is tenant-wide, so each emitted snapshot is filtered here by exact
     * aircraftId match on all three lists. An aircraft with no entries yields three empty lists,
     * the same shape as the default value.
     */
    fun observeForAircraft(aircraftId: String): Flow<SyndicateAircraftAccounting> =
        tenantScope.observe(
            SyndicateAircraftAccounting(emptyList(), emptyList(), emptyList()),
        ) { tenantId ->
            store.observe(tenantId).map { snapshot ->
                SyndicateAircraftAccounting(
                    contributions = snapshot.contributions.filter { it.aircraftId == aircraftId },
                    expenses = snapshot.expenses.filter { it.aircraftId == aircraftId },
                    recurringExpenses = snapshot.recurringExpenses.filter { it.aircraftId == aircraftId },
                )
            }
        }

    /**
     * Returns the new local id on success, or an error if there is no tenant, a required field is
     * missing or the receipt photo cannot be kept. Every local write happens only after all of
     * these checks have passed.
     */
    suspend fun createExpense(draft: SyndicateExpenseDraft): Result<String> =
        withContext(io) {
            // With no current tenant nothing is validated or written.
            val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
            // Only presence is checked here, and the amount is not parsed. A value made only of
            // spaces counts as blank, so "  " is rejected.
            if (draft.description.isBlank() || draft.amount.isBlank()) {
                return@withContext Result.Err(AppError.Validation("Enter a description and amount"))
            }
            // Two independent ids are made. The local id names the cached row and is returned to
            // the caller. The idempotency key names the outbox entry and links any pending media
            // to it.
            val localId = newId()
            val idempotencyKey = newId()
            // The photo is copied into app storage before anything is written, so a failed copy
            // aborts the whole create with no cached row and no outbox entry. The receipt request
            // deliberately carries no file ids; the image travels separately as pending media.
            val persistedReceipt =
                draft.receiptPhotoUri?.trim()?.takeIf { it.isNotBlank() }?.let { uri ->
                    localMediaStore.persistReadableUris(tenantId, listOf(uri))?.let { persisted ->
                        CreateReceiptRequest(
                            aircraftId = draft.aircraftId,
                            title = draft.description.trim(),
                            vendor = draft.vendor.trim(),
                            amount = draft.amount.trim(),
                            currency = draft.currency,
                            date = draft.spentAt,
                            category = draft.category,
                            notes = draft.notes.trim(),
                            fileIds = emptyList(),
                        ) to persisted.first()
                    } ?: return@withContext Result.Err(AppError.Validation("Could not keep the receipt photo. Attach it again."))
                }
            // Text fields are trimmed, so a description of " Fuel " is sent and cached as "Fuel".
            // Currency, date and category pass through unchanged.
            val body =
                CreateSyndicateExpenseRequest(
                    aircraftId = draft.aircraftId,
                    description = draft.description.trim(),
                    vendor = draft.vendor.trim(),
                    amount = draft.amount.trim(),
                    currency = draft.currency,
                    spentAt = draft.spentAt,
                    category = draft.category,
                    linkedReceiptId = null,
                    notes = draft.notes.trim(),
                )
            // linkedReceiptId stays null because the receipt has not been created yet. The pending
            // receipt rides alongside the expense in the envelope so sync can create both
            // together.
            val envelope =
                SyndicateExpenseOutboxEnvelope(
                    expense = body,
                    receiptDraft = persistedReceipt?.first,
                )
            // Unlike the other creates, the outbox payload is the envelope rather than the bare
            // request, so the receipt draft is queued along with the expense.
            val expenseJson = repoJson.encodeToString(SyndicateExpenseOutboxEnvelope.serializer(), envelope)
            // The cached row copies its values from the request body, so the list shows exactly
            // what will be sent. It is marked confirmed with a pending sync state.
            val optimistic =
                PlatformSyndicateExpenseDto(
                    id = localId,
                    aircraftId = draft.aircraftId,
                    description = body.description,
                    vendor = body.vendor,
                    amount = body.amount,
                    currency = body.currency,
                    spentAt = body.spentAt,
                    category = body.category,
                    notes = body.notes,
                    recordStatus = "confirmed",
                    syncState = "pending",
                )
            // The cached row is written before the outbox entry, so observers see the expense
            // immediately.
            store.upsertExpense(tenantId, optimistic)
            // The outbox row carries the local id as targetLocalId, which is the same id as the
            // cached row, and the idempotency key used for the media link below.
            outboxDao.insert(
                outboxRow(
                    tenantId = tenantId,
                    opType = OutboxOp.CREATE_SYNDICATE_EXPENSE,
                    payloadJson = expenseJson,
                    targetLocalId = localId,
                    idempotencyKey = idempotencyKey,
                ),
            )
            // Pending media is linked to the expense through the expense's outbox idempotency key,
            // not its local id, so the uploader can match it to the queued create. The media row
            // gets its own fresh id.
            persistedReceipt?.second?.let { localUri ->
                pendingMediaDao.upsert(
                    PendingMediaEntity(
                        id = newId(),
                        tenantId = tenantId,
                        outboxKey = idempotencyKey,
                        localUri = localUri,
                        uploaded = false,
                    ),
                )
            }
            // Sync is requested only after the cache, outbox and media rows are all written, so a
            // run it starts can already find them.
            syncScheduler.enqueueSyncNow()
            // The caller gets the local id, not a server id.
            Result.Ok(localId)
        }

    /**
     * Follows the same path as createExpense without a receipt or envelope. The serialized request
     * itself is the outbox payload.
     */
    suspend fun createContribution(draft: SyndicateIncomeDraft): Result<String> =
        withContext(io) {
            val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
            // A member and an amount are required. The aircraft id is passed through without a
            // check.
            if (draft.signatoryId.isBlank() || draft.amount.isBlank()) {
                return@withContext Result.Err(AppError.Validation("Select a member and enter an amount"))
            }
            val localId = newId()
            val idempotencyKey = newId()
            val body =
                CreateSyndicateContributionRequest(
                    aircraftId = draft.aircraftId,
                    signatoryId = draft.signatoryId,
                    contributionType = draft.contributionType,
                    amount = draft.amount.trim(),
                    currency = draft.currency,
                    receivedAt = draft.receivedAt,
                    notes = draft.notes.trim(),
                )
            // The body is encoded as is, with amount and notes already trimmed.
            val payloadJson = repoJson.encodeToString(CreateSyndicateContributionRequest.serializer(), body)
            // The cached row reuses the trimmed body values and is marked pending until sync
            // replaces it.
            val optimistic =
                PlatformSyndicateContributionDto(
                    id = localId,
                    aircraftId = draft.aircraftId,
                    signatoryId = draft.signatoryId,
                    contributionType = draft.contributionType,
                    amount = body.amount,
                    currency = body.currency,
                    receivedAt = body.receivedAt,
                    notes = body.notes,
                    syncState = "pending",
                )
            // As with expenses, the cache is updated before the outbox entry is inserted.
            store.upsertContribution(tenantId, optimistic)
            outboxDao.insert(
                outboxRow(
                    tenantId = tenantId,
                    opType = OutboxOp.CREATE_SYNDICATE_CONTRIBUTION,
                    payloadJson = payloadJson,
                    targetLocalId = localId,
                    idempotencyKey = idempotencyKey,
                ),
            )
            // Requested after both local writes.
            syncScheduler.enqueueSyncNow()
            Result.Ok(localId)
        }

    /**
     * Goes through the same cache, outbox and sync steps as the other creates, with an extra check
     * on the recurrence period.
     */
    suspend fun createRecurringExpense(draft: SyndicateRecurringExpenseDraft): Result<String> =
        withContext(io) {
            val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
            // All three text fields must be present. This check runs first, so a blank description
            // reports this message even when the recurrence is also invalid.
            if (draft.description.isBlank() || draft.amount.isBlank() || draft.nextDueDate.isBlank()) {
                return@withContext Result.Err(AppError.Validation("Enter description, amount, and next due date"))
            }
            // Only these four periods are accepted. For example, 2 or 24 is rejected, while 12
            // passes.
            if (draft.recurrenceMonths !in listOf(1, 3, 6, 12)) {
                return@withContext Result.Err(AppError.Validation("Recurrence must be 1, 3, 6, or 12 months"))
            }
            val localId = newId()
            val idempotencyKey = newId()
            // Recurring expenses created here always start active; the draft has no say.
            val body =
                CreateSyndicateRecurringExpenseRequest(
                    aircraftId = draft.aircraftId,
                    description = draft.description.trim(),
                    vendor = draft.vendor.trim(),
                    amount = draft.amount.trim(),
                    currency = draft.currency,
                    category = draft.category,
                    notes = draft.notes.trim(),
                    recurrenceMonths = draft.recurrenceMonths,
                    nextDueDate = draft.nextDueDate,
                    active = true,
                )
            // The recurring request is queued as the outbox payload without an envelope.
            val payloadJson = repoJson.encodeToString(CreateSyndicateRecurringExpenseRequest.serializer(), body)
            // The cached row is active with a pending sync state, matching the active flag in the
            // request body.
            val optimistic =
                PlatformSyndicateRecurringExpenseDto(
                    id = localId,
                    aircraftId = draft.aircraftId,
                    description = body.description,
                    vendor = body.vendor,
                    amount = body.amount,
                    currency = body.currency,
                    category = body.category,
                    notes = body.notes,
                    recurrenceMonths = body.recurrenceMonths,
                    nextDueDate = body.nextDueDate,
                    active = true,
                    syncState = "pending",
                )
            // The cache is written before the outbox entry, as in the other creates.
            store.upsertRecurring(tenantId, optimistic)
            outboxDao.insert(
                outboxRow(
                    tenantId = tenantId,
                    opType = OutboxOp.CREATE_SYNDICATE_RECURRING_EXPENSE,
                    payloadJson = payloadJson,
                    targetLocalId = localId,
                    idempotencyKey = idempotencyKey,
                ),
            )
            // Requested after both local writes.
            syncScheduler.enqueueSyncNow()
            Result.Ok(localId)
        }

    /**
     * Works only on the local copy. The expense must already be in this tenant's snapshot and
     * still be provisional.
     */
    suspend fun confirmProvisionalExpense(expenseId: String): Result<PlatformSyndicateExpenseDto> =
        withContext(io) {
            val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
            // A blank id is rejected before the store is read.
            if (expenseId.isBlank()) {
                return@withContext Result.Err(AppError.Validation("Expense not found"))
            }
            // The snapshot is read once, and the id is matched against cached ids. A row created
            // on this device is therefore found by its local id.
            val snapshot = store.snapshot(tenantId)
            val current =
                snapshot.expenses.firstOrNull { it.id == expenseId }
                    ?: return@withContext Result.Err(AppError.Validation("Expense not found on this device"))
            // Any status other than "provisional" is rejected with this message.
            if (current.recordStatus != "provisional") {
                return@withContext Result.Err(AppError.Validation("This expense is already confirmed"))
            }
            // The row is marked confirmed and pending locally until sync replaces it.
            val confirmed = current.copy(recordStatus = "confirmed", syncState = "pending")
            // Each call makes a fresh key, but repeats are stopped by the status check. After the
            // first call the cached row reads confirmed, so a second call returns the
            // already-confirmed error.
            val idempotencyKey = newId()
            // Here the payload is the bare expense id, not encoded JSON, and it also serves as the
            // target id.
            outboxDao.insert(
                outboxRow(
                    tenantId = tenantId,
                    opType = OutboxOp.CONFIRM_SYNDICATE_EXPENSE,
                    payloadJson = expenseId,
                    targetLocalId = expenseId,
                    idempotencyKey = idempotencyKey,
                ),
            )
            // In this method the outbox entry is inserted before the cached row is rewritten.
            store.upsertExpense(tenantId, confirmed)
            // Sync is requested once both local writes are done.
            syncScheduler.enqueueSyncNow()
            // Returns the row as read from the snapshot, before the pending copy was stored. It
            // still carries its earlier syncState.
            Result.Ok(current)
        }
}
