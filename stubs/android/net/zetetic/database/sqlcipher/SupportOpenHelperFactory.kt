package net.zetetic.database.sqlcipher

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

/**
 * Stand-in for SQLCipher's `SupportOpenHelperFactory`, whose native library can't be loaded under
 * Robolectric on the JVM. It hands every open to androidx.sqlite's framework helper, so the
 * database is plain SQLite: it does NOT encrypt, and [password] is only taken to keep the caller's
 * form.
 */
class SupportOpenHelperFactory(
    @Suppress("unused") private val password: ByteArray,
) : SupportSQLiteOpenHelper.Factory by FrameworkSQLiteOpenHelperFactory()
