/*
 * Maps maintenance records, outbox entries and pending media rows between Kotlin entities and
 * SQLite statements for the Room database passed in. The constructor builds five adapters, each
 * pairing one fixed SQL write with a bind routine that fills its positional parameters from an
 * entity. Single writes run through performSuspending as non-read-only work inside a transaction.
 * enqueueWrite runs the parent class's version inside one transaction, so the writes it makes
 * commit or roll back together. Reads bind tenant and key values, find columns by name and rebuild
 * MaintenanceEntity objects. observeForAircraft does this as a Flow that re-runs when the
 * maintenance table changes.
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
import uk.velmeno.companion.data.local.entity.MaintenanceEntity
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class MaintenanceDao_Impl(
  __db: RoomDatabase,
) : MaintenanceDao() {
  private val __db: RoomDatabase

  /**
   * Sync state and outbox operation values pass through this one converter instance in both
   * directions, and the companion lists no required converters.
   */
  private val __airframeTypeConverters: AirframeTypeConverters = AirframeTypeConverters()

  /**
   * With OR ABORT, a row that clashes on a unique constraint makes the statement fail, and the
   * existing row is kept.
   */
  private val __insertAdapterOfMaintenanceEntity: EntityInsertAdapter<MaintenanceEntity>
  /**
   * Same binding as the insert adapter, but OR REPLACE removes the clashing row and writes the new
   * one, so a repeated localId overwrites instead of failing.
   */
  private val __upsertAdapterOfMaintenanceEntity: EntityInsertAdapter<MaintenanceEntity>

  private val __insertAdapterOfOutboxEntity: EntityInsertAdapter<OutboxEntity>

  private val __insertAdapterOfPendingMediaEntity: EntityInsertAdapter<PendingMediaEntity>

  /**
   * Binds eleven parameters: the ten SET values, then localId again for the WHERE clause.
   */
  private val __updateAdapterOfMaintenanceEntity: EntityDeleteOrUpdateAdapter<MaintenanceEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfMaintenanceEntity = object : EntityInsertAdapter<MaintenanceEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `maintenance` (`localId`,`id`,`tenantId`,`aircraftId`,`date`,`hoursAtMinutes`,`summary`,`org`,`clearsSnagId`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MaintenanceEntity) {
        // Parameter indices are 1-based and follow the column order in the query text, so
        // reordering columns means renumbering every bind call.
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.aircraftId)
        statement.bindText(5, entity.date)
        // The Int is widened to a 64-bit integer for SQLite, and reads narrow it back with toInt,
        // so 90 is stored and read as 90.
        statement.bindLong(6, entity.hoursAtMinutes.toLong())
        statement.bindText(7, entity.summary)
        statement.bindText(8, entity.org)
        val _tmpClearsSnagId: String? = entity.clearsSnagId
        if (_tmpClearsSnagId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpClearsSnagId)
        }
        // syncState is stored as text produced by the converter, and the read paths turn it back
        // with stringToSyncState.
        statement.bindText(10, __airframeTypeConverters.syncStateToString(entity.syncState))
      }
    }
    this.__upsertAdapterOfMaintenanceEntity = object : EntityInsertAdapter<MaintenanceEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `maintenance` (`localId`,`id`,`tenantId`,`aircraftId`,`date`,`hoursAtMinutes`,`summary`,`org`,`clearsSnagId`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MaintenanceEntity) {
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.aircraftId)
        statement.bindText(5, entity.date)
        statement.bindLong(6, entity.hoursAtMinutes.toLong())
        statement.bindText(7, entity.summary)
        statement.bindText(8, entity.org)
        val _tmpClearsSnagId: String? = entity.clearsSnagId
        if (_tmpClearsSnagId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpClearsSnagId)
        }
        statement.bindText(10, __airframeTypeConverters.syncStateToString(entity.syncState))
      }
    }
    this.__insertAdapterOfOutboxEntity = object : EntityInsertAdapter<OutboxEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `outbox` (`idempotencyKey`,`tenantId`,`opType`,`payloadJson`,`targetLocalId`,`attempts`,`createdAt`,`lastError`) VALUES (?,?,?,?,?,?,?,?)"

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
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `pending_media` (`id`,`tenantId`,`outboxKey`,`localUri`,`uploaded`,`purpose`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PendingMediaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.outboxKey)
        statement.bindText(4, entity.localUri)
        // SQLite has no boolean column type, so true is stored as 1 and false as 0.
        val _tmp: Int = if (entity.uploaded) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        statement.bindText(6, entity.purpose)
      }
    }
    this.__updateAdapterOfMaintenanceEntity = object : EntityDeleteOrUpdateAdapter<MaintenanceEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `maintenance` SET `localId` = ?,`id` = ?,`tenantId` = ?,`aircraftId` = ?,`date` = ?,`hoursAtMinutes` = ?,`summary` = ?,`org` = ?,`clearsSnagId` = ?,`syncState` = ? WHERE `localId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MaintenanceEntity) {
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.aircraftId)
        statement.bindText(5, entity.date)
        statement.bindLong(6, entity.hoursAtMinutes.toLong())
        statement.bindText(7, entity.summary)
        statement.bindText(8, entity.org)
        val _tmpClearsSnagId: String? = entity.clearsSnagId
        if (_tmpClearsSnagId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpClearsSnagId)
        }
        statement.bindText(10, __airframeTypeConverters.syncStateToString(entity.syncState))
        // The WHERE clause matches the entity's own localId, and SET writes that same value, so an
        // update never changes a row's localId.
        statement.bindText(11, entity.localId)
      }
    }
  }

  /**
   * A clash raises an exception out of this suspend call, and nothing is written.
   */
  public override suspend fun insert(entity: MaintenanceEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMaintenanceEntity.insert(_connection, entity)
  }

  public override suspend fun upsert(entity: MaintenanceEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfMaintenanceEntity.insert(_connection, entity)
  }

  public override suspend fun insertOutbox(outbox: OutboxEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOutboxEntity.insert(_connection, outbox)
  }

  /**
   * The adapter writes the list row by row inside this call's single transaction, so one failing
   * row aborts the whole batch, and an empty list writes nothing.
   */
  public override suspend fun insertMedia(media: List<PendingMediaEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingMediaEntity.insert(_connection, media)
  }

  /**
   * If no row has this localId, the UPDATE matches nothing, and the call completes without error.
   */
  public override suspend fun update(entity: MaintenanceEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfMaintenanceEntity.handle(_connection, entity)
  }

  public override suspend fun enqueueWrite(
    entity: MaintenanceEntity,
    outbox: OutboxEntity,
    media: List<PendingMediaEntity>,
  ): Unit = performInTransactionSuspending(__db) {
    super@MaintenanceDao_Impl.enqueueWrite(entity, outbox, media)
  }

  public override fun observeForAircraft(tenantId: String, aircraftId: String):
      Flow<List<MaintenanceEntity>> {
    // trimMargin strips everything up to each "|", leaving only blank lines around the SQL, which
    // SQLite ignores.
    val _sql: String = """
        |
        |        SELECT * FROM maintenance
        |        WHERE tenantId = ? AND aircraftId = ?
        |        ORDER BY date DESC, localId DESC
        |        
        """.trimMargin()
    // The false argument means the query runs outside a transaction. Listing "maintenance" makes
    // the Flow query again and emit a fresh list after any write to that table.
    return createFlow(__db, false, arrayOf("maintenance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, aircraftId)
        // Columns are looked up by name once per run, so SELECT * keeps working if the column
        // order changes. A missing column throws.
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfHoursAtMinutes: Int = getColumnIndexOrThrow(_stmt, "hoursAtMinutes")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfOrg: Int = getColumnIndexOrThrow(_stmt, "org")
        val _columnIndexOfClearsSnagId: Int = getColumnIndexOrThrow(_stmt, "clearsSnagId")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<MaintenanceEntity> = mutableListOf()
        // Each step moves to the next row. Rows arrive newest date first, with ties broken by
        // descending localId, and a query with no rows yields an empty list.
        while (_stmt.step()) {
          val _item: MaintenanceEntity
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
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpHoursAtMinutes: Int
          // toInt keeps only the low 32 bits, so values written through the binds above round-trip
          // exactly.
          _tmpHoursAtMinutes = _stmt.getLong(_columnIndexOfHoursAtMinutes).toInt()
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpOrg: String
          _tmpOrg = _stmt.getText(_columnIndexOfOrg)
          val _tmpClearsSnagId: String?
          if (_stmt.isNull(_columnIndexOfClearsSnagId)) {
            _tmpClearsSnagId = null
          } else {
            _tmpClearsSnagId = _stmt.getText(_columnIndexOfClearsSnagId)
          }
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          // Text is turned back into a SyncState by the same converter used when binding.
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          _item = MaintenanceEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpDate,_tmpHoursAtMinutes,_tmpSummary,_tmpOrg,_tmpClearsSnagId,_tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByLocalId(tenantId: String, localId: String): MaintenanceEntity? {
    val _sql: String = "SELECT * FROM maintenance WHERE tenantId = ? AND localId = ?"
    // Runs read-only and without a transaction, since it only selects.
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
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfHoursAtMinutes: Int = getColumnIndexOrThrow(_stmt, "hoursAtMinutes")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfOrg: Int = getColumnIndexOrThrow(_stmt, "org")
        val _columnIndexOfClearsSnagId: Int = getColumnIndexOrThrow(_stmt, "clearsSnagId")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MaintenanceEntity?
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
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpHoursAtMinutes: Int
          _tmpHoursAtMinutes = _stmt.getLong(_columnIndexOfHoursAtMinutes).toInt()
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpOrg: String
          _tmpOrg = _stmt.getText(_columnIndexOfOrg)
          val _tmpClearsSnagId: String?
          if (_stmt.isNull(_columnIndexOfClearsSnagId)) {
            _tmpClearsSnagId = null
          } else {
            _tmpClearsSnagId = _stmt.getText(_columnIndexOfClearsSnagId)
          }
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          _result = MaintenanceEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpDate,_tmpHoursAtMinutes,_tmpSummary,_tmpOrg,_tmpClearsSnagId,_tmpSyncState)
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
   * Both tenantId and localId must match, so a localId belonging to another tenant is left alone.
   * No match deletes nothing and raises no error.
   */
  public override suspend fun delete(tenantId: String, localId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM maintenance WHERE tenantId = ? AND localId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tenantId)
      _argIndex = 2
      _stmt.bindText(_argIndex, localId)
      // A DELETE returns no rows, so a single step runs it to completion.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
