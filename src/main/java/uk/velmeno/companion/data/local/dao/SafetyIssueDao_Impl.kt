/*
 * Stores, reads and deletes tenant-scoped safety issues in a local SQLite database through Room,
 * and writes outbox rows alongside them. Each write passes through a prebuilt adapter. The
 * adapter's bind method maps entity fields onto positional SQL parameters, and the shared
 * converter turns SyncState and the outbox op into stored text. Reads run a SELECT, resolve column
 * positions by name, and rebuild each entity row by row, converting the sync-state text back.
 * enqueueWrite runs the superclass's logic inside one transaction, so all the writes it makes
 * commit or roll back together. observeAll returns a Flow that re-runs its query whenever the
 * safety_issues table is invalidated.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.AirframeTypeConverters
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.SafetyIssueEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class SafetyIssueDao_Impl(
  __db: RoomDatabase,
) : SafetyIssueDao() {
  /**
   * Database handle behind every statement in this class; each method gets its connection from it
   * through performSuspending, performInTransactionSuspending or createFlow.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance serves all four adapters and all three read paths. Text written through
   * syncStateToString must come back unchanged through stringToSyncState, or rows read back will
   * carry a different state.
   */
  private val __airframeTypeConverters: AirframeTypeConverters = AirframeTypeConverters()

  /**
   * Adapter used only by upsert. Because its statement is INSERT OR REPLACE, SQLite deletes any
   * row that conflicts on a unique key and then inserts this entity. Every column is overwritten,
   * including syncState.
   */
  private val __insertAdapterOfSafetyIssueEntity: EntityInsertAdapter<SafetyIssueEntity>

  /**
   * Adapter used only by insertOutbox. Its statement is INSERT OR ABORT, so a constraint conflict
   * throws and leaves existing outbox rows untouched instead of overwriting them.
   */
  private val __insertAdapterOfOutboxEntity: EntityInsertAdapter<OutboxEntity>

  /**
   * Same column list and bind order as the upsert adapter, but with INSERT OR ABORT. insert
   * therefore fails on a conflicting row where upsert would replace it.
   */
  private val __insertAdapterOfSafetyIssueEntity_1: EntityInsertAdapter<SafetyIssueEntity>

  /**
   * Adapter used only by update. It rewrites every column of the row whose localId matches the
   * entity's own localId.
   */
  private val __updateAdapterOfSafetyIssueEntity: EntityDeleteOrUpdateAdapter<SafetyIssueEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSafetyIssueEntity = object : EntityInsertAdapter<SafetyIssueEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `safety_issues` (`localId`,`id`,`tenantId`,`title`,`description`,`priority`,`location`,`aircraftId`,`reportedAt`,`reportedByName`,`workflowStage`,`notes`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions 1 to 13 must follow the column order in createQuery. Reordering either
      // side without the other stores values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: SafetyIssueEntity) {
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        // id is the only nullable field bound here, so it needs an explicit bindNull. For example,
        // an entity with id = null stores NULL in column 2 while every other parameter receives
        // text.
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.description)
        statement.bindText(6, entity.priority)
        statement.bindText(7, entity.location)
        statement.bindText(8, entity.aircraftId)
        statement.bindText(9, entity.reportedAt)
        statement.bindText(10, entity.reportedByName)
        statement.bindText(11, entity.workflowStage)
        statement.bindText(12, entity.notes)
        // The enum is stored as the converter's text form, never as an ordinal.
        val _tmp: String = __airframeTypeConverters.syncStateToString(entity.syncState)
        statement.bindText(13, _tmp)
      }
    }
    this.__insertAdapterOfOutboxEntity = object : EntityInsertAdapter<OutboxEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `outbox` (`idempotencyKey`,`tenantId`,`opType`,`payloadJson`,`targetLocalId`,`attempts`,`createdAt`,`lastError`) VALUES (?,?,?,?,?,?,?,?)"

      // Positions 1 to 8 follow the outbox column list above. Only lastError may be NULL.
      protected override fun bind(statement: SQLiteStatement, entity: OutboxEntity) {
        statement.bindText(1, entity.idempotencyKey)
        statement.bindText(2, entity.tenantId)
        // The op type is stored as converter text, so changing outboxOpToString changes how
        // existing outbox rows read back.
        val _tmp: String = __airframeTypeConverters.outboxOpToString(entity.opType)
        statement.bindText(3, _tmp)
        statement.bindText(4, entity.payloadJson)
        statement.bindText(5, entity.targetLocalId)
        // attempts is an Int widened to Long for binding, while createdAt is already a Long and is
        // bound as is.
        statement.bindLong(6, entity.attempts.toLong())
        statement.bindLong(7, entity.createdAt)
        val _tmpLastError: String? = entity.lastError
        if (_tmpLastError == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpLastError)
        }
      }
    }
    this.__insertAdapterOfSafetyIssueEntity_1 = object : EntityInsertAdapter<SafetyIssueEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `safety_issues` (`localId`,`id`,`tenantId`,`title`,`description`,`priority`,`location`,`aircraftId`,`reportedAt`,`reportedByName`,`workflowStage`,`notes`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binding is identical to the upsert adapter, so both write paths store the same
      // representation of an entity.
      protected override fun bind(statement: SQLiteStatement, entity: SafetyIssueEntity) {
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.description)
        statement.bindText(6, entity.priority)
        statement.bindText(7, entity.location)
        statement.bindText(8, entity.aircraftId)
        statement.bindText(9, entity.reportedAt)
        statement.bindText(10, entity.reportedByName)
        statement.bindText(11, entity.workflowStage)
        statement.bindText(12, entity.notes)
        val _tmp: String = __airframeTypeConverters.syncStateToString(entity.syncState)
        statement.bindText(13, _tmp)
      }
    }
    this.__updateAdapterOfSafetyIssueEntity = object : EntityDeleteOrUpdateAdapter<SafetyIssueEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `safety_issues` SET `localId` = ?,`id` = ?,`tenantId` = ?,`title` = ?,`description` = ?,`priority` = ?,`location` = ?,`aircraftId` = ?,`reportedAt` = ?,`reportedByName` = ?,`workflowStage` = ?,`notes` = ?,`syncState` = ? WHERE `localId` = ?"

      // Positions 1 to 13 fill the SET list and position 14 fills the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: SafetyIssueEntity) {
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.description)
        statement.bindText(6, entity.priority)
        statement.bindText(7, entity.location)
        statement.bindText(8, entity.aircraftId)
        statement.bindText(9, entity.reportedAt)
        statement.bindText(10, entity.reportedByName)
        statement.bindText(11, entity.workflowStage)
        statement.bindText(12, entity.notes)
        val _tmp: String = __airframeTypeConverters.syncStateToString(entity.syncState)
        statement.bindText(13, _tmp)
        // localId is bound twice, once to SET and once to WHERE, so the row keeps its localId.
        // Because the same value both selects the row and is written back, this path can never
        // move a row to a different localId.
        statement.bindText(14, entity.localId)
      }
    }
  }

  /**
   * The flags passed are isReadOnly = false and inTransaction = true, so the single insert runs on
   * a writer connection inside its own transaction.
   */
  public override suspend fun upsert(entity: SafetyIssueEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSafetyIssueEntity.insert(_connection, entity)
  }

  public override suspend fun insertOutbox(outbox: OutboxEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOutboxEntity.insert(_connection, outbox)
  }

  /**
   * Throws on a conflicting row rather than replacing it, because it uses the OR ABORT adapter.
   */
  public override suspend fun insert(entity: SafetyIssueEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSafetyIssueEntity_1.insert(_connection, entity)
  }

  /**
   * The affected-row count returned by handle is discarded. An entity whose localId matches no row
   * completes without error and changes nothing.
   */
  public override suspend fun update(entity: SafetyIssueEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfSafetyIssueEntity.handle(_connection, entity)
  }

  /**
   * Every write the superclass's enqueueWrite makes shares this one transaction. If any of them
   * throws, all of them are rolled back, so no write is left half-applied.
   */
  public override suspend fun enqueueWrite(entity: SafetyIssueEntity, outbox: OutboxEntity): Unit = performInTransactionSuspending(__db) {
    super@SafetyIssueDao_Impl.enqueueWrite(entity, outbox)
  }

  /**
   * Emits a fresh list each time the safety_issues table changes, rereading the whole tenant's
   * rows every time. Changes to other tables do not trigger it.
   */
  public override fun observeAll(tenantId: String): Flow<List<SafetyIssueEntity>> {
    // reportedAt is stored as text, so DESC compares strings character by character. That order is
    // chronological only if every value has the same fixed-width layout. Rows with equal
    // reportedAt are ordered by title ascending, so titles "B" then "A" come out as "A", "B".
    val _sql: String =
        "SELECT * FROM safety_issues WHERE tenantId = ? ORDER BY reportedAt DESC, title ASC"
    // The second argument false means the query runs without an explicit transaction. The
    // table-name array is what ties invalidation to safety_issues.
    return createFlow(__db, false, arrayOf("safety_issues")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // With SELECT *, column positions are looked up by name once per run, before stepping. A
        // missing column throws here instead of misreading data later.
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfReportedAt: Int = getColumnIndexOrThrow(_stmt, "reportedAt")
        val _columnIndexOfReportedByName: Int = getColumnIndexOrThrow(_stmt, "reportedByName")
        val _columnIndexOfWorkflowStage: Int = getColumnIndexOrThrow(_stmt, "workflowStage")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<SafetyIssueEntity> = mutableListOf()
        // step returns false once rows run out, so a tenant with no issues yields an empty list,
        // not null.
        while (_stmt.step()) {
          val _item: SafetyIssueEntity
          val _tmpLocalId: String
          _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpPriority: String
          _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          val _tmpLocation: String
          _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpReportedAt: String
          _tmpReportedAt = _stmt.getText(_columnIndexOfReportedAt)
          val _tmpReportedByName: String
          _tmpReportedByName = _stmt.getText(_columnIndexOfReportedByName)
          val _tmpWorkflowStage: String
          _tmpWorkflowStage = _stmt.getText(_columnIndexOfWorkflowStage)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          // Stored text goes back through the shared converter. Whatever that converter does with
          // unknown text, such as text from a renamed state, is what this read does too.
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          // Constructor arguments are positional and follow the column order, so any change to
          // SafetyIssueEntity's parameter order must be mirrored here.
          _item = SafetyIssueEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpTitle,_tmpDescription,_tmpPriority,_tmpLocation,_tmpAircraftId,_tmpReportedAt,_tmpReportedByName,_tmpWorkflowStage,_tmpNotes,_tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        // The finally block closes the statement even if reading or conversion throws partway
        // through the rows.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot snapshot with the same filter and ordering as observeAll. The flags (true, false) run
   * it on a read-only connection without a transaction.
   */
  public override suspend fun listAll(tenantId: String): List<SafetyIssueEntity> {
    val _sql: String =
        "SELECT * FROM safety_issues WHERE tenantId = ? ORDER BY reportedAt DESC, title ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfReportedAt: Int = getColumnIndexOrThrow(_stmt, "reportedAt")
        val _columnIndexOfReportedByName: Int = getColumnIndexOrThrow(_stmt, "reportedByName")
        val _columnIndexOfWorkflowStage: Int = getColumnIndexOrThrow(_stmt, "workflowStage")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<SafetyIssueEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SafetyIssueEntity
          val _tmpLocalId: String
          _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpPriority: String
          _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          val _tmpLocation: String
          _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpReportedAt: String
          _tmpReportedAt = _stmt.getText(_columnIndexOfReportedAt)
          val _tmpReportedByName: String
          _tmpReportedByName = _stmt.getText(_columnIndexOfReportedByName)
          val _tmpWorkflowStage: String
          _tmpWorkflowStage = _stmt.getText(_columnIndexOfWorkflowStage)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          _item = SafetyIssueEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpTitle,_tmpDescription,_tmpPriority,_tmpLocation,_tmpAircraftId,_tmpReportedAt,_tmpReportedByName,_tmpWorkflowStage,_tmpNotes,_tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Both tenantId and localId must match. A localId that exists only under another tenant returns
   * null, just as a missing one does.
   */
  public override suspend fun getByLocalId(tenantId: String, localId: String): SafetyIssueEntity? {
    val _sql: String = "SELECT * FROM safety_issues WHERE tenantId = ? AND localId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, localId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfReportedAt: Int = getColumnIndexOrThrow(_stmt, "reportedAt")
        val _columnIndexOfReportedByName: Int = getColumnIndexOrThrow(_stmt, "reportedByName")
        val _columnIndexOfWorkflowStage: Int = getColumnIndexOrThrow(_stmt, "workflowStage")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: SafetyIssueEntity?
        if (_stmt.step()) {
          val _tmpLocalId: String
          _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpPriority: String
          _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          val _tmpLocation: String
          _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpReportedAt: String
          _tmpReportedAt = _stmt.getText(_columnIndexOfReportedAt)
          val _tmpReportedByName: String
          _tmpReportedByName = _stmt.getText(_columnIndexOfReportedByName)
          val _tmpWorkflowStage: String
          _tmpWorkflowStage = _stmt.getText(_columnIndexOfWorkflowStage)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          _result = SafetyIssueEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpTitle,_tmpDescription,_tmpPriority,_tmpLocation,_tmpAircraftId,_tmpReportedAt,_tmpReportedByName,_tmpWorkflowStage,_tmpNotes,_tmpSyncState)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a write transaction. Rows of other tenants with the same localId are never removed.
   */
  public override suspend fun delete(tenantId: String, localId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM safety_issues WHERE tenantId = ? AND localId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tenantId)
      _argIndex = 2
      _stmt.bindText(_argIndex, localId)
      // A single step executes the DELETE. How many rows were removed is not checked, so deleting
      // a missing row silently succeeds.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because the converter this class uses is built in its own field above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
