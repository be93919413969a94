/*
 * Stores and reads flight log rows, their outbox entries and pending media records in SQLite
 * through a RoomDatabase, and scopes every query and delete to a tenantId. Writes go through
 * insert and update adapters built once in the init block. Each adapter pairs a fixed SQL
 * statement with a bind method that fills the placeholders from an entity in column order. Reads
 * prepare a statement on each call, bind the filter values, map every row to a FlightEntity and
 * close the statement in a finally block. The observe methods return Flows from createFlow keyed
 * on the flights table, so they query again whenever that table changes; the suspend get, list and
 * count methods read once. enqueueWrite and persistEdit run the inherited FlightDao bodies inside
 * one transaction, and a single AirframeTypeConverters instance turns syncState and opType to and
 * from text for every adapter and reader.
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
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity

/**
 * Subclasses FlightDao. It gives bodies to the abstract queries and wraps the two inherited
 * multi-step methods in a transaction. Every member works through the one RoomDatabase passed to
 * the constructor, which is stored as it is and never replaced.
 */
@Suppress("ObjectPropertyName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
public class FlightDao_Impl(
  __db: RoomDatabase,
) : FlightDao() {
  /**
   * The target of every performSuspending, performInTransactionSuspending and createFlow call. The
   * init block assigns it from the constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * A single converter instance shared by the flight and outbox bind methods and by every row
   * reader, so syncState and opType are written and parsed by the same object. It is created here
   * rather than taken from outside, which is why getRequiredConverters returns nothing.
   */
  private val __airframeTypeConverters: AirframeTypeConverters = AirframeTypeConverters()

  /**
   * Plain insert used only by insert. INSERT OR ABORT makes a clash on localId, the key the flight
   * update matches on, throw, and the existing row is left untouched.
   */
  private val __insertAdapterOfFlightEntity: EntityInsertAdapter<FlightEntity>

  /**
   * Uses the same column list and binding as the plain flight insert but with INSERT OR REPLACE. A
   * clashing row is deleted and the new one is written in its place instead of failing. Only
   * upsert uses it.
   */
  private val __insertAdapterOfFlightEntity_1: EntityInsertAdapter<FlightEntity>

  /**
   * Adds one outbox row. A second row with an idempotencyKey that already exists (the key the
   * outbox update matches on) throws rather than overwriting.
   */
  private val __insertAdapterOfOutboxEntity: EntityInsertAdapter<OutboxEntity>

  /**
   * Built from PendingMediaInsertAdapter rather than inline. insertMedia passes it a whole list,
   * so every element goes through the same INSERT OR ABORT statement.
   */
  private val __insertAdapterOfPendingMediaEntity: EntityInsertAdapter<PendingMediaEntity>

  /**
   * Rewrites every flight column of the row whose localId equals the entity's. localId is bound
   * both as a SET value and as the WHERE key.
   */
  private val __updateAdapterOfFlightEntity: EntityDeleteOrUpdateAdapter<FlightEntity>

  /**
   * Rewrites every outbox column of the row whose idempotencyKey equals the entity's. As with the
   * flight update, the key appears twice in the binding.
   */
  private val __updateAdapterOfOutboxEntity: EntityDeleteOrUpdateAdapter<OutboxEntity>
  /**
   * Builds the six adapters once per DAO. Each keeps its SQL text and bind method and is reused by
   * every later call of its write method. Adding, removing or reordering a column therefore means
   * editing the SQL string and the matching bind body together, here and in the media adapter
   * class.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfFlightEntity = object : EntityInsertAdapter<FlightEntity>() {
      // There are nineteen placeholders, one per listed column in order. The bind method below
      // must fill positions 1 to 19 in exactly that order, or values land in the wrong columns
      // without any error.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `flights` (`localId`,`id`,`tenantId`,`aircraftId`,`pilotId`,`date`,`fromIcao`,`toIcao`,`durationMin`,`landings`,`airframeAfterMinutes`,`syncState`,`aircraftReg`,`routeLegsJson`,`holderCapacity`,`catalogId`,`captain`,`picMinutes`,`dualMinutes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FlightEntity) {
        // localId is a non-null String and is always bound as text. id, the column getByServerId
        // matches against, is the first of the two nullable columns.
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        // A null id is stored as SQL NULL, not as text. Such a row can never be found by
        // getByServerId, because NULL = ? is never true in SQL.
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.aircraftId)
        statement.bindText(5, entity.pilotId)
        statement.bindText(6, entity.date)
        statement.bindText(7, entity.fromIcao)
        statement.bindText(8, entity.toIcao)
        // Int fields are widened to Long for bindLong. The readers narrow them back with toInt, so
        // any value written from an Int reads back unchanged.
        statement.bindLong(9, entity.durationMin.toLong())
        statement.bindLong(10, entity.landings.toLong())
        val _tmpAirframeAfterMinutes: Int? = entity.airframeAfterMinutes
        // Keeps null apart from zero. A null airframeAfterMinutes is stored as NULL and read back
        // as null, while 0 is stored and read back as 0.
        if (_tmpAirframeAfterMinutes == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpAirframeAfterMinutes.toLong())
        }
        // syncState is stored as the text returned by syncStateToString. Every reader parses it
        // with stringToSyncState, so the two converter methods must stay the inverse of each other
        // or a round trip changes the state.
        statement.bindText(12,
            __airframeTypeConverters.syncStateToString(entity.syncState))
        statement.bindText(13, entity.aircraftReg)
        statement.bindText(14, entity.routeLegsJson)
        statement.bindText(15, entity.holderCapacity)
        statement.bindText(16, entity.catalogId)
        statement.bindText(17, entity.captain)
        statement.bindLong(18, entity.picMinutes.toLong())
        statement.bindLong(19, entity.dualMinutes.toLong())
      }
    }
    this.__insertAdapterOfFlightEntity_1 = object : EntityInsertAdapter<FlightEntity>() {
      // This statement differs from the plain insert only in OR REPLACE. When localId already
      // exists, SQLite removes that row and inserts this one, so the stored row ends up holding
      // the new entity's values in full and nothing from the old row is kept.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `flights` (`localId`,`id`,`tenantId`,`aircraftId`,`pilotId`,`date`,`fromIcao`,`toIcao`,`durationMin`,`landings`,`airframeAfterMinutes`,`syncState`,`aircraftReg`,`routeLegsJson`,`holderCapacity`,`catalogId`,`captain`,`picMinutes`,`dualMinutes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Same binding as the plain insert adapter. Because the two bodies are separate copies, a
      // column change has to be made in both.
      protected override fun bind(statement: SQLiteStatement, entity: FlightEntity) {
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.aircraftId)
        statement.bindText(5, entity.pilotId)
        statement.bindText(6, entity.date)
        statement.bindText(7, entity.fromIcao)
        statement.bindText(8, entity.toIcao)
        statement.bindLong(9, entity.durationMin.toLong())
        statement.bindLong(10, entity.landings.toLong())
        val _tmpAirframeAfterMinutes: Int? = entity.airframeAfterMinutes
        if (_tmpAirframeAfterMinutes == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpAirframeAfterMinutes.toLong())
        }
        statement.bindText(12,
            __airframeTypeConverters.syncStateToString(entity.syncState))
        statement.bindText(13, entity.aircraftReg)
        statement.bindText(14, entity.routeLegsJson)
        statement.bindText(15, entity.holderCapacity)
        statement.bindText(16, entity.catalogId)
        statement.bindText(17, entity.captain)
        statement.bindLong(18, entity.picMinutes.toLong())
        statement.bindLong(19, entity.dualMinutes.toLong())
      }
    }
    this.__insertAdapterOfOutboxEntity = object : EntityInsertAdapter<OutboxEntity>() {
      // There are eight placeholders in column order. opType goes through the shared converter,
      // lastError may be NULL, and createdAt is already a Long.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `outbox` (`idempotencyKey`,`tenantId`,`opType`,`payloadJson`,`targetLocalId`,`attempts`,`createdAt`,`lastError`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OutboxEntity) {
        statement.bindText(1, entity.idempotencyKey)
        statement.bindText(2, entity.tenantId)
        // opType is written as converter text, like syncState on flights.
        statement.bindText(3, __airframeTypeConverters.outboxOpToString(entity.opType))
        statement.bindText(4, entity.payloadJson)
        statement.bindText(5, entity.targetLocalId)
        statement.bindLong(6, entity.attempts.toLong())
        // createdAt is bound without any conversion, unlike attempts, which is an Int widened for
        // bindLong.
        statement.bindLong(7, entity.createdAt)
        val _tmpLastError: String? = entity.lastError
        // A null lastError is stored as SQL NULL, so it stays distinct from an empty message.
        if (_tmpLastError == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpLastError)
        }
      }
    }
    // The media adapter needs no converter because it maps its one boolean column inline.
    this.__insertAdapterOfPendingMediaEntity = PendingMediaInsertAdapter()
    this.__updateAdapterOfFlightEntity = object : EntityDeleteOrUpdateAdapter<FlightEntity>() {
      // There are twenty placeholders: 1 to 19 set every column and 20 is the WHERE key. OR ABORT
      // makes a constraint clash throw. If no row has that localId, the statement changes nothing
      // and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `flights` SET `localId` = ?,`id` = ?,`tenantId` = ?,`aircraftId` = ?,`pilotId` = ?,`date` = ?,`fromIcao` = ?,`toIcao` = ?,`durationMin` = ?,`landings` = ?,`airframeAfterMinutes` = ?,`syncState` = ?,`aircraftReg` = ?,`routeLegsJson` = ?,`holderCapacity` = ?,`catalogId` = ?,`captain` = ?,`picMinutes` = ?,`dualMinutes` = ? WHERE `localId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FlightEntity) {
        // Position 1 sets localId to the same value that position 20 matches on, so this update
        // always leaves a row's localId as it was.
        statement.bindText(1, entity.localId)
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpId)
        }
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.aircraftId)
        statement.bindText(5, entity.pilotId)
        statement.bindText(6, entity.date)
        statement.bindText(7, entity.fromIcao)
        statement.bindText(8, entity.toIcao)
        statement.bindLong(9, entity.durationMin.toLong())
        statement.bindLong(10, entity.landings.toLong())
        val _tmpAirframeAfterMinutes: Int? = entity.airframeAfterMinutes
        if (_tmpAirframeAfterMinutes == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpAirframeAfterMinutes.toLong())
        }
        statement.bindText(12,
            __airframeTypeConverters.syncStateToString(entity.syncState))
        statement.bindText(13, entity.aircraftReg)
        statement.bindText(14, entity.routeLegsJson)
        statement.bindText(15, entity.holderCapacity)
        statement.bindText(16, entity.catalogId)
        statement.bindText(17, entity.captain)
        statement.bindLong(18, entity.picMinutes.toLong())
        statement.bindLong(19, entity.dualMinutes.toLong())
        // The WHERE key is the entity's own localId. tenantId is not part of the match, so the
        // matched row's tenantId is overwritten with entity.tenantId whatever it held before.
        statement.bindText(20, entity.localId)
      }
    }
    this.__updateAdapterOfOutboxEntity = object : EntityDeleteOrUpdateAdapter<OutboxEntity>() {
      // There are nine placeholders: eight SET values plus the idempotencyKey match at position 9.
      // A key with no row updates nothing and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `outbox` SET `idempotencyKey` = ?,`tenantId` = ?,`opType` = ?,`payloadJson` = ?,`targetLocalId` = ?,`attempts` = ?,`createdAt` = ?,`lastError` = ? WHERE `idempotencyKey` = ?"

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
        // This is the match key. Position 1 rewrites idempotencyKey to the same value, and
        // tenantId is not in the WHERE clause.
        statement.bindText(9, entity.idempotencyKey)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction, since performSuspending gets read-only
   * false and transaction true. A duplicate localId throws and nothing is written.
   */
  public override suspend fun insert(entity: FlightEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfFlightEntity.insert(_connection, entity)
  }

  /**
   * Writes the entity whether or not its localId already exists. For example, calling this twice
   * with the same localId leaves one row that holds the second call's values.
   */
  public override suspend fun upsert(entity: FlightEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfFlightEntity_1.insert(_connection, entity)
  }

  /**
   * A single outbox insert in its own transaction. A duplicate idempotencyKey throws.
   */
  public override suspend fun insertOutbox(outbox: OutboxEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfOutboxEntity.insert(_connection, outbox)
  }

  /**
   * Inserts the whole list in one transaction. If any element hits a constraint clash, the
   * exception rolls back the elements already written; an empty list writes nothing.
   */
  public override suspend fun insertMedia(media: List<PendingMediaEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingMediaEntity.insert(_connection, media)
  }

  /**
   * Replaces all columns of the row with entity.localId. The count returned by handle is
   * discarded, so a missing row is not reported to the caller.
   */
  public override suspend fun update(entity: FlightEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfFlightEntity.handle(_connection, entity)
  }

  /**
   * Replaces the outbox row with the same idempotencyKey. As with update, a missing row is
   * silently skipped.
   */
  public override suspend fun updateOutbox(outbox: OutboxEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfOutboxEntity.handle(_connection, outbox)
  }

  /**
   * Runs the inherited FlightDao body inside one transaction opened by
   * performInTransactionSuspending. If that body throws, every write it made on this database in
   * the meantime is rolled back.
   */
  public override suspend fun enqueueWrite(
    entity: FlightEntity,
    outbox: OutboxEntity,
    media: List<PendingMediaEntity>,
  ): Unit = performInTransactionSuspending(__db) {
    // super@FlightDao_Impl calls the inherited body, not this override. A plain call here would
    // recurse without end.
    super@FlightDao_Impl.enqueueWrite(entity, outbox, media)
  }

  /**
   * The same transaction wrapper, for persistEdit. outboxInsert and outboxUpdate are passed on
   * unchanged, so how null values are handled is decided by the FlightDao body.
   */
  public override suspend fun persistEdit(
    entity: FlightEntity,
    outboxInsert: OutboxEntity?,
    outboxUpdate: OutboxEntity?,
    media: List<PendingMediaEntity>,
  ): Unit = performInTransactionSuspending(__db) {
    super@FlightDao_Impl.persistEdit(entity, outboxInsert, outboxUpdate, media)
  }

  /**
   * Emits at most three flights for one aircraft in the tenant, newest first. It emits again after
   * any change to the flights table, including changes to rows of other aircraft or tenants.
   */
  public override fun observeLastThreeForAircraft(tenantId: String, aircraftId: String):
      Flow<List<FlightEntity>> {
    // trimMargin strips everything up to each | character, so the SQL starts with a newline and
    // spaces, which SQLite ignores. date is compared as text, and localId DESC breaks ties: two
    // flights with the same date and localIds a and b come out b first, then a.
    val _sql: String = """
        |
        |        SELECT * FROM flights
        |        WHERE tenantId = ? AND aircraftId = ?
        |        ORDER BY date DESC, localId DESC
        |        LIMIT 3
        |        
        """.trimMargin()
    // createFlow with inTransaction false runs this block each time flights is invalidated. The
    // statement is prepared on each run and closed in finally, so nothing is held between
    // emissions.
    return createFlow(__db, false, arrayOf("flights")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are numbered from 1: tenantId fills the first ? and aircraftId the second,
        // matching the WHERE clause order.
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, aircraftId)
        // Column positions are looked up by name once, before any row is read. A missing column
        // throws here, so SELECT * relies on the flights table having every one of these columns.
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfPilotId: Int = getColumnIndexOrThrow(_stmt, "pilotId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfFromIcao: Int = getColumnIndexOrThrow(_stmt, "fromIcao")
        val _columnIndexOfToIcao: Int = getColumnIndexOrThrow(_stmt, "toIcao")
        val _columnIndexOfDurationMin: Int = getColumnIndexOrThrow(_stmt, "durationMin")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfAirframeAfterMinutes: Int = getColumnIndexOrThrow(_stmt,
            "airframeAfterMinutes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfAircraftReg: Int = getColumnIndexOrThrow(_stmt, "aircraftReg")
        val _columnIndexOfRouteLegsJson: Int = getColumnIndexOrThrow(_stmt, "routeLegsJson")
        val _columnIndexOfHolderCapacity: Int = getColumnIndexOrThrow(_stmt, "holderCapacity")
        val _columnIndexOfCatalogId: Int = getColumnIndexOrThrow(_stmt, "catalogId")
        val _columnIndexOfCaptain: Int = getColumnIndexOrThrow(_stmt, "captain")
        val _columnIndexOfPicMinutes: Int = getColumnIndexOrThrow(_stmt, "picMinutes")
        val _columnIndexOfDualMinutes: Int = getColumnIndexOrThrow(_stmt, "dualMinutes")
        // A fresh list on each run. Zero matching rows give an empty list, never null.
        val _result: MutableList<FlightEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FlightEntity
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
          val _tmpPilotId: String
          _tmpPilotId = _stmt.getText(_columnIndexOfPilotId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpFromIcao: String
          _tmpFromIcao = _stmt.getText(_columnIndexOfFromIcao)
          val _tmpToIcao: String
          _tmpToIcao = _stmt.getText(_columnIndexOfToIcao)
          val _tmpDurationMin: Int
          // Stored integers are narrowed with toInt. A value outside the Int range would keep only
          // its low 32 bits.
          _tmpDurationMin = _stmt.getLong(_columnIndexOfDurationMin).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpAirframeAfterMinutes: Int?
          if (_stmt.isNull(_columnIndexOfAirframeAfterMinutes)) {
            _tmpAirframeAfterMinutes = null
          } else {
            _tmpAirframeAfterMinutes = _stmt.getLong(_columnIndexOfAirframeAfterMinutes).toInt()
          }
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          // Parsed back by the same converter instance that wrote the text in the insert and
          // update adapters.
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpAircraftReg: String
          _tmpAircraftReg = _stmt.getText(_columnIndexOfAircraftReg)
          val _tmpRouteLegsJson: String
          _tmpRouteLegsJson = _stmt.getText(_columnIndexOfRouteLegsJson)
          val _tmpHolderCapacity: String
          _tmpHolderCapacity = _stmt.getText(_columnIndexOfHolderCapacity)
          val _tmpCatalogId: String
          _tmpCatalogId = _stmt.getText(_columnIndexOfCatalogId)
          val _tmpCaptain: String
          _tmpCaptain = _stmt.getText(_columnIndexOfCaptain)
          val _tmpPicMinutes: Int
          _tmpPicMinutes = _stmt.getLong(_columnIndexOfPicMinutes).toInt()
          val _tmpDualMinutes: Int
          _tmpDualMinutes = _stmt.getLong(_columnIndexOfDualMinutes).toInt()
          // The arguments are positional, so they must follow FlightEntity's constructor parameter
          // order, from localId first to dualMinutes last.
          _item =
              FlightEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpPilotId,_tmpDate,_tmpFromIcao,_tmpToIcao,_tmpDurationMin,_tmpLandings,_tmpAirframeAfterMinutes,_tmpSyncState,_tmpAircraftReg,_tmpRouteLegsJson,_tmpHolderCapacity,_tmpCatalogId,_tmpCaptain,_tmpPicMinutes,_tmpDualMinutes)
          _result.add(_item)
        }
        // The list is the value of the try block and so of the lambda; the finally block still
        // closes the statement after the list is built.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits all flights of one pilot in the tenant, newest first, with no limit. Like every observer
   * here, it queries again on any change to flights.
   */
  public override fun observeMyFlights(tenantId: String, pilotId: String): Flow<List<FlightEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM flights
        |        WHERE tenantId = ? AND pilotId = ?
        |        ORDER BY date DESC, localId DESC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("flights")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, pilotId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfPilotId: Int = getColumnIndexOrThrow(_stmt, "pilotId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfFromIcao: Int = getColumnIndexOrThrow(_stmt, "fromIcao")
        val _columnIndexOfToIcao: Int = getColumnIndexOrThrow(_stmt, "toIcao")
        val _columnIndexOfDurationMin: Int = getColumnIndexOrThrow(_stmt, "durationMin")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfAirframeAfterMinutes: Int = getColumnIndexOrThrow(_stmt,
            "airframeAfterMinutes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfAircraftReg: Int = getColumnIndexOrThrow(_stmt, "aircraftReg")
        val _columnIndexOfRouteLegsJson: Int = getColumnIndexOrThrow(_stmt, "routeLegsJson")
        val _columnIndexOfHolderCapacity: Int = getColumnIndexOrThrow(_stmt, "holderCapacity")
        val _columnIndexOfCatalogId: Int = getColumnIndexOrThrow(_stmt, "catalogId")
        val _columnIndexOfCaptain: Int = getColumnIndexOrThrow(_stmt, "captain")
        val _columnIndexOfPicMinutes: Int = getColumnIndexOrThrow(_stmt, "picMinutes")
        val _columnIndexOfDualMinutes: Int = getColumnIndexOrThrow(_stmt, "dualMinutes")
        val _result: MutableList<FlightEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FlightEntity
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
          val _tmpPilotId: String
          _tmpPilotId = _stmt.getText(_columnIndexOfPilotId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpFromIcao: String
          _tmpFromIcao = _stmt.getText(_columnIndexOfFromIcao)
          val _tmpToIcao: String
          _tmpToIcao = _stmt.getText(_columnIndexOfToIcao)
          val _tmpDurationMin: Int
          _tmpDurationMin = _stmt.getLong(_columnIndexOfDurationMin).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpAirframeAfterMinutes: Int?
          if (_stmt.isNull(_columnIndexOfAirframeAfterMinutes)) {
            _tmpAirframeAfterMinutes = null
          } else {
            _tmpAirframeAfterMinutes = _stmt.getLong(_columnIndexOfAirframeAfterMinutes).toInt()
          }
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpAircraftReg: String
          _tmpAircraftReg = _stmt.getText(_columnIndexOfAircraftReg)
          val _tmpRouteLegsJson: String
          _tmpRouteLegsJson = _stmt.getText(_columnIndexOfRouteLegsJson)
          val _tmpHolderCapacity: String
          _tmpHolderCapacity = _stmt.getText(_columnIndexOfHolderCapacity)
          val _tmpCatalogId: String
          _tmpCatalogId = _stmt.getText(_columnIndexOfCatalogId)
          val _tmpCaptain: String
          _tmpCaptain = _stmt.getText(_columnIndexOfCaptain)
          val _tmpPicMinutes: Int
          _tmpPicMinutes = _stmt.getLong(_columnIndexOfPicMinutes).toInt()
          val _tmpDualMinutes: Int
          _tmpDualMinutes = _stmt.getLong(_columnIndexOfDualMinutes).toInt()
          // This row mapping is repeated in all eight readers. A column change has to be made in
          // each copy as well as in the three flight bind methods.
          _item =
              FlightEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpPilotId,_tmpDate,_tmpFromIcao,_tmpToIcao,_tmpDurationMin,_tmpLandings,_tmpAirframeAfterMinutes,_tmpSyncState,_tmpAircraftReg,_tmpRouteLegsJson,_tmpHolderCapacity,_tmpCatalogId,_tmpCaptain,_tmpPicMinutes,_tmpDualMinutes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every flight in the tenant, newest first. It is the only observer with a single filter,
   * so it binds just one argument.
   */
  public override fun observeForTenant(tenantId: String): Flow<List<FlightEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM flights
        |        WHERE tenantId = ?
        |        ORDER BY date DESC, localId DESC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("flights")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfPilotId: Int = getColumnIndexOrThrow(_stmt, "pilotId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfFromIcao: Int = getColumnIndexOrThrow(_stmt, "fromIcao")
        val _columnIndexOfToIcao: Int = getColumnIndexOrThrow(_stmt, "toIcao")
        val _columnIndexOfDurationMin: Int = getColumnIndexOrThrow(_stmt, "durationMin")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfAirframeAfterMinutes: Int = getColumnIndexOrThrow(_stmt,
            "airframeAfterMinutes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfAircraftReg: Int = getColumnIndexOrThrow(_stmt, "aircraftReg")
        val _columnIndexOfRouteLegsJson: Int = getColumnIndexOrThrow(_stmt, "routeLegsJson")
        val _columnIndexOfHolderCapacity: Int = getColumnIndexOrThrow(_stmt, "holderCapacity")
        val _columnIndexOfCatalogId: Int = getColumnIndexOrThrow(_stmt, "catalogId")
        val _columnIndexOfCaptain: Int = getColumnIndexOrThrow(_stmt, "captain")
        val _columnIndexOfPicMinutes: Int = getColumnIndexOrThrow(_stmt, "picMinutes")
        val _columnIndexOfDualMinutes: Int = getColumnIndexOrThrow(_stmt, "dualMinutes")
        val _result: MutableList<FlightEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FlightEntity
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
          val _tmpPilotId: String
          _tmpPilotId = _stmt.getText(_columnIndexOfPilotId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpFromIcao: String
          _tmpFromIcao = _stmt.getText(_columnIndexOfFromIcao)
          val _tmpToIcao: String
          _tmpToIcao = _stmt.getText(_columnIndexOfToIcao)
          val _tmpDurationMin: Int
          _tmpDurationMin = _stmt.getLong(_columnIndexOfDurationMin).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpAirframeAfterMinutes: Int?
          if (_stmt.isNull(_columnIndexOfAirframeAfterMinutes)) {
            _tmpAirframeAfterMinutes = null
          } else {
            _tmpAirframeAfterMinutes = _stmt.getLong(_columnIndexOfAirframeAfterMinutes).toInt()
          }
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpAircraftReg: String
          _tmpAircraftReg = _stmt.getText(_columnIndexOfAircraftReg)
          val _tmpRouteLegsJson: String
          _tmpRouteLegsJson = _stmt.getText(_columnIndexOfRouteLegsJson)
          val _tmpHolderCapacity: String
          _tmpHolderCapacity = _stmt.getText(_columnIndexOfHolderCapacity)
          val _tmpCatalogId: String
          _tmpCatalogId = _stmt.getText(_columnIndexOfCatalogId)
          val _tmpCaptain: String
          _tmpCaptain = _stmt.getText(_columnIndexOfCaptain)
          val _tmpPicMinutes: Int
          _tmpPicMinutes = _stmt.getLong(_columnIndexOfPicMinutes).toInt()
          val _tmpDualMinutes: Int
          _tmpDualMinutes = _stmt.getLong(_columnIndexOfDualMinutes).toInt()
          _item =
              FlightEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpPilotId,_tmpDate,_tmpFromIcao,_tmpToIcao,_tmpDurationMin,_tmpLandings,_tmpAirframeAfterMinutes,_tmpSyncState,_tmpAircraftReg,_tmpRouteLegsJson,_tmpHolderCapacity,_tmpCatalogId,_tmpCaptain,_tmpPicMinutes,_tmpDualMinutes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the tenant's flight with this localId, or null when there is none. It emits again after
   * every change to flights, so a later insert or delete of that row shows up as a new value or as
   * null.
   */
  public override fun observeByLocalId(tenantId: String, localId: String): Flow<FlightEntity?> {
    val _sql: String = "SELECT * FROM flights WHERE tenantId = ? AND localId = ?"
    return createFlow(__db, false, arrayOf("flights")) { _connection ->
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
        val _columnIndexOfPilotId: Int = getColumnIndexOrThrow(_stmt, "pilotId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfFromIcao: Int = getColumnIndexOrThrow(_stmt, "fromIcao")
        val _columnIndexOfToIcao: Int = getColumnIndexOrThrow(_stmt, "toIcao")
        val _columnIndexOfDurationMin: Int = getColumnIndexOrThrow(_stmt, "durationMin")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfAirframeAfterMinutes: Int = getColumnIndexOrThrow(_stmt,
            "airframeAfterMinutes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfAircraftReg: Int = getColumnIndexOrThrow(_stmt, "aircraftReg")
        val _columnIndexOfRouteLegsJson: Int = getColumnIndexOrThrow(_stmt, "routeLegsJson")
        val _columnIndexOfHolderCapacity: Int = getColumnIndexOrThrow(_stmt, "holderCapacity")
        val _columnIndexOfCatalogId: Int = getColumnIndexOrThrow(_stmt, "catalogId")
        val _columnIndexOfCaptain: Int = getColumnIndexOrThrow(_stmt, "captain")
        val _columnIndexOfPicMinutes: Int = getColumnIndexOrThrow(_stmt, "picMinutes")
        val _columnIndexOfDualMinutes: Int = getColumnIndexOrThrow(_stmt, "dualMinutes")
        val _result: FlightEntity?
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
          val _tmpPilotId: String
          _tmpPilotId = _stmt.getText(_columnIndexOfPilotId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpFromIcao: String
          _tmpFromIcao = _stmt.getText(_columnIndexOfFromIcao)
          val _tmpToIcao: String
          _tmpToIcao = _stmt.getText(_columnIndexOfToIcao)
          val _tmpDurationMin: Int
          _tmpDurationMin = _stmt.getLong(_columnIndexOfDurationMin).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpAirframeAfterMinutes: Int?
          if (_stmt.isNull(_columnIndexOfAirframeAfterMinutes)) {
            _tmpAirframeAfterMinutes = null
          } else {
            _tmpAirframeAfterMinutes = _stmt.getLong(_columnIndexOfAirframeAfterMinutes).toInt()
          }
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpAircraftReg: String
          _tmpAircraftReg = _stmt.getText(_columnIndexOfAircraftReg)
          val _tmpRouteLegsJson: String
          _tmpRouteLegsJson = _stmt.getText(_columnIndexOfRouteLegsJson)
          val _tmpHolderCapacity: String
          _tmpHolderCapacity = _stmt.getText(_columnIndexOfHolderCapacity)
          val _tmpCatalogId: String
          _tmpCatalogId = _stmt.getText(_columnIndexOfCatalogId)
          val _tmpCaptain: String
          _tmpCaptain = _stmt.getText(_columnIndexOfCaptain)
          val _tmpPicMinutes: Int
          _tmpPicMinutes = _stmt.getLong(_columnIndexOfPicMinutes).toInt()
          val _tmpDualMinutes: Int
          _tmpDualMinutes = _stmt.getLong(_columnIndexOfDualMinutes).toInt()
          _result =
              FlightEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpPilotId,_tmpDate,_tmpFromIcao,_tmpToIcao,_tmpDurationMin,_tmpLandings,_tmpAirframeAfterMinutes,_tmpSyncState,_tmpAircraftReg,_tmpRouteLegsJson,_tmpHolderCapacity,_tmpCatalogId,_tmpCaptain,_tmpPicMinutes,_tmpDualMinutes)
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
   * A one-time read of the row that observeByLocalId watches. It runs on a read-only connection
   * outside a transaction, since performSuspending gets read-only true and transaction false.
   */
  public override suspend fun getByLocalId(tenantId: String, localId: String): FlightEntity? {
    val _sql: String = "SELECT * FROM flights WHERE tenantId = ? AND localId = ?"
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
        val _columnIndexOfPilotId: Int = getColumnIndexOrThrow(_stmt, "pilotId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfFromIcao: Int = getColumnIndexOrThrow(_stmt, "fromIcao")
        val _columnIndexOfToIcao: Int = getColumnIndexOrThrow(_stmt, "toIcao")
        val _columnIndexOfDurationMin: Int = getColumnIndexOrThrow(_stmt, "durationMin")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfAirframeAfterMinutes: Int = getColumnIndexOrThrow(_stmt,
            "airframeAfterMinutes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfAircraftReg: Int = getColumnIndexOrThrow(_stmt, "aircraftReg")
        val _columnIndexOfRouteLegsJson: Int = getColumnIndexOrThrow(_stmt, "routeLegsJson")
        val _columnIndexOfHolderCapacity: Int = getColumnIndexOrThrow(_stmt, "holderCapacity")
        val _columnIndexOfCatalogId: Int = getColumnIndexOrThrow(_stmt, "catalogId")
        val _columnIndexOfCaptain: Int = getColumnIndexOrThrow(_stmt, "captain")
        val _columnIndexOfPicMinutes: Int = getColumnIndexOrThrow(_stmt, "picMinutes")
        val _columnIndexOfDualMinutes: Int = getColumnIndexOrThrow(_stmt, "dualMinutes")
        val _result: FlightEntity?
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
          val _tmpPilotId: String
          _tmpPilotId = _stmt.getText(_columnIndexOfPilotId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpFromIcao: String
          _tmpFromIcao = _stmt.getText(_columnIndexOfFromIcao)
          val _tmpToIcao: String
          _tmpToIcao = _stmt.getText(_columnIndexOfToIcao)
          val _tmpDurationMin: Int
          _tmpDurationMin = _stmt.getLong(_columnIndexOfDurationMin).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpAirframeAfterMinutes: Int?
          if (_stmt.isNull(_columnIndexOfAirframeAfterMinutes)) {
            _tmpAirframeAfterMinutes = null
          } else {
            _tmpAirframeAfterMinutes = _stmt.getLong(_columnIndexOfAirframeAfterMinutes).toInt()
          }
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpAircraftReg: String
          _tmpAircraftReg = _stmt.getText(_columnIndexOfAircraftReg)
          val _tmpRouteLegsJson: String
          _tmpRouteLegsJson = _stmt.getText(_columnIndexOfRouteLegsJson)
          val _tmpHolderCapacity: String
          _tmpHolderCapacity = _stmt.getText(_columnIndexOfHolderCapacity)
          val _tmpCatalogId: String
          _tmpCatalogId = _stmt.getText(_columnIndexOfCatalogId)
          val _tmpCaptain: String
          _tmpCaptain = _stmt.getText(_columnIndexOfCaptain)
          val _tmpPicMinutes: Int
          _tmpPicMinutes = _stmt.getLong(_columnIndexOfPicMinutes).toInt()
          val _tmpDualMinutes: Int
          _tmpDualMinutes = _stmt.getLong(_columnIndexOfDualMinutes).toInt()
          _result =
              FlightEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpPilotId,_tmpDate,_tmpFromIcao,_tmpToIcao,_tmpDurationMin,_tmpLandings,_tmpAirframeAfterMinutes,_tmpSyncState,_tmpAircraftReg,_tmpRouteLegsJson,_tmpHolderCapacity,_tmpCatalogId,_tmpCaptain,_tmpPicMinutes,_tmpDualMinutes)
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
   * Matches on the id column, not localId. LIMIT 1 without ORDER BY means that when several rows
   * in the tenant share an id, the row returned is not fixed.
   */
  public override suspend fun getByServerId(tenantId: String, serverId: String): FlightEntity? {
    val _sql: String = "SELECT * FROM flights WHERE tenantId = ? AND id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        // serverId is a non-null String, so rows whose id is NULL are never returned.
        _stmt.bindText(_argIndex, serverId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfPilotId: Int = getColumnIndexOrThrow(_stmt, "pilotId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfFromIcao: Int = getColumnIndexOrThrow(_stmt, "fromIcao")
        val _columnIndexOfToIcao: Int = getColumnIndexOrThrow(_stmt, "toIcao")
        val _columnIndexOfDurationMin: Int = getColumnIndexOrThrow(_stmt, "durationMin")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfAirframeAfterMinutes: Int = getColumnIndexOrThrow(_stmt,
            "airframeAfterMinutes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfAircraftReg: Int = getColumnIndexOrThrow(_stmt, "aircraftReg")
        val _columnIndexOfRouteLegsJson: Int = getColumnIndexOrThrow(_stmt, "routeLegsJson")
        val _columnIndexOfHolderCapacity: Int = getColumnIndexOrThrow(_stmt, "holderCapacity")
        val _columnIndexOfCatalogId: Int = getColumnIndexOrThrow(_stmt, "catalogId")
        val _columnIndexOfCaptain: Int = getColumnIndexOrThrow(_stmt, "captain")
        val _columnIndexOfPicMinutes: Int = getColumnIndexOrThrow(_stmt, "picMinutes")
        val _columnIndexOfDualMinutes: Int = getColumnIndexOrThrow(_stmt, "dualMinutes")
        val _result: FlightEntity?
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
          val _tmpPilotId: String
          _tmpPilotId = _stmt.getText(_columnIndexOfPilotId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpFromIcao: String
          _tmpFromIcao = _stmt.getText(_columnIndexOfFromIcao)
          val _tmpToIcao: String
          _tmpToIcao = _stmt.getText(_columnIndexOfToIcao)
          val _tmpDurationMin: Int
          _tmpDurationMin = _stmt.getLong(_columnIndexOfDurationMin).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpAirframeAfterMinutes: Int?
          if (_stmt.isNull(_columnIndexOfAirframeAfterMinutes)) {
            _tmpAirframeAfterMinutes = null
          } else {
            _tmpAirframeAfterMinutes = _stmt.getLong(_columnIndexOfAirframeAfterMinutes).toInt()
          }
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpAircraftReg: String
          _tmpAircraftReg = _stmt.getText(_columnIndexOfAircraftReg)
          val _tmpRouteLegsJson: String
          _tmpRouteLegsJson = _stmt.getText(_columnIndexOfRouteLegsJson)
          val _tmpHolderCapacity: String
          _tmpHolderCapacity = _stmt.getText(_columnIndexOfHolderCapacity)
          val _tmpCatalogId: String
          _tmpCatalogId = _stmt.getText(_columnIndexOfCatalogId)
          val _tmpCaptain: String
          _tmpCaptain = _stmt.getText(_columnIndexOfCaptain)
          val _tmpPicMinutes: Int
          _tmpPicMinutes = _stmt.getLong(_columnIndexOfPicMinutes).toInt()
          val _tmpDualMinutes: Int
          _tmpDualMinutes = _stmt.getLong(_columnIndexOfDualMinutes).toInt()
          _result =
              FlightEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpPilotId,_tmpDate,_tmpFromIcao,_tmpToIcao,_tmpDurationMin,_tmpLandings,_tmpAirframeAfterMinutes,_tmpSyncState,_tmpAircraftReg,_tmpRouteLegsJson,_tmpHolderCapacity,_tmpCatalogId,_tmpCaptain,_tmpPicMinutes,_tmpDualMinutes)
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
   * Uses the same tenant filter as observeForTenant but reads once and sorts oldest first:
   * ascending text order of date, then localId. Two flights with the same date and localIds a and
   * b come out a first, then b.
   */
  public override suspend fun listAll(tenantId: String): List<FlightEntity> {
    val _sql: String = "SELECT * FROM flights WHERE tenantId = ? ORDER BY date ASC, localId ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfPilotId: Int = getColumnIndexOrThrow(_stmt, "pilotId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfFromIcao: Int = getColumnIndexOrThrow(_stmt, "fromIcao")
        val _columnIndexOfToIcao: Int = getColumnIndexOrThrow(_stmt, "toIcao")
        val _columnIndexOfDurationMin: Int = getColumnIndexOrThrow(_stmt, "durationMin")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfAirframeAfterMinutes: Int = getColumnIndexOrThrow(_stmt,
            "airframeAfterMinutes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfAircraftReg: Int = getColumnIndexOrThrow(_stmt, "aircraftReg")
        val _columnIndexOfRouteLegsJson: Int = getColumnIndexOrThrow(_stmt, "routeLegsJson")
        val _columnIndexOfHolderCapacity: Int = getColumnIndexOrThrow(_stmt, "holderCapacity")
        val _columnIndexOfCatalogId: Int = getColumnIndexOrThrow(_stmt, "catalogId")
        val _columnIndexOfCaptain: Int = getColumnIndexOrThrow(_stmt, "captain")
        val _columnIndexOfPicMinutes: Int = getColumnIndexOrThrow(_stmt, "picMinutes")
        val _columnIndexOfDualMinutes: Int = getColumnIndexOrThrow(_stmt, "dualMinutes")
        val _result: MutableList<FlightEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FlightEntity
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
          val _tmpPilotId: String
          _tmpPilotId = _stmt.getText(_columnIndexOfPilotId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpFromIcao: String
          _tmpFromIcao = _stmt.getText(_columnIndexOfFromIcao)
          val _tmpToIcao: String
          _tmpToIcao = _stmt.getText(_columnIndexOfToIcao)
          val _tmpDurationMin: Int
          _tmpDurationMin = _stmt.getLong(_columnIndexOfDurationMin).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpAirframeAfterMinutes: Int?
          if (_stmt.isNull(_columnIndexOfAirframeAfterMinutes)) {
            _tmpAirframeAfterMinutes = null
          } else {
            _tmpAirframeAfterMinutes = _stmt.getLong(_columnIndexOfAirframeAfterMinutes).toInt()
          }
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpAircraftReg: String
          _tmpAircraftReg = _stmt.getText(_columnIndexOfAircraftReg)
          val _tmpRouteLegsJson: String
          _tmpRouteLegsJson = _stmt.getText(_columnIndexOfRouteLegsJson)
          val _tmpHolderCapacity: String
          _tmpHolderCapacity = _stmt.getText(_columnIndexOfHolderCapacity)
          val _tmpCatalogId: String
          _tmpCatalogId = _stmt.getText(_columnIndexOfCatalogId)
          val _tmpCaptain: String
          _tmpCaptain = _stmt.getText(_columnIndexOfCaptain)
          val _tmpPicMinutes: Int
          _tmpPicMinutes = _stmt.getLong(_columnIndexOfPicMinutes).toInt()
          val _tmpDualMinutes: Int
          _tmpDualMinutes = _stmt.getLong(_columnIndexOfDualMinutes).toInt()
          _item =
              FlightEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpPilotId,_tmpDate,_tmpFromIcao,_tmpToIcao,_tmpDurationMin,_tmpLandings,_tmpAirframeAfterMinutes,_tmpSyncState,_tmpAircraftReg,_tmpRouteLegsJson,_tmpHolderCapacity,_tmpCatalogId,_tmpCaptain,_tmpPicMinutes,_tmpDualMinutes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows in SQL rather than loading them, read-only and outside a transaction.
   */
  public override suspend fun countForTenant(tenantId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM flights WHERE tenantId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _result: Int
        // COUNT(*) always returns exactly one row, so the else branch is only a fallback. Column 0
        // holds the count, which is narrowed to Int.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one pilot's flights in the tenant, oldest first, as a one-time list. It is the
   * ascending, non-observed counterpart of observeMyFlights.
   */
  public override suspend fun listForPilot(tenantId: String, pilotId: String): List<FlightEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM flights
        |        WHERE tenantId = ? AND pilotId = ?
        |        ORDER BY date ASC, localId ASC
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, pilotId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfPilotId: Int = getColumnIndexOrThrow(_stmt, "pilotId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfFromIcao: Int = getColumnIndexOrThrow(_stmt, "fromIcao")
        val _columnIndexOfToIcao: Int = getColumnIndexOrThrow(_stmt, "toIcao")
        val _columnIndexOfDurationMin: Int = getColumnIndexOrThrow(_stmt, "durationMin")
        val _columnIndexOfLandings: Int = getColumnIndexOrThrow(_stmt, "landings")
        val _columnIndexOfAirframeAfterMinutes: Int = getColumnIndexOrThrow(_stmt,
            "airframeAfterMinutes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfAircraftReg: Int = getColumnIndexOrThrow(_stmt, "aircraftReg")
        val _columnIndexOfRouteLegsJson: Int = getColumnIndexOrThrow(_stmt, "routeLegsJson")
        val _columnIndexOfHolderCapacity: Int = getColumnIndexOrThrow(_stmt, "holderCapacity")
        val _columnIndexOfCatalogId: Int = getColumnIndexOrThrow(_stmt, "catalogId")
        val _columnIndexOfCaptain: Int = getColumnIndexOrThrow(_stmt, "captain")
        val _columnIndexOfPicMinutes: Int = getColumnIndexOrThrow(_stmt, "picMinutes")
        val _columnIndexOfDualMinutes: Int = getColumnIndexOrThrow(_stmt, "dualMinutes")
        val _result: MutableList<FlightEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FlightEntity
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
          val _tmpPilotId: String
          _tmpPilotId = _stmt.getText(_columnIndexOfPilotId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpFromIcao: String
          _tmpFromIcao = _stmt.getText(_columnIndexOfFromIcao)
          val _tmpToIcao: String
          _tmpToIcao = _stmt.getText(_columnIndexOfToIcao)
          val _tmpDurationMin: Int
          _tmpDurationMin = _stmt.getLong(_columnIndexOfDurationMin).toInt()
          val _tmpLandings: Int
          _tmpLandings = _stmt.getLong(_columnIndexOfLandings).toInt()
          val _tmpAirframeAfterMinutes: Int?
          if (_stmt.isNull(_columnIndexOfAirframeAfterMinutes)) {
            _tmpAirframeAfterMinutes = null
          } else {
            _tmpAirframeAfterMinutes = _stmt.getLong(_columnIndexOfAirframeAfterMinutes).toInt()
          }
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpAircraftReg: String
          _tmpAircraftReg = _stmt.getText(_columnIndexOfAircraftReg)
          val _tmpRouteLegsJson: String
          _tmpRouteLegsJson = _stmt.getText(_columnIndexOfRouteLegsJson)
          val _tmpHolderCapacity: String
          _tmpHolderCapacity = _stmt.getText(_columnIndexOfHolderCapacity)
          val _tmpCatalogId: String
          _tmpCatalogId = _stmt.getText(_columnIndexOfCatalogId)
          val _tmpCaptain: String
          _tmpCaptain = _stmt.getText(_columnIndexOfCaptain)
          val _tmpPicMinutes: Int
          _tmpPicMinutes = _stmt.getLong(_columnIndexOfPicMinutes).toInt()
          val _tmpDualMinutes: Int
          _tmpDualMinutes = _stmt.getLong(_columnIndexOfDualMinutes).toInt()
          _item =
              FlightEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpAircraftId,_tmpPilotId,_tmpDate,_tmpFromIcao,_tmpToIcao,_tmpDurationMin,_tmpLandings,_tmpAirframeAfterMinutes,_tmpSyncState,_tmpAircraftReg,_tmpRouteLegsJson,_tmpHolderCapacity,_tmpCatalogId,_tmpCaptain,_tmpPicMinutes,_tmpDualMinutes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs on a writable connection in a transaction. Both tenantId and localId must match, so a
   * localId belonging to another tenant deletes nothing; no matching row is not an error.
   */
  public override suspend fun delete(tenantId: String, localId: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM flights WHERE tenantId = ? AND localId = ?"
    // use closes the statement even when binding or stepping throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tenantId)
      _argIndex = 2
      _stmt.bindText(_argIndex, localId)
      // A DELETE returns no rows, so one step runs it and its return value is ignored.
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Returns an empty list because the only converter used here is constructed by this class, so
     * nothing has to be supplied from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
