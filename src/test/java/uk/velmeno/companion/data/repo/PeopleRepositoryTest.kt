/*
 * Runs PeopleRepository against a real database with IdleSyncScheduler, so only rows the
 * repository itself writes are seen. The first test checks that an edit keeps fields the draft
 * does not carry: linked user, linked aircraft and minimum hours. It also checks that the queued
 * patch, merged with the stored row by PilotMappers.toUpdateRequest, still carries them. The
 * second test plants a conflict row by hand, then checks that resolveKeepMine leaves one pending
 * outbox row with the edit's photo still filed under it.
 */
package uk.velmeno.companion.data.repo

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.DatabaseCipher
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.PilotConflictEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.mapper.PilotMappers
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.remote.dto.PatchPilotRequest
import uk.velmeno.companion.data.sync.MergeNeededBus
import uk.velmeno.companion.data.sync.PullScope
import uk.velmeno.companion.data.sync.SyncScheduler

/**
 * A queued pilot edit keeps what the form doesn't edit, so the crew update doesn't wipe it on the
 * server; keeping mine after a conflict still uploads the edit's new photo.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PeopleRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = DatabaseCipher.open(context)
    private val repo = PeopleRepository(
        db.pilotDao(), db.pilotConflictDao(), db.outboxDao(), TenantScope().apply { enter("t1") }, IdleSyncScheduler,
        MergeNeededBus(), LocalMediaStore(context), Dispatchers.Unconfined,
    )

    @After
    fun tearDown() {
        db.close()
        context.deleteDatabase(DatabaseCipher.DB_NAME)
    }

    @Test
    fun anEditKeepsTheLinkedUserAircraftAndMinimumHours() = runBlocking {
        val pilot = PilotEntity(
            "p-1", "crew-1", "t1", "Olivia Owner", "owner@example.com", "pilot", "UK.FCL.PPL.123", null, 1,
            SyncState.SYNCED, linkedUserId = "user-1", linkedAircraftIds = "ac-1,ac-2", minimumHoursPerYearMinutes = 720,
        )
        // The pilot is seeded as SYNCED at version 1 with the extra fields set, so any loss shows
        // up in the stored row.
        db.pilotDao().upsert(pilot)

        // The draft carries no linked user, aircraft or hours, so the values checked below can
        // only come from the stored row.
        repo.enqueuePilotEdit(PilotDraft("p-1", "crew-1", "Olivia Jones", pilot.email, pilot.role, pilot.licence, null, version = 1))

        val stored = db.pilotDao().getByLocalId("t1", "p-1")!!
        assertEquals(listOf("Olivia Jones", "user-1", "720"), listOf(stored.name, stored.linkedUserId, stored.minimumHoursPerYearMinutes.toString()))
        val patch = repoJson.decodeFromString(PatchPilotRequest.serializer(), db.outboxDao().pendingOldestFirst("t1").single().payloadJson)
        // The update request is built from the patch plus the stored row. For example, the stored
        // string ac-1,ac-2 comes out as the list of two aircraft ids.
        val update = PilotMappers.toUpdateRequest(patch, stored)
        assertEquals(listOf("ac-1", "ac-2"), update.linkedAircraftIds)
        // The update keeps the version the edit started from, 1.
        assertEquals(1, update.version)
    }

    @Test
    fun keepMineQueuesTheEditsPhotoThatNeverReachedTheServer() = runBlocking {
        val photo = File(context.cacheDir, "face.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, 1)) }
        db.pilotDao().upsert(PilotEntity("p-1", "crew-1", "t1", "Olivia Owner", "owner@example.com", "pilot", "", null, 1, SyncState.SYNCED))
        repo.enqueuePilotEdit(PilotDraft("p-1", "crew-1", "Olivia Jones", "owner@example.com", "pilot", "", null, 1, "file://${photo.path}"))
        // The server refused the edit as stale: the drain parks the conflict under the edit's key.
        val refused = db.outboxDao().pendingOldestFirst("t1").single()
        // The conflict holds the server's copy at version 2 together with the refused row's
        // idempotencyKey, which ties it to that outbox row and its pending media.
        db.pilotConflictDao().upsert(PilotConflictEntity("p-1", "t1", "crew-1", "Olivia Owner", "owner@example.com", "pilot", "", null, 2, refused.idempotencyKey))

        repo.resolveKeepMine("p-1")

        // single() shows that after keep-mine there is still exactly one pending row, not the
        // refused one plus a second.
        val rebased = db.outboxDao().pendingOldestFirst("t1").single()
        // One pending media entry under this row's key means the edit's photo is still queued for
        // upload.
        assertEquals(1, db.pendingMediaDao().forOutbox("t1", rebased.idempotencyKey).size)
    }
}

/** A scheduler that runs nothing, so a repository test sees only what the repository queues. */
internal object IdleSyncScheduler : SyncScheduler {
    override fun enqueueOutboxDrain(expedited: Boolean) = Unit
    override fun enqueuePull(scope: PullScope) = Unit
    override fun enqueuePeriodicPulls() = Unit
    override suspend fun syncNow() = Unit
    override suspend fun pullNow(scope: PullScope) = Unit
}
