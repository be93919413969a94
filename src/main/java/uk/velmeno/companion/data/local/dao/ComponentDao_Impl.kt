package uk.velmeno.companion.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.ComponentEntity
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ComponentDao_Impl(
  __db: RoomDatabase,
) : ComponentDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfComponentEntity: EntityInsertAdapter<ComponentEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfComponentEntity = object : EntityInsertAdapter<ComponentEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `components` (`id`,`tenantId`,`aircraftId`,`name`,`partNo`,`serial`,`fittedDate`,`lifeBasis`,`lifeLimitMinutes`,`hoursAtInstallMinutes`,`currentBasisMinutes`,`componentLogId`,`lifeUsedPct`,`status`,`kind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ComponentEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.aircraftId)
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.partNo)
        statement.bindText(6, entity.serial)
        val _tmpFittedDate: String? = entity.fittedDate
        if (_tmpFittedDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpFittedDate)
        }
        statement.bindText(8, entity.lifeBasis)
        statement.bindLong(9, entity.lifeLimitMinutes.toLong())
        statement.bindLong(10, entity.hoursAtInstallMinutes.toLong())
        statement.bindLong(11, entity.currentBasisMinutes.toLong())
        statement.bindText(12, entity.componentLogId)
        statement.bindLong(13, entity.lifeUsedPct.toLong())
        statement.bindText(14, entity.status)
        statement.bindText(15, entity.kind)
      }
    }
  }

  public override suspend fun upsert(entities: List<ComponentEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfComponentEntity.insert(_connection, entities)
  }

  public override fun observeAll(tenantId: String): Flow<List<ComponentEntity>> {
    val _sql: String = "SELECT * FROM components WHERE tenantId = ? ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("components")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPartNo: Int = getColumnIndexOrThrow(_stmt, "partNo")
        val _columnIndexOfSerial: Int = getColumnIndexOrThrow(_stmt, "serial")
        val _columnIndexOfFittedDate: Int = getColumnIndexOrThrow(_stmt, "fittedDate")
        val _columnIndexOfLifeBasis: Int = getColumnIndexOrThrow(_stmt, "lifeBasis")
        val _columnIndexOfLifeLimitMinutes: Int = getColumnIndexOrThrow(_stmt, "lifeLimitMinutes")
        val _columnIndexOfHoursAtInstallMinutes: Int = getColumnIndexOrThrow(_stmt,
            "hoursAtInstallMinutes")
        val _columnIndexOfCurrentBasisMinutes: Int = getColumnIndexOrThrow(_stmt,
            "currentBasisMinutes")
        val _columnIndexOfComponentLogId: Int = getColumnIndexOrThrow(_stmt, "componentLogId")
        val _columnIndexOfLifeUsedPct: Int = getColumnIndexOrThrow(_stmt, "lifeUsedPct")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _result: MutableList<ComponentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ComponentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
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
          val _tmpLifeLimitMinutes: Int
          _tmpLifeLimitMinutes = _stmt.getLong(_columnIndexOfLifeLimitMinutes).toInt()
          val _tmpHoursAtInstallMinutes: Int
          _tmpHoursAtInstallMinutes = _stmt.getLong(_columnIndexOfHoursAtInstallMinutes).toInt()
          val _tmpCurrentBasisMinutes: Int
          _tmpCurrentBasisMinutes = _stmt.getLong(_columnIndexOfCurrentBasisMinutes).toInt()
          val _tmpComponentLogId: String
          _tmpComponentLogId = _stmt.getText(_columnIndexOfComponentLogId)
          val _tmpLifeUsedPct: Int
          _tmpLifeUsedPct = _stmt.getLong(_columnIndexOfLifeUsedPct).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          _item = ComponentEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpName,_tmpPartNo,_tmpSerial,_tmpFittedDate,_tmpLifeBasis,_tmpLifeLimitMinutes,_tmpHoursAtInstallMinutes,_tmpCurrentBasisMinutes,_tmpComponentLogId,_tmpLifeUsedPct,_tmpStatus,_tmpKind)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeForAircraft(tenantId: String, aircraftId: String):
      Flow<List<ComponentEntity>> {
    val _sql: String =
        "SELECT * FROM components WHERE tenantId = ? AND aircraftId = ? ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("components")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, aircraftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPartNo: Int = getColumnIndexOrThrow(_stmt, "partNo")
        val _columnIndexOfSerial: Int = getColumnIndexOrThrow(_stmt, "serial")
        val _columnIndexOfFittedDate: Int = getColumnIndexOrThrow(_stmt, "fittedDate")
        val _columnIndexOfLifeBasis: Int = getColumnIndexOrThrow(_stmt, "lifeBasis")
        val _columnIndexOfLifeLimitMinutes: Int = getColumnIndexOrThrow(_stmt, "lifeLimitMinutes")
        val _columnIndexOfHoursAtInstallMinutes: Int = getColumnIndexOrThrow(_stmt,
            "hoursAtInstallMinutes")
        val _columnIndexOfCurrentBasisMinutes: Int = getColumnIndexOrThrow(_stmt,
            "currentBasisMinutes")
        val _columnIndexOfComponentLogId: Int = getColumnIndexOrThrow(_stmt, "componentLogId")
        val _columnIndexOfLifeUsedPct: Int = getColumnIndexOrThrow(_stmt, "lifeUsedPct")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _result: MutableList<ComponentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ComponentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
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
          val _tmpLifeLimitMinutes: Int
          _tmpLifeLimitMinutes = _stmt.getLong(_columnIndexOfLifeLimitMinutes).toInt()
          val _tmpHoursAtInstallMinutes: Int
          _tmpHoursAtInstallMinutes = _stmt.getLong(_columnIndexOfHoursAtInstallMinutes).toInt()
          val _tmpCurrentBasisMinutes: Int
          _tmpCurrentBasisMinutes = _stmt.getLong(_columnIndexOfCurrentBasisMinutes).toInt()
          val _tmpComponentLogId: String
          _tmpComponentLogId = _stmt.getText(_columnIndexOfComponentLogId)
          val _tmpLifeUsedPct: Int
          _tmpLifeUsedPct = _stmt.getLong(_columnIndexOfLifeUsedPct).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          _item = ComponentEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpName,_tmpPartNo,_tmpSerial,_tmpFittedDate,_tmpLifeBasis,_tmpLifeLimitMinutes,_tmpHoursAtInstallMinutes,_tmpCurrentBasisMinutes,_tmpComponentLogId,_tmpLifeUsedPct,_tmpStatus,_tmpKind)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun listForAircraft(tenantId: String, aircraftId: String):
      List<ComponentEntity> {
    val _sql: String =
        "SELECT * FROM components WHERE tenantId = ? AND aircraftId = ? ORDER BY name ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, aircraftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPartNo: Int = getColumnIndexOrThrow(_stmt, "partNo")
        val _columnIndexOfSerial: Int = getColumnIndexOrThrow(_stmt, "serial")
        val _columnIndexOfFittedDate: Int = getColumnIndexOrThrow(_stmt, "fittedDate")
        val _columnIndexOfLifeBasis: Int = getColumnIndexOrThrow(_stmt, "lifeBasis")
        val _columnIndexOfLifeLimitMinutes: Int = getColumnIndexOrThrow(_stmt, "lifeLimitMinutes")
        val _columnIndexOfHoursAtInstallMinutes: Int = getColumnIndexOrThrow(_stmt,
            "hoursAtInstallMinutes")
        val _columnIndexOfCurrentBasisMinutes: Int = getColumnIndexOrThrow(_stmt,
            "currentBasisMinutes")
        val _columnIndexOfComponentLogId: Int = getColumnIndexOrThrow(_stmt, "componentLogId")
        val _columnIndexOfLifeUsedPct: Int = getColumnIndexOrThrow(_stmt, "lifeUsedPct")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _result: MutableList<ComponentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ComponentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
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
          val _tmpLifeLimitMinutes: Int
          _tmpLifeLimitMinutes = _stmt.getLong(_columnIndexOfLifeLimitMinutes).toInt()
          val _tmpHoursAtInstallMinutes: Int
          _tmpHoursAtInstallMinutes = _stmt.getLong(_columnIndexOfHoursAtInstallMinutes).toInt()
          val _tmpCurrentBasisMinutes: Int
          _tmpCurrentBasisMinutes = _stmt.getLong(_columnIndexOfCurrentBasisMinutes).toInt()
          val _tmpComponentLogId: String
          _tmpComponentLogId = _stmt.getText(_columnIndexOfComponentLogId)
          val _tmpLifeUsedPct: Int
          _tmpLifeUsedPct = _stmt.getLong(_columnIndexOfLifeUsedPct).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          _item = ComponentEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpName,_tmpPartNo,_tmpSerial,_tmpFittedDate,_tmpLifeBasis,_tmpLifeLimitMinutes,_tmpHoursAtInstallMinutes,_tmpCurrentBasisMinutes,_tmpComponentLogId,_tmpLifeUsedPct,_tmpStatus,_tmpKind)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(tenantId: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM components WHERE tenantId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tenantId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
