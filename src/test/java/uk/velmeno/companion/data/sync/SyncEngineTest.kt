/*
 * Runs the real sync path of AirframeApp against the standIn HTTP server: sign in, drain queued
 * writes, then pull server data into the local database. The test opens its own AirframeDatabase
 * only after signIn, and db is lateinit, so each test must call signIn before touching db.
 * queueTicket writes a ticket and its outbox row together. replaceStandIn swaps the server for one
 * that answers a settable status, so one test can walk through each drain outcome in turn.
 */
package uk.velmeno.companion.data.sync

import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.velmeno.companion.AirframeApp
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.local.AirframeDatabase
import uk.velmeno.companion.data.local.DatabaseCipher
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.TicketEntity
import uk.velmeno.companion.data.mapper.PilotMappers
import uk.velmeno.companion.data.mapper.TicketMappers
import uk.velmeno.companion.data.remote.dto.CreateTicketRequest
import uk.velmeno.companion.data.remote.dto.PatchPilotRequest
import uk.velmeno.companion.data.repo.outboxRow
import uk.velmeno.companion.data.repo.repoJson
import uk.velmeno.companion.standIn

/**
 * The outbox drain and the pull through the app's own wiring (its SyncScheduler, SyncEngine, Room and
 * OkHttp client) against the API stand-in, signed in as the seed owner.
 */
@RunWith(RobolectricTestRunner::class)
class SyncEngineTest {
    private val app = ApplicationProvider.getApplicationContext<AirframeApp>()
    private lateinit var db: AirframeDatabase

    private fun signIn() = runBlocking {
        assertEquals(Result.Ok(Unit), app.authRepository.signIn("demo-flying", "owner@example.com", "airframe"))
        // The sync right after sign-in pulls the seed data before the test reads the database.
        sync()
        db = DatabaseCipher.open(app)
    }

    /** The scheduler's own round trip: drain the outbox, then pull; a failed pull is expected in some cases. */
    private fun sync() = runBlocking { runCatching { app.syncScheduler.pullNow(PullScope.ALL) } }

    @After
    fun tearDown() {
        // db is set only once signIn has run, so tearDown checks before closing it.
        if (::db.isInitialized) db.close()
    }

    private fun queueTicket(subject: String, key: String): String = runBlocking {
        // The subject doubles as the local id, which lets the test find the ticket by its subject
        // later.
        val ticket = TicketEntity(subject, null, TENANT, subject, "Details", "warn", "open", SyncState.PENDING)
        val payload = repoJson.encodeToString(CreateTicketRequest.serializer(), TicketMappers.toCreateRequest(ticket))
        // The ticket and its outbox row go in through one DAO call. The explicit idempotencyKey
        // lets the test look the row up and reuse a key.
        db.ticketDao().enqueueWrite(ticket, outboxRow(TENANT, OutboxOp.CREATE_TICKET, payload, ticket.localId, idempotencyKey = key))
        ticket.localId
    }

    /** Takes over the stand-in's port with a server that answers every call with [status]. */
    private fun replaceStandIn(status: () -> Int): HttpServer {
        // Reads the port before closing the standIn, then binds the new server to the same
        // loopback port, so the app's requests reach it unchanged.
        val port = URI(standIn.baseUrl).port
        standIn.close()
        return HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            // A response length of -1 sends headers with no body. status() is read on each
            // request, so the caller can change the answer between syncs.
            createContext("/") { it.sendResponseHeaders(status(), -1); it.close() }
            start()
        }
    }

    @Test
    fun aQueuedCreateIsDeletedOn2xxFailedOnAnother4xxAndKeptOn401Or5xxOrAnIoError() = runBlocking {
        signIn()
        queueTicket("Posted", "key-1")
        sync()
        // A 2xx answer removes the outbox row.
        assertNull(db.outboxDao().get("key-1"))
        val posted = standIn.rows("tickets").single()
        assertEquals("Posted", posted.text("subject"))
        // The local ticket becomes SYNCED and takes the id the server assigned.
        assertEquals(SyncState.SYNCED to posted.text("id"), db.ticketDao().getByLocalId(TENANT, "Posted")!!.let { it.syncState to it.id })
        // The same Idempotency-Key again: the server replays its first answer instead of creating another ticket.
        queueTicket("Posted again", "key-1")
        sync()
        assertNull(db.outboxDao().get("key-1"))
        // The server still holds one ticket, and the replayed row was removed as a success.
        assertEquals(1, standIn.rows("tickets").size)

        // The lambda captures status, so setting it inside the loop changes what the replacement
        // server answers.
        var status = 0
        val server = replaceStandIn { status }
        // answer -> (lastError set, ticket state); 0 = nothing listening (an IO error).
        val table = listOf(
            422 to (true to SyncState.FAILED),
            401 to (false to SyncState.PENDING),
            503 to (false to SyncState.PENDING),
            0 to (false to SyncState.PENDING),
        )
        for ((answer, expected) in table) {
            status = answer
            // Stopping the server leaves the port closed, so the next request fails with an IO
            // error instead of a status.
            if (answer == 0) server.stop(0)
            val key = "key-$answer"
            queueTicket("Ticket $answer", key)
            sync()
            val row = db.outboxDao().get(key)!!
            // At least one attempt must be recorded, which shows a kept row was tried and kept,
            // not skipped.
            assertTrue("$answer attempts", row.attempts >= 1)
            // Only the 422 case leaves a lastError and a FAILED ticket. With 401, 503 or an IO
            // error the row has no error and the ticket stays PENDING.
            assertEquals("$answer error ${row.lastError}", expected.first, !row.lastError.isNullOrBlank())
            assertEquals("$answer state", expected.second, db.ticketDao().getByLocalId(TENANT, "Ticket $answer")!!.syncState)
            // Deleting each row keeps the next case's sync from sending it again.
            db.outboxDao().delete(key)
        }
    }

    @Test
    fun aPullStoresTheBootstrapSnapshotAndWalksEveryRecordPage() = runBlocking {
        // Adds 501 records before sign-in, so the first pull has to fetch more than one page.
        repeat(501) { i ->
            standIn.rows("records").add(buildJsonObject {
                put("id", "page-$i"); put("aircraftId", "ac-1"); put("catalogId", "uk-pilot-flight"); put("issueDate", "2025-06-01")
                put("crewMemberId", "crew-1")
                putJsonObject("customFields") { put("flightDate", "2025-06-01"); put("flightDuration", "1.0") }
            })
        }
        signIn()
        assertEquals(listOf("G-ABCD", "G-WXYZ"), db.aircraftDao().listAll(TENANT).map { it.reg }.sorted())
        assertEquals(listOf("Ian Instructor", "Olivia Owner"), db.pilotDao().listAll(TENANT).map { it.name }.sorted())
        // rec-1 plus the 501 added: more than one page of 500.
        assertEquals(502, db.flightDao().countForTenant(TENANT))
        // page-500 is the last record added, looked up by server id on top of the count.
        assertNotNull(db.flightDao().getByServerId(TENANT, "page-500"))
    }

    @Test
    fun aCrewUpdateMadeOnAnOlderVersionOpensThePilotConflict() = runBlocking {
        signIn()
        val mine = db.pilotDao().getByLocalId(TENANT, "crew-1")!!
        // The local copy starts at version 1, the version the edit below is based on.
        assertEquals(1, mine.version)
        // Someone else renames the pilot first, so the server's copy moves on to version 2.
        val crew = standIn.rows("crew")
        val i = crew.indexOfFirst { it.text("id") == "crew-1" }
        // Changing the list that rows() returns changes what the server holds, as the record
        // seeding in the test above also depends on.
        crew[i] = JsonObject(crew[i] + mapOf("name" to JsonPrimitive("Olivia Smith"), "version" to JsonPrimitive(2)))

        val edited = mine.copy(name = "Olivia Jones", syncState = SyncState.PENDING)
        val payload = repoJson.encodeToString(PatchPilotRequest.serializer(), PilotMappers.toPatchRequest(edited))
        // Queues the stale patch under its own key, with no pending media.
        db.pilotDao().enqueueWrite(edited, outboxRow(TENANT, OutboxOp.PATCH_PILOT, payload, "crew-1", idempotencyKey = "edit-1"), emptyList())
        sync()

        // The server's 409 answer is recorded in the row's lastError.
        assertTrue(db.outboxDao().get("edit-1")!!.lastError!!.contains("409"))
        assertEquals(SyncState.FAILED, db.pilotDao().getByLocalId(TENANT, "crew-1")!!.syncState)
        val conflict = db.pilotConflictDao().get(TENANT, "crew-1")!!
        // The conflict stores the server's name and version 2, and is tied to the refused edit by
        // its key.
        assertEquals(listOf("Olivia Smith", "2", "edit-1"), listOf(conflict.name, conflict.version.toString(), conflict.idempotencyKey))
        // The server copy keeps the other rename; the stale edit did not overwrite it.
        assertEquals("Olivia Smith", crew.single { it.text("id") == "crew-1" }.text("name"))
    }

    /**
     * Reads a field as text, or null when it is missing or not a primitive.
     */
    private fun JsonObject.text(key: String) = (this[key] as? JsonPrimitive)?.content

    private companion object {
        const val TENANT = "tenant-1"
    }
}
