package uk.velmeno.companion.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.AirframeTypeConverters
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.RecordAccessRequestEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class RecordAccessRequestDao_Impl(
  __db: RoomDatabase,
) : RecordAccessRequestDao() {
  private val __db: RoomDatabase

  private val __airframeTypeConverters: AirframeTypeConverters = AirframeTypeConverters()

  private val __insertAdapterOfRecordAccessRequestEntity:
      EntityInsertAdapter<RecordAccessRequestEntity>

  private val __insertAdapterOfOutboxEntity: EntityInsertAdapter<OutboxEntity>

  private val __updateAdapterOfRecordAccessRequestEntity:
      EntityDeleteOrUpdateAdapter<RecordAccessRequestEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfRecordAccessRequestEntity = object :
        EntityInsertAdapter<RecordAccessRequestEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `record_access_requests` (`id`,`tenantId`,`listingId`,`aircraftId`,`aircraftRegistration`,`firstName`,`lastName`,`location`,`email`,`status`,`createdAt`,`reviewedAt`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RecordAccessRequestEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.listingId)
        statement.bindText(4, entity.aircraftId)
        statement.bindText(5, entity.aircraftRegistration)
        statement.bindText(6, entity.firstName)
        statement.bindText(7, entity.lastName)
        statement.bindText(8, entity.location)
        statement.bindText(9, entity.email)
        statement.bindText(10, entity.status)
        statement.bindText(11, entity.createdAt)
        statement.bindText(12, entity.reviewedAt)
        val _tmp: String = __airframeTypeConverters.syncStateToString(entity.syncState)
        statement.bindText(13, _tmp)
      }
    }
    this.__insertAdapterOfOutboxEntity = object : EntityInsertAdapter<OutboxEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `outbox` (`idempotencyKey`,`tenantId`,`opType`,`payloadJson`,`targetLocalId`,`attempts`,`createdAt`,`lastError`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OutboxEntity) {
        statement.bindText(1, entity.idempotencyKey)
        statement.bindText(2, entity.tenantId)
        val _tmp: String = __airframeTypeConverters.outboxOpToString(entity.opType)
        statement.bindText(3, _tmp)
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
    this.__updateAdapterOfRecordAccessRequestEntity = object :
        EntityDeleteOrUpdateAdapter<RecordAccessRequestEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `record_access_requests` SET `id` = ?,`tenantId` = ?,`listingId` = ?,`aircraftId` = ?,`aircraftRegistration` = ?,`firstName` = ?,`lastName` = ?,`location` = ?,`email` = ?,`status` = ?,`createdAt` = ?,`reviewedAt` = ?,`syncState` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RecordAccessRequestEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.listingId)
        statement.bindText(4, entity.aircraftId)
        statement.bindText(5, entity.aircraftRegistration)
        statement.bindText(6, entity.firstName)
        statement.bindText(7, entity.lastName)
        statement.bindText(8, entity.location)
        statement.bindText(9, entity.email)
        statement.bindText(10, entity.status)
        statement.bindText(11, entity.createdAt)
        statement.bindText(12, entity.reviewedAt)
        val _tmp: String = __airframeTypeConverters.syncStateToString(entity.syncState)
        statement.bindText(13, _tmp)
        statement.bindText(14, entity.id)
      }
    }
  }

  public override suspend fun upsert(entity: RecordAccessRequestEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecordAccessRequestEntity.insert(_connection, entity)
  }

  public override suspend fun insertOutbox(outbox: OutboxEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOutboxEntity.insert(_connection, outbox)
  }

  public override suspend fun update(entity: RecordAccessRequestEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfRecordAccessRequestEntity.handle(_connection, entity)
  }

  public override suspend fun enqueueWrite(entity: RecordAccessRequestEntity, outbox: OutboxEntity): Unit = performInTransactionSuspending(__db) {
    super@RecordAccessRequestDao_Impl.enqueueWrite(entity, outbox)
  }

  public override fun observeAll(tenantId: String): Flow<List<RecordAccessRequestEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM record_access_requests
        |        WHERE tenantId = ?
        |        ORDER BY createdAt DESC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("record_access_requests")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfListingId: Int = getColumnIndexOrThrow(_stmt, "listingId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfAircraftRegistration: Int = getColumnIndexOrThrow(_stmt,
            "aircraftRegistration")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfReviewedAt: Int = getColumnIndexOrThrow(_stmt, "reviewedAt")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<RecordAccessRequestEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecordAccessRequestEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpListingId: String
          _tmpListingId = _stmt.getText(_columnIndexOfListingId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpAircraftRegistration: String
          _tmpAircraftRegistration = _stmt.getText(_columnIndexOfAircraftRegistration)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpLocation: String
          _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpReviewedAt: String
          _tmpReviewedAt = _stmt.getText(_columnIndexOfReviewedAt)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          _item = RecordAccessRequestEntity(_tmpId,_tmpTenantId,_tmpListingId,_tmpAircraftId,_tmpAircraftRegistration,_tmpFirstName,_tmpLastName,_tmpLocation,_tmpEmail,_tmpStatus,_tmpCreatedAt,_tmpReviewedAt,_tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun listAll(tenantId: String): List<RecordAccessRequestEntity> {
    val _sql: String = "SELECT * FROM record_access_requests WHERE tenantId = ? ORDER BY createdAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfListingId: Int = getColumnIndexOrThrow(_stmt, "listingId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfAircraftRegistration: Int = getColumnIndexOrThrow(_stmt,
            "aircraftRegistration")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfReviewedAt: Int = getColumnIndexOrThrow(_stmt, "reviewedAt")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<RecordAccessRequestEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecordAccessRequestEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpListingId: String
          _tmpListingId = _stmt.getText(_columnIndexOfListingId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpAircraftRegistration: String
          _tmpAircraftRegistration = _stmt.getText(_columnIndexOfAircraftRegistration)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpLocation: String
          _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpReviewedAt: String
          _tmpReviewedAt = _stmt.getText(_columnIndexOfReviewedAt)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          _item = RecordAccessRequestEntity(_tmpId,_tmpTenantId,_tmpListingId,_tmpAircraftId,_tmpAircraftRegistration,_tmpFirstName,_tmpLastName,_tmpLocation,_tmpEmail,_tmpStatus,_tmpCreatedAt,_tmpReviewedAt,_tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getById(tenantId: String, id: String): RecordAccessRequestEntity?  {
    val _sql: String = "SELECT * FROM record_access_requests WHERE tenantId = ? AND id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfListingId: Int = getColumnIndexOrThrow(_stmt, "listingId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfAircraftRegistration: Int = getColumnIndexOrThrow(_stmt,
            "aircraftRegistration")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfReviewedAt: Int = getColumnIndexOrThrow(_stmt, "reviewedAt")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: RecordAccessRequestEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpListingId: String
          _tmpListingId = _stmt.getText(_columnIndexOfListingId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpAircraftRegistration: String
          _tmpAircraftRegistration = _stmt.getText(_columnIndexOfAircraftRegistration)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpLocation: String
          _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpReviewedAt: String
          _tmpReviewedAt = _stmt.getText(_columnIndexOfReviewedAt)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          _result = RecordAccessRequestEntity(_tmpId,_tmpTenantId,_tmpListingId,_tmpAircraftId,_tmpAircraftRegistration,_tmpFirstName,_tmpLastName,_tmpLocation,_tmpEmail,_tmpStatus,_tmpCreatedAt,_tmpReviewedAt,_tmpSyncState)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(tenantId: String, id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM record_access_requests WHERE tenantId = ? AND id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tenantId)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
