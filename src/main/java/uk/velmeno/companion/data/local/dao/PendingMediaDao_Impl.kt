/*
 * Implements PendingMediaDao on a RoomDatabase by preparing SQLite statements directly. The
 * constructor builds one insert adapter that upsert reuses. Every method runs through
 * performSuspending, whose two flags say whether the call is read-only and whether it runs in a
 * transaction. Parameters bind by 1-based position, and each statement is closed after use. The
 * uploaded boolean is stored as the integer 1 or 0.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import uk.velmeno.companion.data.local.entity.PendingMediaEntity

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL"
)
public class PendingMediaDao_Impl(
  __db: RoomDatabase,
) : PendingMediaDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPendingMediaEntity: EntityInsertAdapter<PendingMediaEntity>
  init {
    this.__db = __db
    // The bind positions 1 to 6 must follow the column order written in createQuery; swapping two
    // bindText calls would store values in the wrong columns.
    this.__insertAdapterOfPendingMediaEntity = object : EntityInsertAdapter<PendingMediaEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `pending_media` (`id`,`tenantId`,`outboxKey`,`localUri`,`uploaded`,`purpose`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PendingMediaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.outboxKey)
        statement.bindText(4, entity.localUri)
        // true is stored as 1 and false as 0; forOutbox reads it back with the opposite mapping.
        val _tmp: Int = if (entity.uploaded) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        statement.bindText(6, entity.purpose)
      }
    }
  }

  /**
   * The flags mark this as a write (not read-only) that runs inside a transaction.
   */
  public override suspend fun upsert(entity: PendingMediaEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPendingMediaEntity.insert(_connection, entity)
  }

  public override suspend fun forOutbox(tenantId: String, outboxKey: String): List<PendingMediaEntity> {
    val _sql: String = "SELECT * FROM pending_media WHERE tenantId = ? AND outboxKey = ?"
    // The flags mark this as read-only with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, outboxKey)
        // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
        // fails if the result set lacks the column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfOutboxKey: Int = getColumnIndexOrThrow(_stmt, "outboxKey")
        val _columnIndexOfLocalUri: Int = getColumnIndexOrThrow(_stmt, "localUri")
        val _columnIndexOfUploaded: Int = getColumnIndexOrThrow(_stmt, "uploaded")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _result: MutableList<PendingMediaEntity> = mutableListOf()
        // step returns false after the last row, so an outbox with no media yields an empty list.
        while (_stmt.step()) {
          val _item: PendingMediaEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpOutboxKey: String
          _tmpOutboxKey = _stmt.getText(_columnIndexOfOutboxKey)
          val _tmpLocalUri: String
          _tmpLocalUri = _stmt.getText(_columnIndexOfLocalUri)
          val _tmpUploaded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUploaded).toInt()
          // Any nonzero value reads as true: 1 gives true and 0 gives false.
          _tmpUploaded = _tmp != 0
          val _tmpPurpose: String
          _tmpPurpose = _stmt.getText(_columnIndexOfPurpose)
          _item =
              PendingMediaEntity(_tmpId,_tmpTenantId,_tmpOutboxKey,_tmpLocalUri,_tmpUploaded,_tmpPurpose)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markUploaded(id: String): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "UPDATE pending_media SET uploaded = 1 WHERE id = ?"
    // use closes the statement after the single step that executes the UPDATE.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun deleteAll(tenantId: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM pending_media WHERE tenantId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tenantId)
      _stmt.step()
    }
  }

  public override suspend fun deleteForOutbox(outboxKey: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM pending_media WHERE outboxKey = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, outboxKey)
      _stmt.step()
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to text or integer, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
