/*
 * Runs SyndicateAccountingRepository with a real database for the outbox and pending media, an
 * in-memory SyndicateAccountingStore for the expense list, and an API service built through
 * NetworkModule on a plain OkHttpClient. The tests check three things. They check what
 * createExpense queues for a receipt photo, that confirmProvisionalExpense succeeds only once for
 * the same expense, and that a refused recurring expense leaves the outbox empty.
 */
package uk.velmeno.companion.data.repo

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.di.NetworkModule
import uk.velmeno.companion.data.local.DatabaseCipher
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.media.WorkspaceFileUploader
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateExpenseDto
import uk.velmeno.companion.data.remote.dto.SyndicateExpenseOutboxEnvelope

/**
 * A syndicate expense with a receipt is queued in the envelope and media the drain reads; a
 * provisional expense is confirmed once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SyndicateAccountingRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = DatabaseCipher.open(context)
    private val store = SyndicateAccountingStore()
    private val api = NetworkModule.apiService(NetworkModule.retrofit(OkHttpClient(), NetworkModule.json()))
    private val repo = SyndicateAccountingRepository(
        api, store, db.outboxDao(), db.pendingMediaDao(), TenantScope().apply { enter("t1") },
        WorkspaceFileUploader(api, context), LocalMediaStore(context), IdleSyncScheduler, Dispatchers.Unconfined,
    )

    @After
    fun tearDown() {
        db.close()
        context.deleteDatabase(DatabaseCipher.DB_NAME)
    }

    @Test
    fun expenseWithReceiptQueuesTheReceiptDraftAndItsPhoto() = runBlocking {
        val photo = File(context.cacheDir, "receipt.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The description has spaces around it, and the envelope below shows it trimmed.
        val draft = SyndicateExpenseDraft(
            aircraftId = "ac-1", description = " Fuel ", vendor = "Esso", amount = "120.50", currency = "GBP",
            spentAt = "2025-03-03", category = "Fuel", notes = "", receiptPhotoUri = "file://${photo.path}",
        )
        val localId = (repo.createExpense(draft) as Result.Ok).value

        val row = db.outboxDao().pendingOldestFirst("t1").single()
        assertEquals(OutboxOp.CREATE_SYNDICATE_EXPENSE to localId, row.opType to row.targetLocalId)
        val envelope = repoJson.decodeFromString(SyndicateExpenseOutboxEnvelope.serializer(), row.payloadJson)
        // The receipt draft takes its title from the trimmed description and its date from the
        // expense's spentAt.
        assertEquals(listOf("Fuel", "Fuel", "2025-03-03"), listOf(envelope.expense.description, envelope.receiptDraft?.title, envelope.receiptDraft?.date))
        // The receipt photo is filed as one pending media entry under the outbox row's key.
        assertEquals(1, db.pendingMediaDao().forOutbox("t1", row.idempotencyKey).size)
        // The in-memory store lists the new expense at once under the returned local id, marked
        // pending.
        assertEquals("pending", store.snapshot("t1").expenses.single { it.id == localId }.syncState)
    }

    @Test
    fun aProvisionalExpenseIsConfirmedOnceBeforeSyncRuns() = runBlocking {
        // Seeds one expense whose recordStatus is provisional, with nothing in the outbox yet.
        store.replace("t1", emptyList(), listOf(PlatformSyndicateExpenseDto("exp-p1", "ac-1", recordStatus = "provisional")))
        assertTrue(repo.confirmProvisionalExpense("exp-p1") is Result.Ok)
        // The second call fails and adds no row, so exactly one confirm op is queued in all.
        assertTrue(repo.confirmProvisionalExpense("exp-p1") is Result.Err)
        assertEquals(listOf(OutboxOp.CONFIRM_SYNDICATE_EXPENSE), db.outboxDao().pendingOldestFirst("t1").map { it.opType })
    }

    @Test
    fun recurringExpenseOutsideTheAllowedIntervalsIsRefused() = runBlocking {
        val draft = SyndicateRecurringExpenseDraft("ac-1", "Hangar", "", "200", "GBP", "Hangarage", "", 2, "2025-04-01")
        assertTrue(repo.createRecurringExpense(draft) is Result.Err)
        // The refusal happens before anything is written, so the outbox stays empty.
        assertEquals(emptyList<Any>(), db.outboxDao().pendingOldestFirst("t1"))
    }
}
