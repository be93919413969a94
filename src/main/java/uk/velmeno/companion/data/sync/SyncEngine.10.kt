package uk.velmeno.companion.data.sync

import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.dao.SchedulingDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.mapper.SchedulingMappers
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateSchedulingReservationRequest
import uk.velmeno.companion.data.remote.dto.CreateSyndicateContributionRequest
import uk.velmeno.companion.data.remote.dto.SyndicateExpenseOutboxEnvelope
import uk.velmeno.companion.data.repo.SyndicateAccountingStore

// Posts queued outbox rows (scheduling reservations, syndicate expenses with optional receipt
// upload, and syndicate contributions) to the remote API and then records the results locally.
@Singleton
class SyncEngine(
    private val api: ApiService,
    private val json: Json,
    private val pendingMediaDao: PendingMediaDao,
    private val schedulingDao: SchedulingDao,
    private val syndicateAccountingStore: SyndicateAccountingStore,
) : TokenIssuer {

    private class PermanentClientException(message: String) : RuntimeException(message)

    private suspend fun postReservation(row: OutboxEntity, payload: String) {
        val body = json.decodeFromString(CreateSchedulingReservationRequest.serializer(), payload)
        val created = api.createSchedulingReservation(row.idempotencyKey, body)
        val entity = SchedulingMappers.toReservationEntity(created, row.tenantId)
        /**
         * The local row under targetLocalId is deleted before the server copy is stored, so the
         * draft does not remain beside it.
         */
        schedulingDao.deleteReservation(row.tenantId, row.targetLocalId)
        schedulingDao.upsertReservations(listOf(entity.copy(syncState = SyncState.SYNCED)))
    }

    private suspend fun postSyndicateExpense(row: OutboxEntity, payload: String) {
        val envelope = json.decodeFromString(SyndicateExpenseOutboxEnvelope.serializer(), payload)
        var req = envelope.expense
        val draft = envelope.receiptDraft
        val pendingRows = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        // A receipt is only created when there is both a draft and a queued file to attach.
        if (draft != null && pendingRows.isNotEmpty()) {
            // Only the first queued file is uploaded and attached, even when several are pending.
            val head = pendingRows.first()
            val bytes = readBytes(head.localUri)
            val part = MultipartBody.Part.createFormData(
                "file",
                "receipt-upload.bin",
                bytes.toRequestBody("application/octet-stream".toMediaType()),
            )
            // Each file upload gets its own idempotency key, made from the outbox key and the
            // pending media id. For example, outbox key "abc" with media id 7 gives "abc:7", so a
            // retried upload of the same file reuses its key.
            val idem = "${row.idempotencyKey}:${head.id}"
            val uploaded = api.uploadFile(idem, part)
            val fid = uploaded.id.trim()
            // A blank id after trimming stops the expense here, before any receipt or expense is
            // created.
            if (fid.isBlank()) {
                throw PermanentClientException("receipt upload missing id")
            }
            val receipt = api.createReceipt(
                row.idempotencyKey,
                draft.copy(attachmentIds = listOf(fid)),
            )
            val rid = receipt.id
            // A blank receipt id is sent as null, so the expense posts without a receipt link.
            req = req.copy(receiptId = rid.ifBlank { null })
        }
        val created = api.createSyndicateExpense(row.idempotencyKey, req)
        // The local draft is removed first so the returned expense replaces it.
        syndicateAccountingStore.removeExpense(row.tenantId, row.targetLocalId)
        syndicateAccountingStore.upsertExpense(row.tenantId, created.copy(syncState = null))
    }

    private suspend fun postSyndicateContribution(row: OutboxEntity, payload: String) {
        val body = json.decodeFromString(CreateSyndicateContributionRequest.serializer(), payload)
        val created = api.createSyndicateContribution(row.idempotencyKey, body)
        syndicateAccountingStore.removeContribution(row.tenantId, row.targetLocalId)
        syndicateAccountingStore.upsertContribution(row.tenantId, created.copy(syncState = null))
    }
}
