/*
 * Stores and reads aircraft part records in the local `parts` table, and writes outbox and
 * pending-media rows alongside them. Each write method hands a prepared adapter a connection
 * inside a write transaction. The adapters are built once in the constructor and turn entity
 * fields into positional SQL parameters, converting syncState and opType to text through one
 * shared AirframeTypeConverters instance. Reads bind tenantId plus a second key, find column
 * positions by name, and rebuild PartEntity rows, converting syncState back from text.
 * enqueueWrite runs the inherited combined write in one transaction, and observeForAircraft
 * re-runs its query whenever the parts table changes.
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
import uk.velmeno.companion.data.local.entity.PartEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity

/**
 * LocalVariableName is silenced for the whole class because fields and locals here use
 * underscore-prefixed names that would otherwise draw naming warnings.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class PartDao_Impl(
  __db: RoomDatabase,
) : PartDao() {
  /**
   * Every call runs against this database. It is assigned in init from the constructor parameter
   * of the same name, and the explicit `this.` is what tells the two apart.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance serves all adapters and readers, so syncState and opType text is
   * written and read back through the same mapping.
   */
  private val __airframeTypeConverters: AirframeTypeConverters = AirframeTypeConverters()

  /**
   * Plain insert: a row that breaks a uniqueness constraint makes OR ABORT fail the statement and
   * throw, instead of overwriting the existing row.
   */
  private val __insertAdapterOfPartEntity: EntityInsertAdapter<PartEntity>

  /**
   * Upsert: it uses the same columns and bindings as the plain insert, but OR REPLACE deletes any
   * row that clashes on a uniqueness constraint and then inserts the new one. The stored row ends
   * up holding exactly the entity's values.
   */
  private val __upsertAdapterOfPartEntity: EntityInsertAdapter<PartEntity>

  /**
   * Outbox rows are only ever inserted here, never replaced, so a clash on a unique column aborts
   * and throws.
   */
  private val __insertAdapterOfOutboxEntity: EntityInsertAdapter<OutboxEntity>

  /**
   * Pending-media rows likewise abort on a uniqueness clash rather than overwrite.
   */
  private val __insertAdapterOfPendingMediaEntity: EntityInsertAdapter<PendingMediaEntity>

  /**
   * Rewrites every column of the part row whose localId matches the entity's localId.
   */
  private val __updateAdapterOfPartEntity: EntityDeleteOrUpdateAdapter<PartEntity>
  /**
   * All five adapters are created once per DAO and reused. Each holds only its SQL text and
   * binding rules, so one instance serves every call.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfPartEntity = object : EntityInsertAdapter<PartEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `parts` (`localId`,`id`,`tenantId`,`aircraftId`,`name`,`partNo`,`serial`,`fittedDate`,`lifeBasis`,`notes`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions are 1-based and follow the column list in createQuery, so moving a
      // column there means renumbering every bind here. id and fittedDate are the only nullable
      // fields, so only they are checked and bound as SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: PartEntity) {
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.aircraftId)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.partNo)
        statement.bindText(7, entity.serial)
        val _tmpFittedDate: String? = entity.fittedDate
        if (_tmpFittedDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpFittedDate)
        }
        statement.bindText(9, entity.lifeBasis)
        statement.bindText(10, entity.notes)
        // syncState is stored as the converter's text form. The readers below reverse it with
        // stringToSyncState, so the two mappings must stay in step.
        statement.bindText(11, __airframeTypeConverters.syncStateToString(entity.syncState))
      }
    }
    this.__upsertAdapterOfPartEntity = object : EntityInsertAdapter<PartEntity>() {
      // Example: if an incoming entity clashes with a stored row on a unique column, this
      // statement removes the stored row and writes the new one in the same step, where the plain
      // insert would throw.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `parts` (`localId`,`id`,`tenantId`,`aircraftId`,`name`,`partNo`,`serial`,`fittedDate`,`lifeBasis`,`notes`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // These bindings match the insert adapter position for position. A change to one must be
      // mirrored in the other and in the update adapter.
      protected override fun bind(statement: SQLiteStatement, entity: PartEntity) {
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.aircraftId)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.partNo)
        statement.bindText(7, entity.serial)
        val _tmpFittedDate: String? = entity.fittedDate
        if (_tmpFittedDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpFittedDate)
        }
        statement.bindText(9, entity.lifeBasis)
        statement.bindText(10, entity.notes)
        statement.bindText(11, __airframeTypeConverters.syncStateToString(entity.syncState))
      }
    }
    this.__insertAdapterOfOutboxEntity = object : EntityInsertAdapter<OutboxEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `outbox` (`idempotencyKey`,`tenantId`,`opType`,`payloadJson`,`targetLocalId`,`attempts`,`createdAt`,`lastError`) VALUES (?,?,?,?,?,?,?,?)"

      // opType becomes text through the shared converter. attempts is widened from Int to the Long
      // that bindLong takes, and createdAt is bound unchanged. lastError is the only nullable
      // column.
      protected override fun bind(statement: SQLiteStatement, entity: OutboxEntity) {
        statement.bindText(1, entity.idempotencyKey)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, __airframeTypeConverters.outboxOpToString(entity.opType))
        statement.bindText(4, entity.payloadJson)
        statement.bindText(5, entity.targetLocalId)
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
    this.__insertAdapterOfPendingMediaEntity = object : EntityInsertAdapter<PendingMediaEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `pending_media` (`id`,`tenantId`,`outboxKey`,`localUri`,`uploaded`,`purpose`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PendingMediaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.outboxKey)
        statement.bindText(4, entity.localUri)
        // SQLite has no boolean type, so uploaded is stored as 1 for true and 0 for false.
        val _tmp: Int = if (entity.uploaded) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        statement.bindText(6, entity.purpose)
      }
    }
    this.__updateAdapterOfPartEntity = object : EntityDeleteOrUpdateAdapter<PartEntity>() {
      // localId appears twice: it is written back unchanged in the SET list and is also the WHERE
      // key. An entity whose localId matches no row therefore changes nothing and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `parts` SET `localId` = ?,`id` = ?,`tenantId` = ?,`aircraftId` = ?,`name` = ?,`partNo` = ?,`serial` = ?,`fittedDate` = ?,`lifeBasis` = ?,`notes` = ?,`syncState` = ? WHERE `localId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PartEntity) {
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.aircraftId)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.partNo)
        statement.bindText(7, entity.serial)
        val _tmpFittedDate: String? = entity.fittedDate
        if (_tmpFittedDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpFittedDate)
        }
        statement.bindText(9, entity.lifeBasis)
        statement.bindText(10, entity.notes)
        statement.bindText(11, __airframeTypeConverters.syncStateToString(entity.syncState))
        // Position 12 fills the WHERE clause, after the eleven SET values.
        statement.bindText(12, entity.localId)
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction. A uniqueness clash in the OR
   * ABORT insert rolls the row back, and the exception reaches the caller.
   */
  public override suspend fun insert(entity: PartEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfPartEntity.insert(_connection, entity)
  }

  public override suspend fun upsert(entity: PartEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfPartEntity.insert(_connection, entity)
  }

  /**
   * The outbox row is written on its own here, outside any part write. Pairing it with a part
   * change atomically is what enqueueWrite's single transaction provides.
   */
  public override suspend fun insertOutbox(outbox: OutboxEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfOutboxEntity.insert(_connection, outbox)
  }

  /**
   * Every element of the list goes through the same adapter within one transaction, so one
   * conflicting element aborts them all. An empty list writes nothing.
   */
  public override suspend fun insertMedia(media: List<PendingMediaEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingMediaEntity.insert(_connection, media)
  }

  /**
   * handle runs the UPDATE for this one entity. A missing row is not an error, so callers cannot
   * tell an update from a no-op through this method.
   */
  public override suspend fun update(entity: PartEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfPartEntity.handle(_connection, entity)
  }

  // Runs the base implementation inside a single database transaction.
  public override suspend fun enqueueWrite(
    entity: PartEntity,
    outbox: OutboxEntity,
    media: List<PendingMediaEntity>,
  ): Unit = performInTransactionSuspending(__db) {
    // If the base method throws at any step, the whole transaction rolls back and none of the
    // writes it made before the failure remain.
    super@PartDao_Impl.enqueueWrite(entity, outbox, media)
  }

  public override fun observeForAircraft(tenantId: String, aircraftId: String):
      Flow<List<PartEntity>> {
    // trimMargin strips each line up to its `|`, leaving blank lines that SQLite ignores. Rows
    // sort by fittedDate descending, compared as text, with localId descending as the tie-break.
    // In SQLite, descending order puts NULL values last. Example: fittedDate values "B", "A" and
    // NULL come out in that order.
    val _sql: String = """
        |
        |        SELECT * FROM parts
        |        WHERE tenantId = ? AND aircraftId = ?
        |        ORDER BY fittedDate DESC, localId DESC
        |        
        """.trimMargin()
    // createFlow watches the parts table and re-runs this block after each change to it, emitting
    // a fresh list. The false flag means the query is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("parts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in finally, so it is released even when a column lookup or
      // conversion throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, aircraftId)
        // Column positions are looked up by name once per run, before stepping.
        // getColumnIndexOrThrow throws if the result lacks a column, so a renamed column fails
        // here rather than reading the wrong field.
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPartNo: Int = getColumnIndexOrThrow(_stmt, "partNo")
        val _columnIndexOfSerial: Int = getColumnIndexOrThrow(_stmt, "serial")
        val _columnIndexOfFittedDate: Int = getColumnIndexOrThrow(_stmt, "fittedDate")
        val _columnIndexOfLifeBasis: Int = getColumnIndexOrThrow(_stmt, "lifeBasis")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<PartEntity> = mutableListOf()
        // Each step moves to the next row until none are left. With no matching rows, the emitted
        // list is empty rather than null.
        while (_stmt.step()) {
          val _item: PartEntity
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
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPartNo: String
          _tmpPartNo = _stmt.getText(_columnIndexOfPartNo)
          val _tmpSerial: String
          _tmpSerial = _stmt.getText(_columnIndexOfSerial)
          val _tmpFittedDate: String?
          if (_stmt.isNull(_columnIndexOfFittedDate)) {
            _tmpFittedDate = null
          } else {
            _tmpFittedDate = _stmt.getText(_columnIndexOfFittedDate)
          }
          val _tmpLifeBasis: String
          _tmpLifeBasis = _stmt.getText(_columnIndexOfLifeBasis)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          // syncState text is mapped back through the same converter that wrote it.
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          // Constructor arguments are positional and must follow PartEntity's parameter order.
          _item = PartEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpName,_tmpPartNo,_tmpSerial,_tmpFittedDate,_tmpLifeBasis,_tmpNotes,_tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun listForAircraft(tenantId: String, aircraftId: String):
      List<PartEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM parts
        |        WHERE tenantId = ? AND aircraftId = ?
        |        ORDER BY fittedDate DESC, localId DESC
        |        
        """.trimMargin()
    // true and false mean a read-only connection with no transaction. The query returns the same
    // filtered, ordered rows as observeForAircraft, once rather than as a stream.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, aircraftId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPartNo: Int = getColumnIndexOrThrow(_stmt, "partNo")
        val _columnIndexOfSerial: Int = getColumnIndexOrThrow(_stmt, "serial")
        val _columnIndexOfFittedDate: Int = getColumnIndexOrThrow(_stmt, "fittedDate")
        val _columnIndexOfLifeBasis: Int = getColumnIndexOrThrow(_stmt, "lifeBasis")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<PartEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PartEntity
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
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPartNo: String
          _tmpPartNo = _stmt.getText(_columnIndexOfPartNo)
          val _tmpSerial: String
          _tmpSerial = _stmt.getText(_columnIndexOfSerial)
          val _tmpFittedDate: String?
          if (_stmt.isNull(_columnIndexOfFittedDate)) {
            _tmpFittedDate = null
          } else {
            _tmpFittedDate = _stmt.getText(_columnIndexOfFittedDate)
          }
          val _tmpLifeBasis: String
          _tmpLifeBasis = _stmt.getText(_columnIndexOfLifeBasis)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          _item = PartEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpName,_tmpPartNo,_tmpSerial,_tmpFittedDate,_tmpLifeBasis,_tmpNotes,_tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches on both tenantId and localId, so a part stored under another tenant is not found.
   */
  public override suspend fun getByLocalId(tenantId: String, localId: String): PartEntity? {
    val _sql: String = "SELECT * FROM parts WHERE tenantId = ? AND localId = ?"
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
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPartNo: Int = getColumnIndexOrThrow(_stmt, "partNo")
        val _columnIndexOfSerial: Int = getColumnIndexOrThrow(_stmt, "serial")
        val _columnIndexOfFittedDate: Int = getColumnIndexOrThrow(_stmt, "fittedDate")
        val _columnIndexOfLifeBasis: Int = getColumnIndexOrThrow(_stmt, "lifeBasis")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: PartEntity?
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
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPartNo: String
          _tmpPartNo = _stmt.getText(_columnIndexOfPartNo)
          val _tmpSerial: String
          _tmpSerial = _stmt.getText(_columnIndexOfSerial)
          val _tmpFittedDate: String?
          if (_stmt.isNull(_columnIndexOfFittedDate)) {
            _tmpFittedDate = null
          } else {
            _tmpFittedDate = _stmt.getText(_columnIndexOfFittedDate)
          }
          val _tmpLifeBasis: String
          _tmpLifeBasis = _stmt.getText(_columnIndexOfLifeBasis)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          _result = PartEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpName,_tmpPartNo,_tmpSerial,_tmpFittedDate,_tmpLifeBasis,_tmpNotes,_tmpSyncState)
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
   * Both keys must match, so a localId that belongs to another tenant is left alone.
   */
  public override suspend fun delete(tenantId: String, localId: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM parts WHERE tenantId = ? AND localId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tenantId)
      _argIndex = 2
      _stmt.bindText(_argIndex, localId)
      // A single step runs the DELETE. When no row matches, nothing is removed and no error is
      // raised.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty. The only converter used here is created directly as a field of this
     * class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
