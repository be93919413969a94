/*
 * Maps AircraftEntity objects to and from rows of the SQLite table aircraft through Room. Every
 * read and the delete are limited to one tenantId. Writes go through one insert adapter, built in
 * the constructor, that binds the entity's 21 properties to the positional parameters of an INSERT
 * OR REPLACE statement. Reads take two forms: createFlow observers that re-run their query
 * whenever Room reports a change to the aircraft table, and suspend functions that run the query
 * once through performSuspending. Each read prepares a statement, binds the tenant and the id
 * where one is used, resolves column indexes by name, converts each row field by field and closes
 * the statement in a finally block.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.AircraftEntity

/**
 * Implements AircraftDao on top of the RoomDatabase passed in. That database is the only outside
 * state, and every query shares it, so all methods see the same tables and the same change
 * notifications.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE", "REMOVAL")
public class AircraftDao_Impl(
  __db: RoomDatabase,
) : AircraftDao {
  /**
   * Kept for the life of the DAO and passed to each performSuspending and createFlow call, which
   * get a connection from it for that call only.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by both upsert overloads, so the insert SQL and its binding order are
   * defined in a single place.
   */
  private val __insertAdapterOfAircraftEntity: EntityInsertAdapter<AircraftEntity>
  /**
   * Both vals are declared without initialisers, so each must be assigned exactly once here before
   * any method can read it.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfAircraftEntity = object : EntityInsertAdapter<AircraftEntity>() {
      // INSERT OR REPLACE means that a row clashing with an existing row on the primary key or a
      // unique constraint deletes the old row and inserts the new one, so upsert both creates and
      // overwrites. The 21 column names and the 21 question marks must keep the same count and
      // order as the indexes used in bind.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `aircraft` (`id`,`tenantId`,`reg`,`type`,`serial`,`base`,`authority`,`status`,`airframeMinutes`,`engineTotalMinutes`,`engineTsmohBaselineMinutes`,`engineTsmohMinutes`,`propTsnMinutes`,`landings`,`arcExpiry`,`fuelOnboardQuantity`,`fuelOnboardUnit`,`photoFileId`,`photoUri`,`pilotLogbookShell`,`mtomKg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter indexes start at 1 and follow the column list in createQuery exactly: id is 1
      // and mtomKg is 21. If a column is added or moved, every later bind call must be renumbered,
      // or values land in the wrong columns with no error.
      protected override fun bind(statement: SQLiteStatement, entity: AircraftEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.reg)
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.serial)
        statement.bindText(6, entity.base)
        statement.bindText(7, entity.authority)
        statement.bindText(8, entity.status)
        // Int counters are widened to Long because SQLite binds integers as 64-bit values, and
        // widening never changes the value: 125000 minutes is bound as 125000L.
        statement.bindLong(9, entity.airframeMinutes.toLong())
        statement.bindLong(10, entity.engineTotalMinutes.toLong())
        // A null baseline is written as SQL NULL rather than 0, which keeps "no baseline recorded"
        // separate from a baseline of zero minutes. The readers restore null by checking isNull.
        val _tmpEngineTsmohBaselineMinutes: Int? = entity.engineTsmohBaselineMinutes
        if (_tmpEngineTsmohBaselineMinutes == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpEngineTsmohBaselineMinutes.toLong())
        }
        statement.bindLong(12, entity.engineTsmohMinutes.toLong())
        statement.bindLong(13, entity.propTsnMinutes.toLong())
        statement.bindLong(14, entity.landings.toLong())
        // arcExpiry is the only nullable text column; a null value becomes SQL NULL and any other
        // value is stored as text.
        val _tmpArcExpiry: String? = entity.arcExpiry
        if (_tmpArcExpiry == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpArcExpiry)
        }
        // Fuel quantity, fuel unit and mtomKg are bound as text, so no parsing or unit conversion
        // happens on write and the string is stored unchanged.
        statement.bindText(16, entity.fuelOnboardQuantity)
        statement.bindText(17, entity.fuelOnboardUnit)
        statement.bindText(18, entity.photoFileId)
        statement.bindText(19, entity.photoUri)
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers treat any non-zero value as true.
        statement.bindLong(20, if (entity.pilotLogbookShell) 1L else 0L)
        statement.bindText(21, entity.mtomKg)
      }
    }
  }

  /**
   * Writes the whole list in one write transaction (isReadOnly false, inTransaction true). Either
   * every entity is stored, or none are if one insert throws. An empty list runs the transaction
   * and inserts nothing.
   */
  public override suspend fun upsert(entities: List<AircraftEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAircraftEntity.insert(_connection, entities)
  }

  /**
   * Single-entity form of the same upsert. It also runs in a write transaction, and its commit is
   * what wakes collectors of the aircraft observers.
   */
  public override suspend fun upsert(entity: AircraftEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAircraftEntity.insert(_connection, entity)
  }

  /**
   * Returns a Flow of the tenant's whole fleet, sorted by reg. It emits again after each committed
   * change to the aircraft table, even when that change touched only another tenant's rows.
   */
  public override fun observeFleet(tenantId: String): Flow<List<AircraftEntity>> {
    // tenantId is a bound parameter, not part of the SQL text, so any characters in it are matched
    // literally.
    val _sql: String = "SELECT * FROM aircraft WHERE tenantId = ? ORDER BY reg ASC"
    // The false argument runs each re-query outside a transaction. The table-name array is what
    // Room watches, so a query that read another table would need that table's name added here to
    // refresh on its changes.
    return createFlow(__db, false, arrayOf("aircraft")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // Indexes are looked up by name once per query rather than once per row, so the column
        // order returned by SELECT * does not matter. A missing column throws
        // IllegalArgumentException before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfReg: Int = getColumnIndexOrThrow(_stmt, "reg")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSerial: Int = getColumnIndexOrThrow(_stmt, "serial")
        val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
        val _columnIndexOfAuthority: Int = getColumnIndexOrThrow(_stmt, "authority")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAirframeMinutes: Int = getColumnIndexOrThrow(_stmt, "airframeMinutes")
        val _columnIndexOfEngineTotalMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTotalMinutes")
        val _columnIndexOfEngineTsmohBaselineMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTsmohBaselineMinutes")
        val _columnIndexOfEngineTsmohMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTsmohMinutes")
        val _columnIndexOfPropTsnMinutes: Int = getColumnIndexOrThrow(_stmt, "propTsnMinutes")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfArcExpiry: Int = getColumnIndexOrThrow(_stmt, "arcExpiry")
        val _columnIndexOfFuelOnboardQuantity: Int = getColumnIndexOrThrow(_stmt, "fuelOnboardQuantity")
        val _columnIndexOfFuelOnboardUnit: Int = getColumnIndexOrThrow(_stmt, "fuelOnboardUnit")
        val _columnIndexOfPhotoFileId: Int = getColumnIndexOrThrow(_stmt, "photoFileId")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfPilotLogbookShell: Int = getColumnIndexOrThrow(_stmt, "pilotLogbookShell")
        val _columnIndexOfMtomKg: Int = getColumnIndexOrThrow(_stmt, "mtomKg")
        val _result: MutableList<AircraftEntity> = mutableListOf()
        // step returns true while rows remain. With no matching rows the loop never runs, and the
        // Flow emits an empty list, not null.
        while (_stmt.step()) {
          val _item: AircraftEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpReg: String
          _tmpReg = _stmt.getText(_columnIndexOfReg)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSerial: String
          _tmpSerial = _stmt.getText(_columnIndexOfSerial)
          val _tmpBase: String
          _tmpBase = _stmt.getText(_columnIndexOfBase)
          val _tmpAuthority: String
          _tmpAuthority = _stmt.getText(_columnIndexOfAuthority)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAirframeMinutes: Int
          // Values are read as Long and narrowed with toInt, which keeps only the low 32 bits: a
          // stored 3000000000 comes back as -1294967296. Values within Int range come back
          // unchanged.
          _tmpAirframeMinutes = _stmt.getLong(_columnIndexOfAirframeMinutes).toInt()
          val _tmpEngineTotalMinutes: Int
          _tmpEngineTotalMinutes = _stmt.getLong(_columnIndexOfEngineTotalMinutes).toInt()
          val _tmpEngineTsmohBaselineMinutes: Int?
          if (_stmt.isNull(_columnIndexOfEngineTsmohBaselineMinutes)) {
            _tmpEngineTsmohBaselineMinutes = null
          } else {
            _tmpEngineTsmohBaselineMinutes = _stmt.getLong(_columnIndexOfEngineTsmohBaselineMinutes).toInt()
          }
          val _tmpEngineTsmohMinutes: Int
          _tmpEngineTsmohMinutes = _stmt.getLong(_columnIndexOfEngineTsmohMinutes).toInt()
          val _tmpPropTsnMinutes: Int
          _tmpPropTsnMinutes = _stmt.getLong(_columnIndexOfPropTsnMinutes).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpArcExpiry: String?
          if (_stmt.isNull(_columnIndexOfArcExpiry)) {
            _tmpArcExpiry = null
          } else {
            _tmpArcExpiry = _stmt.getText(_columnIndexOfArcExpiry)
          }
          val _tmpFuelOnboardQuantity: String
          _tmpFuelOnboardQuantity = _stmt.getText(_columnIndexOfFuelOnboardQuantity)
          val _tmpFuelOnboardUnit: String
          _tmpFuelOnboardUnit = _stmt.getText(_columnIndexOfFuelOnboardUnit)
          val _tmpPhotoFileId: String
          _tmpPhotoFileId = _stmt.getText(_columnIndexOfPhotoFileId)
          val _tmpPhotoUri: String
          _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          val _tmpPilotLogbookShell: Boolean
          // The flag is read as an integer and narrowed to Int before the comparison, so 1 and 2
          // both give true and only 0 gives false.
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPilotLogbookShell).toInt()
          _tmpPilotLogbookShell = _tmp != 0
          val _tmpMtomKg: String
          _tmpMtomKg = _stmt.getText(_columnIndexOfMtomKg)
          // The constructor arguments are positional, so their order must match AircraftEntity's
          // parameter list. Swapping two String columns here would still compile and would mix up
          // the fields without any error.
          _item = AircraftEntity(_tmpId,_tmpTenantId,_tmpReg,_tmpType,_tmpSerial,_tmpBase,_tmpAuthority,_tmpStatus,_tmpAirframeMinutes,_tmpEngineTotalMinutes,_tmpEngineTsmohBaselineMinutes,_tmpEngineTsmohMinutes,_tmpPropTsnMinutes,_tmpLandings,_tmpArcExpiry,_tmpFuelOnboardQuantity,_tmpFuelOnboardUnit,_tmpPhotoFileId,_tmpPhotoUri,_tmpPilotLogbookShell,_tmpMtomKg)
          _result.add(_item)
        }
        // The lambda's last expression is the value the Flow emits for this run of the query.
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a row
        // conversion throws.
        _stmt.close()
      }
    }
  }

  /**
   * Watches one aircraft by tenant and id. It emits null while no such row exists and emits again
   * after any change to the aircraft table, including changes to other aircraft.
   */
  public override fun observeById(tenantId: String, id: String): Flow<AircraftEntity?> {
    // Both conditions must match, so an id that exists only under another tenant gives null rather
    // than that tenant's row.
    val _sql: String = "SELECT * FROM aircraft WHERE tenantId = ? AND id = ?"
    return createFlow(__db, false, arrayOf("aircraft")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // Parameters are numbered in the order their question marks appear in the SQL: tenantId is
        // 1 and id is 2.
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfReg: Int = getColumnIndexOrThrow(_stmt, "reg")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSerial: Int = getColumnIndexOrThrow(_stmt, "serial")
        val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
        val _columnIndexOfAuthority: Int = getColumnIndexOrThrow(_stmt, "authority")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAirframeMinutes: Int = getColumnIndexOrThrow(_stmt, "airframeMinutes")
        val _columnIndexOfEngineTotalMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTotalMinutes")
        val _columnIndexOfEngineTsmohBaselineMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTsmohBaselineMinutes")
        val _columnIndexOfEngineTsmohMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTsmohMinutes")
        val _columnIndexOfPropTsnMinutes: Int = getColumnIndexOrThrow(_stmt, "propTsnMinutes")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfArcExpiry: Int = getColumnIndexOrThrow(_stmt, "arcExpiry")
        val _columnIndexOfFuelOnboardQuantity: Int = getColumnIndexOrThrow(_stmt, "fuelOnboardQuantity")
        val _columnIndexOfFuelOnboardUnit: Int = getColumnIndexOrThrow(_stmt, "fuelOnboardUnit")
        val _columnIndexOfPhotoFileId: Int = getColumnIndexOrThrow(_stmt, "photoFileId")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfPilotLogbookShell: Int = getColumnIndexOrThrow(_stmt, "pilotLogbookShell")
        val _columnIndexOfMtomKg: Int = getColumnIndexOrThrow(_stmt, "mtomKg")
        val _result: AircraftEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpReg: String
          _tmpReg = _stmt.getText(_columnIndexOfReg)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSerial: String
          _tmpSerial = _stmt.getText(_columnIndexOfSerial)
          val _tmpBase: String
          _tmpBase = _stmt.getText(_columnIndexOfBase)
          val _tmpAuthority: String
          _tmpAuthority = _stmt.getText(_columnIndexOfAuthority)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAirframeMinutes: Int
          _tmpAirframeMinutes = _stmt.getLong(_columnIndexOfAirframeMinutes).toInt()
          val _tmpEngineTotalMinutes: Int
          _tmpEngineTotalMinutes = _stmt.getLong(_columnIndexOfEngineTotalMinutes).toInt()
          val _tmpEngineTsmohBaselineMinutes: Int?
          if (_stmt.isNull(_columnIndexOfEngineTsmohBaselineMinutes)) {
            _tmpEngineTsmohBaselineMinutes = null
          } else {
            _tmpEngineTsmohBaselineMinutes = _stmt.getLong(_columnIndexOfEngineTsmohBaselineMinutes).toInt()
          }
          val _tmpEngineTsmohMinutes: Int
          _tmpEngineTsmohMinutes = _stmt.getLong(_columnIndexOfEngineTsmohMinutes).toInt()
          val _tmpPropTsnMinutes: Int
          _tmpPropTsnMinutes = _stmt.getLong(_columnIndexOfPropTsnMinutes).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpArcExpiry: String?
          if (_stmt.isNull(_columnIndexOfArcExpiry)) {
            _tmpArcExpiry = null
          } else {
            _tmpArcExpiry = _stmt.getText(_columnIndexOfArcExpiry)
          }
          val _tmpFuelOnboardQuantity: String
          _tmpFuelOnboardQuantity = _stmt.getText(_columnIndexOfFuelOnboardQuantity)
          val _tmpFuelOnboardUnit: String
          _tmpFuelOnboardUnit = _stmt.getText(_columnIndexOfFuelOnboardUnit)
          val _tmpPhotoFileId: String
          _tmpPhotoFileId = _stmt.getText(_columnIndexOfPhotoFileId)
          val _tmpPhotoUri: String
          _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          val _tmpPilotLogbookShell: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPilotLogbookShell).toInt()
          _tmpPilotLogbookShell = _tmp != 0
          val _tmpMtomKg: String
          _tmpMtomKg = _stmt.getText(_columnIndexOfMtomKg)
          _result = AircraftEntity(_tmpId,_tmpTenantId,_tmpReg,_tmpType,_tmpSerial,_tmpBase,_tmpAuthority,_tmpStatus,_tmpAirframeMinutes,_tmpEngineTotalMinutes,_tmpEngineTsmohBaselineMinutes,_tmpEngineTsmohMinutes,_tmpPropTsnMinutes,_tmpLandings,_tmpArcExpiry,_tmpFuelOnboardQuantity,_tmpFuelOnboardUnit,_tmpPhotoFileId,_tmpPhotoUri,_tmpPilotLogbookShell,_tmpMtomKg)
        } else {
          // No match gives null, which the Flow emits as an ordinary value rather than completing
          // or throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of the same row that observeById watches. With isReadOnly true and inTransaction
   * false, Room can run it on a read connection without opening a write transaction.
   */
  public override suspend fun getById(tenantId: String, id: String): AircraftEntity? {
    val _sql: String = "SELECT * FROM aircraft WHERE tenantId = ? AND id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfReg: Int = getColumnIndexOrThrow(_stmt, "reg")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSerial: Int = getColumnIndexOrThrow(_stmt, "serial")
        val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
        val _columnIndexOfAuthority: Int = getColumnIndexOrThrow(_stmt, "authority")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAirframeMinutes: Int = getColumnIndexOrThrow(_stmt, "airframeMinutes")
        val _columnIndexOfEngineTotalMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTotalMinutes")
        val _columnIndexOfEngineTsmohBaselineMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTsmohBaselineMinutes")
        val _columnIndexOfEngineTsmohMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTsmohMinutes")
        val _columnIndexOfPropTsnMinutes: Int = getColumnIndexOrThrow(_stmt, "propTsnMinutes")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfArcExpiry: Int = getColumnIndexOrThrow(_stmt, "arcExpiry")
        val _columnIndexOfFuelOnboardQuantity: Int = getColumnIndexOrThrow(_stmt, "fuelOnboardQuantity")
        val _columnIndexOfFuelOnboardUnit: Int = getColumnIndexOrThrow(_stmt, "fuelOnboardUnit")
        val _columnIndexOfPhotoFileId: Int = getColumnIndexOrThrow(_stmt, "photoFileId")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfPilotLogbookShell: Int = getColumnIndexOrThrow(_stmt, "pilotLogbookShell")
        val _columnIndexOfMtomKg: Int = getColumnIndexOrThrow(_stmt, "mtomKg")
        // Same conversion as the other readers. Each of the four readers repeats the full mapping,
        // so a change to a column's type or its null handling must be made in all four.
        val _result: AircraftEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpReg: String
          _tmpReg = _stmt.getText(_columnIndexOfReg)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSerial: String
          _tmpSerial = _stmt.getText(_columnIndexOfSerial)
          val _tmpBase: String
          _tmpBase = _stmt.getText(_columnIndexOfBase)
          val _tmpAuthority: String
          _tmpAuthority = _stmt.getText(_columnIndexOfAuthority)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAirframeMinutes: Int
          _tmpAirframeMinutes = _stmt.getLong(_columnIndexOfAirframeMinutes).toInt()
          val _tmpEngineTotalMinutes: Int
          _tmpEngineTotalMinutes = _stmt.getLong(_columnIndexOfEngineTotalMinutes).toInt()
          val _tmpEngineTsmohBaselineMinutes: Int?
          if (_stmt.isNull(_columnIndexOfEngineTsmohBaselineMinutes)) {
            _tmpEngineTsmohBaselineMinutes = null
          } else {
            _tmpEngineTsmohBaselineMinutes = _stmt.getLong(_columnIndexOfEngineTsmohBaselineMinutes).toInt()
          }
          val _tmpEngineTsmohMinutes: Int
          _tmpEngineTsmohMinutes = _stmt.getLong(_columnIndexOfEngineTsmohMinutes).toInt()
          val _tmpPropTsnMinutes: Int
          _tmpPropTsnMinutes = _stmt.getLong(_columnIndexOfPropTsnMinutes).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpArcExpiry: String?
          if (_stmt.isNull(_columnIndexOfArcExpiry)) {
            _tmpArcExpiry = null
          } else {
            _tmpArcExpiry = _stmt.getText(_columnIndexOfArcExpiry)
          }
          val _tmpFuelOnboardQuantity: String
          _tmpFuelOnboardQuantity = _stmt.getText(_columnIndexOfFuelOnboardQuantity)
          val _tmpFuelOnboardUnit: String
          _tmpFuelOnboardUnit = _stmt.getText(_columnIndexOfFuelOnboardUnit)
          val _tmpPhotoFileId: String
          _tmpPhotoFileId = _stmt.getText(_columnIndexOfPhotoFileId)
          val _tmpPhotoUri: String
          _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          val _tmpPilotLogbookShell: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPilotLogbookShell).toInt()
          _tmpPilotLogbookShell = _tmp != 0
          val _tmpMtomKg: String
          _tmpMtomKg = _stmt.getText(_columnIndexOfMtomKg)
          _result = AircraftEntity(_tmpId,_tmpTenantId,_tmpReg,_tmpType,_tmpSerial,_tmpBase,_tmpAuthority,_tmpStatus,_tmpAirframeMinutes,_tmpEngineTotalMinutes,_tmpEngineTsmohBaselineMinutes,_tmpEngineTsmohMinutes,_tmpPropTsnMinutes,_tmpLandings,_tmpArcExpiry,_tmpFuelOnboardQuantity,_tmpFuelOnboardUnit,_tmpPhotoFileId,_tmpPhotoUri,_tmpPilotLogbookShell,_tmpMtomKg)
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
   * Suspend form of observeFleet, with the same filter and order. It returns one snapshot; later
   * changes to the table do not update the returned list.
   */
  public override suspend fun listAll(tenantId: String): List<AircraftEntity> {
    val _sql: String = "SELECT * FROM aircraft WHERE tenantId = ? ORDER BY reg ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfReg: Int = getColumnIndexOrThrow(_stmt, "reg")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSerial: Int = getColumnIndexOrThrow(_stmt, "serial")
        val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
        val _columnIndexOfAuthority: Int = getColumnIndexOrThrow(_stmt, "authority")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAirframeMinutes: Int = getColumnIndexOrThrow(_stmt, "airframeMinutes")
        val _columnIndexOfEngineTotalMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTotalMinutes")
        val _columnIndexOfEngineTsmohBaselineMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTsmohBaselineMinutes")
        val _columnIndexOfEngineTsmohMinutes: Int = getColumnIndexOrThrow(_stmt, "engineTsmohMinutes")
        val _columnIndexOfPropTsnMinutes: Int = getColumnIndexOrThrow(_stmt, "propTsnMinutes")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfArcExpiry: Int = getColumnIndexOrThrow(_stmt, "arcExpiry")
        val _columnIndexOfFuelOnboardQuantity: Int = getColumnIndexOrThrow(_stmt, "fuelOnboardQuantity")
        val _columnIndexOfFuelOnboardUnit: Int = getColumnIndexOrThrow(_stmt, "fuelOnboardUnit")
        val _columnIndexOfPhotoFileId: Int = getColumnIndexOrThrow(_stmt, "photoFileId")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfPilotLogbookShell: Int = getColumnIndexOrThrow(_stmt, "pilotLogbookShell")
        val _columnIndexOfMtomKg: Int = getColumnIndexOrThrow(_stmt, "mtomKg")
        val _result: MutableList<AircraftEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AircraftEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpReg: String
          _tmpReg = _stmt.getText(_columnIndexOfReg)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSerial: String
          _tmpSerial = _stmt.getText(_columnIndexOfSerial)
          val _tmpBase: String
          _tmpBase = _stmt.getText(_columnIndexOfBase)
          val _tmpAuthority: String
          _tmpAuthority = _stmt.getText(_columnIndexOfAuthority)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAirframeMinutes: Int
          _tmpAirframeMinutes = _stmt.getLong(_columnIndexOfAirframeMinutes).toInt()
          val _tmpEngineTotalMinutes: Int
          _tmpEngineTotalMinutes = _stmt.getLong(_columnIndexOfEngineTotalMinutes).toInt()
          val _tmpEngineTsmohBaselineMinutes: Int?
          if (_stmt.isNull(_columnIndexOfEngineTsmohBaselineMinutes)) {
            _tmpEngineTsmohBaselineMinutes = null
          } else {
            _tmpEngineTsmohBaselineMinutes = _stmt.getLong(_columnIndexOfEngineTsmohBaselineMinutes).toInt()
          }
          val _tmpEngineTsmohMinutes: Int
          _tmpEngineTsmohMinutes = _stmt.getLong(_columnIndexOfEngineTsmohMinutes).toInt()
          val _tmpPropTsnMinutes: Int
          _tmpPropTsnMinutes = _stmt.getLong(_columnIndexOfPropTsnMinutes).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpArcExpiry: String?
          if (_stmt.isNull(_columnIndexOfArcExpiry)) {
            _tmpArcExpiry = null
          } else {
            _tmpArcExpiry = _stmt.getText(_columnIndexOfArcExpiry)
          }
          val _tmpFuelOnboardQuantity: String
          _tmpFuelOnboardQuantity = _stmt.getText(_columnIndexOfFuelOnboardQuantity)
          val _tmpFuelOnboardUnit: String
          _tmpFuelOnboardUnit = _stmt.getText(_columnIndexOfFuelOnboardUnit)
          val _tmpPhotoFileId: String
          _tmpPhotoFileId = _stmt.getText(_columnIndexOfPhotoFileId)
          val _tmpPhotoUri: String
          _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          val _tmpPilotLogbookShell: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPilotLogbookShell).toInt()
          _tmpPilotLogbookShell = _tmp != 0
          val _tmpMtomKg: String
          _tmpMtomKg = _stmt.getText(_columnIndexOfMtomKg)
          _item = AircraftEntity(_tmpId,_tmpTenantId,_tmpReg,_tmpType,_tmpSerial,_tmpBase,_tmpAuthority,_tmpStatus,_tmpAirframeMinutes,_tmpEngineTotalMinutes,_tmpEngineTsmohBaselineMinutes,_tmpEngineTsmohMinutes,_tmpPropTsnMinutes,_tmpLandings,_tmpArcExpiry,_tmpFuelOnboardQuantity,_tmpFuelOnboardUnit,_tmpPhotoFileId,_tmpPhotoUri,_tmpPilotLogbookShell,_tmpMtomKg)
          _result.add(_item)
        }
        // Returned only after the loop has read every row, so the list is complete before the
        // finally block closes the statement.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes only rows that match both tenantId and id. If nothing matches, the statement still
   * succeeds and changes nothing, and the caller receives no row count.
   */
  public override suspend fun delete(tenantId: String, id: String): Unit {
    val _sql: String = "DELETE FROM aircraft WHERE tenantId = ? AND id = ?"
    // isReadOnly false with inTransaction true gives the delete a write transaction. Its commit is
    // what makes collectors of observeFleet and observeById run their queries again.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        // A DELETE returns no rows, so one step runs it to completion and its return value is not
        // needed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * getRequiredConverters returns an empty list because every column is converted explicitly to
   * text or integer values in the code above, so no converter classes are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
