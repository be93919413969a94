/*
 * Stores and reads EngineLogRecordEntity rows in the engine_log_records table, and every read or
 * delete is filtered by tenantId. Writes go through a single upsert adapter that pairs an INSERT
 * with an UPDATE keyed by id. Each read binds its arguments, looks up column positions by name,
 * then steps a prepared statement and builds one entity per row from thirteen text columns.
 * observeForAircraft returns a Flow that reruns its query whenever the table is invalidated, while
 * getById, listAll and delete run once inside performSuspending. Every statement a method prepares
 * is closed in a finally block, so it is released even when binding, reading or construction
 * throws.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.EngineLogRecordEntity

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class EngineLogRecordDao_Impl(
  __db: RoomDatabase,
) : EngineLogRecordDao {
  /**
   * The database passed to performSuspending and createFlow; it hands out connections and tracks
   * invalidation of engine_log_records, which is what drives the observed Flow.
   */
  private val __db: RoomDatabase

  /**
   * In Room's upsert adapter, each entity is first inserted, and if that insert hits a unique or
   * primary key conflict, the update statement runs for the same entity instead; any other error
   * propagates to the caller.
   */
  private val __upsertAdapterOfEngineLogRecordEntity: EntityUpsertAdapter<EngineLogRecordEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfEngineLogRecordEntity = EntityUpsertAdapter<EngineLogRecordEntity>(object : EntityInsertAdapter<EngineLogRecordEntity>() {
      // The thirteen placeholders follow the column list in this order, and bind fills them by
      // index 1 to 13, so adding or reordering a column means changing both the query and bind
      // together.
      protected override fun createQuery(): String = "INSERT INTO `engine_log_records` (`id`,`tenantId`,`aircraftId`,`catalogId`,`title`,`issueDate`,`lifecycle`,`notes`,`customFieldsJson`,`fileIds`,`localFileUris`,`signatureFileId`,`localSignatureUri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EngineLogRecordEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.aircraftId)
        statement.bindText(4, entity.catalogId)
        statement.bindText(5, entity.title)
        statement.bindText(6, entity.issueDate)
        statement.bindText(7, entity.lifecycle)
        statement.bindText(8, entity.notes)
        statement.bindText(9, entity.customFieldsJson)
        statement.bindText(10, entity.fileIds)
        statement.bindText(11, entity.localFileUris)
        statement.bindText(12, entity.signatureFileId)
        statement.bindText(13, entity.localSignatureUri)
      }
    }
    , object : EntityDeleteOrUpdateAdapter<EngineLogRecordEntity>() {
      // The SET list repeats all thirteen columns, including id, and one more placeholder for the
      // WHERE key gives fourteen in total.
      protected override fun createQuery(): String = "UPDATE `engine_log_records` SET `id` = ?,`tenantId` = ?,`aircraftId` = ?,`catalogId` = ?,`title` = ?,`issueDate` = ?,`lifecycle` = ?,`notes` = ?,`customFieldsJson` = ?,`fileIds` = ?,`localFileUris` = ?,`signatureFileId` = ?,`localSignatureUri` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: EngineLogRecordEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.aircraftId)
        statement.bindText(4, entity.catalogId)
        statement.bindText(5, entity.title)
        statement.bindText(6, entity.issueDate)
        statement.bindText(7, entity.lifecycle)
        statement.bindText(8, entity.notes)
        statement.bindText(9, entity.customFieldsJson)
        statement.bindText(10, entity.fileIds)
        statement.bindText(11, entity.localFileUris)
        statement.bindText(12, entity.signatureFileId)
        statement.bindText(13, entity.localSignatureUri)
        // Placeholder 14 is the WHERE key, and it reuses entity.id, the same value written to id
        // at index 1, so an update overwrites the other columns and never changes the row's id.
        statement.bindText(14, entity.id)
      }
    }
    )
  }

  /**
   * Runs as a write inside one transaction, so the whole list lands together: for [A, B, C] where
   * only B already exists, A is inserted, B is updated and C is inserted, and an error on C other
   * than a conflict rolls back A and B too. An empty list writes nothing.
   */
  public override suspend fun upsert(rows: List<EngineLogRecordEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfEngineLogRecordEntity.upsert(_connection, rows)
  }

  /**
   * Lists one aircraft's records for a tenant, newest issueDate first; rows with equal issueDate
   * are ordered by id descending, so their order stays the same from one emission to the next.
   */
  public override fun observeForAircraft(tenantId: String, aircraftId: String): Flow<List<EngineLogRecordEntity>> {
    // trimMargin removes the margin bars, but blank lines and indentation stay in the SQL, and
    // SQLite ignores that whitespace.
    val _sql: String = """
        |
        |        SELECT * FROM engine_log_records
        |        WHERE tenantId = ? AND aircraftId = ?
        |        ORDER BY issueDate DESC, id DESC
        |        
        """.trimMargin()
    // The lambda runs again each time engine_log_records is invalidated, for example after upsert
    // or delete, and the Flow emits the full fresh list each time, not just the changed rows.
    return createFlow(__db, false, arrayOf("engine_log_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Argument indexes follow the order of the question marks in the SQL: tenantId goes first
        // and aircraftId second.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, aircraftId)
        // Positions are looked up by name because SELECT * returns columns in table order. A
        // missing column throws here instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfCatalogId: Int = getColumnIndexOrThrow(_stmt, "catalogId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
        val _columnIndexOfLifecycle: Int = getColumnIndexOrThrow(_stmt, "lifecycle")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCustomFieldsJson: Int = getColumnIndexOrThrow(_stmt, "customFieldsJson")
        val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
        val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
        val _columnIndexOfSignatureFileId: Int = getColumnIndexOrThrow(_stmt, "signatureFileId")
        val _columnIndexOfLocalSignatureUri: Int = getColumnIndexOrThrow(_stmt, "localSignatureUri")
        val _result: MutableList<EngineLogRecordEntity> = mutableListOf()
        // step returns true once for each result row and false after the last one, so a tenant or
        // aircraft with no records yields an empty list, not an error.
        while (_stmt.step()) {
          val _item: EngineLogRecordEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpCatalogId: String
          _tmpCatalogId = _stmt.getText(_columnIndexOfCatalogId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIssueDate: String
          _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate)
          val _tmpLifecycle: String
          _tmpLifecycle = _stmt.getText(_columnIndexOfLifecycle)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCustomFieldsJson: String
          _tmpCustomFieldsJson = _stmt.getText(_columnIndexOfCustomFieldsJson)
          val _tmpFileIds: String
          _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
          val _tmpLocalFileUris: String
          _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
          val _tmpSignatureFileId: String
          _tmpSignatureFileId = _stmt.getText(_columnIndexOfSignatureFileId)
          val _tmpLocalSignatureUri: String
          _tmpLocalSignatureUri = _stmt.getText(_columnIndexOfLocalSignatureUri)
          // The constructor arguments are passed by position, so their order must match
          // EngineLogRecordEntity's parameter order; two swapped String fields would still
          // compile.
          _item = EngineLogRecordEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpCatalogId,_tmpTitle,_tmpIssueDate,_tmpLifecycle,_tmpNotes,_tmpCustomFieldsJson,_tmpFileIds,_tmpLocalFileUris,_tmpSignatureFileId,_tmpLocalSignatureUri)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement on every run of the flow lambda, including a
        // run where getText or the entity constructor throws.
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a read-only query without a transaction. Matching needs both tenantId and id, so an id
   * that exists only under another tenant returns null.
   */
  public override suspend fun getById(tenantId: String, id: String): EngineLogRecordEntity? {
    val _sql: String = "SELECT * FROM engine_log_records WHERE tenantId = ? AND id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfCatalogId: Int = getColumnIndexOrThrow(_stmt, "catalogId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
        val _columnIndexOfLifecycle: Int = getColumnIndexOrThrow(_stmt, "lifecycle")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCustomFieldsJson: Int = getColumnIndexOrThrow(_stmt, "customFieldsJson")
        val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
        val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
        val _columnIndexOfSignatureFileId: Int = getColumnIndexOrThrow(_stmt, "signatureFileId")
        val _columnIndexOfLocalSignatureUri: Int = getColumnIndexOrThrow(_stmt, "localSignatureUri")
        val _result: EngineLogRecordEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpCatalogId: String
          _tmpCatalogId = _stmt.getText(_columnIndexOfCatalogId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIssueDate: String
          _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate)
          val _tmpLifecycle: String
          _tmpLifecycle = _stmt.getText(_columnIndexOfLifecycle)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCustomFieldsJson: String
          _tmpCustomFieldsJson = _stmt.getText(_columnIndexOfCustomFieldsJson)
          val _tmpFileIds: String
          _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
          val _tmpLocalFileUris: String
          _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
          val _tmpSignatureFileId: String
          _tmpSignatureFileId = _stmt.getText(_columnIndexOfSignatureFileId)
          val _tmpLocalSignatureUri: String
          _tmpLocalSignatureUri = _stmt.getText(_columnIndexOfLocalSignatureUri)
          _result = EngineLogRecordEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpCatalogId,_tmpTitle,_tmpIssueDate,_tmpLifecycle,_tmpNotes,_tmpCustomFieldsJson,_tmpFileIds,_tmpLocalFileUris,_tmpSignatureFileId,_tmpLocalSignatureUri)
        } else {
          // Reached when step finds no row, which is the only way this method returns null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * There is no ORDER BY, so rows come back in whatever order SQLite produces, and callers needing
   * a sequence must sort the result themselves.
   */
  public override suspend fun listAll(tenantId: String): List<EngineLogRecordEntity> {
    val _sql: String = "SELECT * FROM engine_log_records WHERE tenantId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfCatalogId: Int = getColumnIndexOrThrow(_stmt, "catalogId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
        val _columnIndexOfLifecycle: Int = getColumnIndexOrThrow(_stmt, "lifecycle")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCustomFieldsJson: Int = getColumnIndexOrThrow(_stmt, "customFieldsJson")
        val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
        val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
        val _columnIndexOfSignatureFileId: Int = getColumnIndexOrThrow(_stmt, "signatureFileId")
        val _columnIndexOfLocalSignatureUri: Int = getColumnIndexOrThrow(_stmt, "localSignatureUri")
        val _result: MutableList<EngineLogRecordEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EngineLogRecordEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpCatalogId: String
          _tmpCatalogId = _stmt.getText(_columnIndexOfCatalogId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIssueDate: String
          _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate)
          val _tmpLifecycle: String
          _tmpLifecycle = _stmt.getText(_columnIndexOfLifecycle)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCustomFieldsJson: String
          _tmpCustomFieldsJson = _stmt.getText(_columnIndexOfCustomFieldsJson)
          val _tmpFileIds: String
          _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
          val _tmpLocalFileUris: String
          _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
          val _tmpSignatureFileId: String
          _tmpSignatureFileId = _stmt.getText(_columnIndexOfSignatureFileId)
          val _tmpLocalSignatureUri: String
          _tmpLocalSignatureUri = _stmt.getText(_columnIndexOfLocalSignatureUri)
          _item = EngineLogRecordEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpCatalogId,_tmpTitle,_tmpIssueDate,_tmpLifecycle,_tmpNotes,_tmpCustomFieldsJson,_tmpFileIds,_tmpLocalFileUris,_tmpSignatureFileId,_tmpLocalSignatureUri)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write in a transaction. An id that does not match a row in this tenant deletes
   * nothing and raises no error.
   */
  public override suspend fun delete(tenantId: String, id: String): Unit {
    val _sql: String = "DELETE FROM engine_log_records WHERE tenantId = ? AND id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        // A single step executes the DELETE. Its Boolean result is ignored because a DELETE
        // returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column is bound with bindText and read with getText, so no
     * type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
