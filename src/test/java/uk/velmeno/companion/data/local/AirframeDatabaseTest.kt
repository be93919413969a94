/*
 * Opens the app's database through DatabaseCipher.open and checks the result: the schema version,
 * that each DAO reads back what it writes, and that a file rolled back by hand to version 28
 * migrates forward without losing rows. Both tests use the one file named DatabaseCipher.DB_NAME.
 * Each test opens and writes it before inspecting it, and tearDown deletes it afterwards.
 */
package uk.velmeno.companion.data.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.TicketMessageEntity

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AirframeDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val name = DatabaseCipher.DB_NAME

    /** The app's own open: SQLCipher helper (the stand-in), key from EncryptedPrefs, migrations 4→34. */
    private fun open(): AirframeDatabase = DatabaseCipher.open(context)

    /**
     * Deleting the file after each test means no test sees rows or a schema version left over by
     * another.
     */
    @After
    fun tearDown() {
        context.deleteDatabase(name)
    }

    private val aircraft = AircraftEntity(
        id = "ac-1", tenantId = "t1", reg = "G-ABCD", type = "Piper PA-28", serial = "28-1",
        base = "EGKB", authority = "UK CAA", status = "active", airframeMinutes = 600,
        engineTsmohMinutes = 300, propTsnMinutes = 300, landings = 12, arcExpiry = null,
    )

    @Test
    fun opensAtVersion34AndItsDaosQueryTheTablesItCreates() = runBlocking {
        // A plain file is written at the legacy name before the first open, so the later exists()
        // check shows that opening the database removes it.
        val legacy = context.getDatabasePath(DatabaseCipher.LEGACY_DB_NAME).apply { parentFile?.mkdirs(); writeText("plain") }
        val db = open()
        db.aircraftDao().upsert(aircraft)
        db.ticketDao().replaceMessages(
            "tk-1",
            listOf(TicketMessageEntity("m1", "t1", "tk-1", "staff", "Support", "Hello", "2025-01-02T10:00:00Z")),
        )

        assertEquals(34, db.openHelper.readableDatabase.version)
        assertEquals(listOf(aircraft), db.aircraftDao().listAll("t1"))
        assertEquals(listOf("Hello"), db.ticketDao().listMessages("tk-1").map { it.body })
        assertEquals(null, db.maintenanceDao().getByLocalId("t1", "none"))
        assertEquals(0, db.flightDao().countForTenant("t1"))
        assertFalse(legacy.exists())
        // Two calls to passphrase must give the same bytes, since a later open of the same file
        // uses the key again.
        assertArrayEquals(DatabaseCipher.passphrase(context), DatabaseCipher.passphrase(context))
        db.close()
    }

    @Test
    fun aVersion28FileMigratesTo34KeepingItsRows() = runBlocking {
        // Creates the file at version 34 with one aircraft row, then closes it so the
        // SQLiteDatabase below can open the same file for rewriting.
        open().apply { aircraftDao().upsert(aircraft) }.close()
        // Take the file back to its version-28 shape: what migrations 28→29 … 33→34 add is removed.
        SQLiteDatabase.openDatabase(context.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("DROP TABLE engine_log_records")
            it.execSQL("DROP TABLE safety_issues")
            it.execSQL("ALTER TABLE workspace_settings DROP COLUMN safetyManagementEnabled")
            it.execSQL("ALTER TABLE aircraft DROP COLUMN mtomKg")
            listOf("sellerLocation", "aircraftClass", "sellerName", "sellerEmail").forEach { column ->
                it.execSQL("ALTER TABLE sale_listings DROP COLUMN $column")
            }
            // With the version set to 28, the next open runs migrations 28→29 through 33→34. Those
            // migrations must recreate the dropped tables and columns, or the DAO queries below
            // fail.
            it.version = 28
        }

        val db = open()

        assertEquals(listOf(aircraft), db.aircraftDao().listAll("t1"))
        assertEquals(34, db.openHelper.readableDatabase.version)
        // Both DAOs query tables that were dropped above, so a missing table or column throws here
        // instead of returning. A sum of 0 also shows that both tables come back empty.
        assertEquals(0, db.safetyIssueDao().listAll("t1").size + db.saleListingDao().listAll("t1").size)
        db.close()
    }
}
