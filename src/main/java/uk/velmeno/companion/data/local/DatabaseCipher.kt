package uk.velmeno.companion.data.local

import android.content.Context
import android.util.Base64
import androidx.room.Room
import androidx.room.RoomDatabase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import java.io.File
import java.security.SecureRandom

/**
 * Opens the at-rest-encrypted local database. SQLCipher encrypts the file with a per-install
 * passphrase held in EncryptedSharedPreferences (itself Keystore-backed).
 */
object DatabaseCipher {
    const val LEGACY_DB_NAME = "airframe.db"   // older plaintext database, deleted on open
    const val DB_NAME = "airframe-secure.db"
    private const val SECRETS = "airframe_db_enc"
    private const val KEY_PASSPHRASE = "room_passphrase"

    fun open(context: Context): AirframeDatabase {
        System.loadLibrary("sqlcipher") // load SQLCipher's native lib before the cipher opens a handle
        val passphrase = passphrase(context)
        // Runs before Room creates DB_NAME, so the existence check reflects a previous install
        // rather than this open.
        migrateLegacyIfNeeded(context)
        // Migrations chain 4→34 step by step. A database older than version 4 has no path, so the
        // destructive fallback rebuilds it empty.
        return Room
            .databaseBuilder(context, AirframeDatabase::class.java, DB_NAME)
            .openHelperFactory(SupportOpenHelperFactory(passphrase)) // SQLCipher encrypts the file
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE) // rollback journal instead of WAL
            .addCallback(DurableDatabaseCallback()) // PRAGMA synchronous = FULL on every open
            .addMigrations(
                MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8,
                MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12,
                MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16,
                MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20,
                MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23, MIGRATION_23_24,
                MIGRATION_24_25, MIGRATION_25_26, MIGRATION_26_27, MIGRATION_27_28,
                MIGRATION_28_29, MIGRATION_29_30, MIGRATION_30_31, MIGRATION_31_32,
                MIGRATION_32_33, MIGRATION_33_34,
            )
            .fallbackToDestructiveMigration(true) // drops all tables when no migration path exists
            .build()
    }

    /**
     * The database key — raw 32 random bytes handed to SQLCipher at open. Generated once per install
     * and persisted Base64-encoded in EncryptedSharedPreferences.
     */
    fun passphrase(context: Context): ByteArray {
        val prefs = EncryptedPrefs.open(context, SECRETS)
        // A blank stored value counts as missing and a fresh key is generated. NO_WRAP must match
        // the encoding flag used on save.
        prefs.getString(KEY_PASSPHRASE, null)?.let { if (it.isNotBlank()) return Base64.decode(it, Base64.NO_WRAP) }
        val key = ByteArray(32).also { SecureRandom().nextBytes(it) } // full-entropy SQLCipher key
        // commit() persists synchronously, so the key is on disk before the database is created.
        prefs.edit().putString(KEY_PASSPHRASE, Base64.encodeToString(key, Base64.NO_WRAP)).commit()
        return key
    }

    /** Deletes the legacy plaintext `airframe.db` and its sidecar files. */
    internal fun migrateLegacyIfNeeded(context: Context) {
        // Both branches delete the plaintext legacy file. No rows are ever copied into the
        // encrypted database.
        val legacy = context.getDatabasePath(LEGACY_DB_NAME)
        val encryptedExists = context.getDatabasePath(DB_NAME).exists()
        if (encryptedExists) {
            // Already on SQLCipher: just clear any orphaned legacy file/sidecars.
            deleteSidecars(legacy)
            return
        }
        if (legacy.exists()) deleteSidecars(legacy)
    }

    /**
     * File.delete returns false instead of throwing when a file is absent, so missing sidecars are
     * skipped silently.
     */
    private fun deleteSidecars(legacy: File) {
        legacy.delete()
        File("${legacy.path}-wal").delete()
        File("${legacy.path}-shm").delete()
        File("${legacy.path}-journal").delete()
    }
}
