/*
 * Drives MaintenanceRepository against a real database opened by DatabaseCipher, a SyncScheduler
 * that counts drain requests, and LocalMediaStore. It then inspects what each enqueue leaves
 * behind: the outbox row, the pending media filed under that row's idempotencyKey, and the local
 * entity. Dispatchers.Unconfined runs the repository's work on the calling thread, so everything
 * is in place once the call returns inside runBlocking.
 */
package uk.velmeno.companion.data.repo

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.DatabaseCipher
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.remote.dto.CreateMaintenanceRequest
import uk.velmeno.companion.data.remote.dto.CreateSnagOutboxPayload
import uk.velmeno.companion.data.sync.PullScope
import uk.velmeno.companion.data.sync.SyncScheduler

/** Queued maintenance and snag writes leave the rows and media the outbox drain looks up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MaintenanceRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = DatabaseCipher.open(context)
    private val scope = TenantScope().apply { enter("t1") }
    /**
     * Counts enqueueOutboxDrain calls, so a test can check how many drains its writes asked for.
     */
    private var drains = 0
    private val scheduler = object : SyncScheduler {
        override fun enqueueOutboxDrain(expedited: Boolean) { drains++ }
        override fun enqueuePull(scope: PullScope) = Unit
        override fun enqueuePeriodicPulls() = Unit
        override suspend fun syncNow() = Unit
        override suspend fun pullNow(scope: PullScope) = Unit
    }
    private val repo = MaintenanceRepository(
        db.maintenanceDao(), db.partDao(), db.snagDao(), scope, scheduler, LocalMediaStore(context), Dispatchers.Unconfined,
    )

    private fun image(name: String) = "file://" + File(context.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }.path

    @After
    fun tearDown() {
        db.close()
        context.deleteDatabase(DatabaseCipher.DB_NAME)
    }

    @Test
    fun maintenanceIsQueuedWithItsPhotoAndSignatureUnderTheOutboxKey() = runBlocking {
        val draft = MaintenanceDraft("ac-1", "2025-03-01", 6000, "50h check", "Acme", photoUris = listOf(image("p.jpg")))
        // A draft with no engineer attestation is refused with a validation error. It queues
        // nothing, which is why single() below finds exactly one row.
        assertEquals(Result.Err(AppError.Validation("Engineer sign-off is required")), repo.enqueueMaintenance(draft))

        val signed = draft.copy(engineerAttestation = EngineerAttestationDraft("A. Eng", "UK.66.1", image("sig.png"), "2025-03-01T10:00:00Z"))
        val localId = (repo.enqueueMaintenance(signed) as Result.Ok).value

        val row = db.outboxDao().pendingOldestFirst("t1").single()
        // The row carries the create-maintenance op and points at the same local id the call
        // returned.
        assertEquals(OutboxOp.CREATE_MAINTENANCE to localId, row.opType to row.targetLocalId)
        val request = repoJson.decodeFromString(CreateMaintenanceRequest.serializer(), row.payloadJson)
        assertEquals(listOf("ac-1", "2025-03-01", "A. Eng"), listOf(request.aircraftId, request.date, request.certifyingEngineer))
        // The photo and the signature are both filed as pending media under the row's key, one
        // with purpose attachment and one with engineer_signature. Sorting removes any dependence
        // on their order.
        assertEquals(listOf("attachment", "engineer_signature"), db.pendingMediaDao().forOutbox("t1", row.idempotencyKey).map { it.purpose }.sorted())
        assertEquals(SyncState.PENDING, db.maintenanceDao().getByLocalId("t1", localId)?.syncState)
        // One drain request for the one accepted write; the refused draft asked for none.
        assertEquals(1, drains)
    }

    @Test
    fun snagPayloadCarriesTheRequestAndFlightAndKeepsItsPhotoLocally() = runBlocking {
        // The description is left empty so the payload check below can show what fills it.
        val draft = SnagDraft("ac-1", "Flat tyre", "", "minor", "2025-03-02", flightLocalId = "f-1", photoUris = listOf(image("s.jpg")))
        val localId = (repo.enqueueSnag(draft) as Result.Ok).value

        val row = db.outboxDao().pendingOldestFirst("t1").single()
        val payload = repoJson.decodeFromString(CreateSnagOutboxPayload.serializer(), row.payloadJson)
        // The title appears twice because the empty description comes out as the title. The
        // flight's local id travels beside the request, not inside it.
        assertEquals(listOf("Flat tyre", "Flat tyre", "f-1"), listOf(payload.request.title, payload.request.description, payload.flightLocalId))
        val snag = db.snagDao().getByLocalId("t1", localId)!!
        val media = db.pendingMediaDao().forOutbox("t1", row.idempotencyKey)
        // The pending media entry must hold the same URI the snag row stores, and canRead confirms
        // LocalMediaStore can still read that file.
        assertEquals(listOf(snag.localFileUris), media.map { it.localUri })
        assertTrue(LocalMediaStore(context).canRead(snag.localFileUris))
    }
}
