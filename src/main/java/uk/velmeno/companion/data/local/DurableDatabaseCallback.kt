package uk.velmeno.companion.data.local

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Forces `PRAGMA synchronous = FULL` on every open, so each commit is synced to stable storage
 * before it is acknowledged.
 */
class DurableDatabaseCallback : RoomDatabase.Callback() {
    override fun onOpen(db: SupportSQLiteDatabase) {
        // synchronous is a per-connection setting not stored in the file, so it must be reapplied
        // on every open.
        db.execSQL("PRAGMA synchronous = FULL")
    }
}
