/*
 * Implements SyncCursorDao on a RoomDatabase using directly bound SQLite statements. upsert passes
 * the entity to an INSERT OR REPLACE adapter and runs as a write inside a transaction. get runs
 * read-only: it binds tenant and collection, finds the columns by name and builds at most one
 * entity.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import uk.velmeno.companion.data.local.entity.SyncCursorEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE", "REDUNDANT_PROJECTION")
class SyncCursorDao_Impl(__db: RoomDatabase) : SyncCursorDao {
  private val db: RoomDatabase

  /**
   * Bind positions 1 to 3 must follow the column order in the INSERT text. A mismatch would store
   * values in the wrong columns.
   */
  private val insertAdapterOfSyncCursorEntity: EntityInsertAdapter<SyncCursorEntity> = object :
      EntityInsertAdapter<SyncCursorEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `sync_cursors` (`tenantId`,`collection`,`updatedSince`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: SyncCursorEntity) {
      statement.bindText(1, entity.tenantId)
      statement.bindText(2, entity.collection)
      statement.bindText(3, entity.updatedSince)
    }
  }

  init {
    this.db = __db
  }

  /**
   * The flags mean not read-only and wrapped in a transaction, so the write commits or rolls back
   * as a unit.
   */
  public override suspend fun upsert(entity: SyncCursorEntity): Unit = performSuspending(db,
      false, true) { _connection ->
    insertAdapterOfSyncCursorEntity.insert(_connection, entity)
  }

  public override suspend fun get(tenantId: String, collection: String): SyncCursorEntity? {
    val _sql: String = "SELECT * FROM sync_cursors WHERE tenantId = ? AND collection = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, collection)
        // Columns are found by name rather than by their position in SELECT *. A missing column
        // throws.
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfCollection: Int = getColumnIndexOrThrow(_stmt, "collection")
        val _columnIndexOfUpdatedSince: Int = getColumnIndexOrThrow(_stmt, "updatedSince")
        val _result: SyncCursorEntity?
        if (_stmt.step()) {
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpCollection: String
          _tmpCollection = _stmt.getText(_columnIndexOfCollection)
          val _tmpUpdatedSince: String
          _tmpUpdatedSince = _stmt.getText(_columnIndexOfUpdatedSince)
          _result = SyncCursorEntity(tenantId = _tmpTenantId, collection = _tmpCollection,
              updatedSince = _tmpUpdatedSince)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
