package uk.velmeno.companion.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.ServiceBulletinEntity
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ServiceBulletinDao_Impl(
  __db: RoomDatabase,
) : ServiceBulletinDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfServiceBulletinEntity: EntityInsertAdapter<ServiceBulletinEntity>
      = object : EntityInsertAdapter<ServiceBulletinEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `service_bulletins` (`id`,`tenantId`,`aircraftId`,`componentScope`,`sourceKind`,`issuer`,`bulletinNumber`,`revision`,`title`,`issueDate`,`effectiveDate`,`mandatory`,`applicability`,`embodimentStatus`,`complianceDate`,`notes`,`fileIds`,`localFileUris`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ServiceBulletinEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.tenantId)
      statement.bindText(3, entity.aircraftId)
      statement.bindText(4, entity.componentScope)
      statement.bindText(5, entity.sourceKind)
      statement.bindText(6, entity.issuer)
      statement.bindText(7, entity.bulletinNumber)
      statement.bindText(8, entity.revision)
      statement.bindText(9, entity.title)
      statement.bindText(10, entity.issueDate)
      statement.bindText(11, entity.effectiveDate)
      val _tmpMandatory: Int? = entity.mandatory?.let { if (it) 1 else 0 }
      if (_tmpMandatory == null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, _tmpMandatory.toLong())
      }
      statement.bindText(13, entity.applicability)
      statement.bindText(14, entity.embodimentStatus)
      statement.bindText(15, entity.complianceDate)
      statement.bindText(16, entity.notes)
      statement.bindText(17, entity.fileIds)
      statement.bindText(18, entity.localFileUris)
    }
  }

  init {
    this.__db = __db
  }

  public override suspend fun upsert(rows: List<ServiceBulletinEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfServiceBulletinEntity.insert(_connection, rows)
  }

  public override fun observeForAircraft(tenantId: String, aircraftId: String):
      Flow<List<ServiceBulletinEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM service_bulletins
        |        WHERE tenantId = ? AND aircraftId = ?
        |        ORDER BY issueDate DESC, bulletinNumber ASC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("service_bulletins")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, aircraftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfComponentScope: Int = getColumnIndexOrThrow(_stmt, "componentScope")
        val _columnIndexOfSourceKind: Int = getColumnIndexOrThrow(_stmt, "sourceKind")
        val _columnIndexOfIssuer: Int = getColumnIndexOrThrow(_stmt, "issuer")
        val _columnIndexOfBulletinNumber: Int = getColumnIndexOrThrow(_stmt, "bulletinNumber")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
        val _columnIndexOfEffectiveDate: Int = getColumnIndexOrThrow(_stmt, "effectiveDate")
        val _columnIndexOfMandatory: Int = getColumnIndexOrThrow(_stmt, "mandatory")
        val _columnIndexOfApplicability: Int = getColumnIndexOrThrow(_stmt, "applicability")
        val _columnIndexOfEmbodimentStatus: Int = getColumnIndexOrThrow(_stmt, "embodimentStatus")
        val _columnIndexOfComplianceDate: Int = getColumnIndexOrThrow(_stmt, "complianceDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
        val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
        val _result: MutableList<ServiceBulletinEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ServiceBulletinEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpComponentScope: String
          _tmpComponentScope = _stmt.getText(_columnIndexOfComponentScope)
          val _tmpSourceKind: String
          _tmpSourceKind = _stmt.getText(_columnIndexOfSourceKind)
          val _tmpIssuer: String
          _tmpIssuer = _stmt.getText(_columnIndexOfIssuer)
          val _tmpBulletinNumber: String
          _tmpBulletinNumber = _stmt.getText(_columnIndexOfBulletinNumber)
          val _tmpRevision: String
          _tmpRevision = _stmt.getText(_columnIndexOfRevision)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIssueDate: String
          _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate)
          val _tmpEffectiveDate: String
          _tmpEffectiveDate = _stmt.getText(_columnIndexOfEffectiveDate)
          val _tmpMandatory: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfMandatory)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfMandatory).toInt()
          }
          _tmpMandatory = _tmp?.let { it != 0 }
          val _tmpApplicability: String
          _tmpApplicability = _stmt.getText(_columnIndexOfApplicability)
          val _tmpEmbodimentStatus: String
          _tmpEmbodimentStatus = _stmt.getText(_columnIndexOfEmbodimentStatus)
          val _tmpComplianceDate: String
          _tmpComplianceDate = _stmt.getText(_columnIndexOfComplianceDate)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpFileIds: String
          _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
          val _tmpLocalFileUris: String
          _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
          _item = ServiceBulletinEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpComponentScope,_tmpSourceKind,_tmpIssuer,_tmpBulletinNumber,_tmpRevision,_tmpTitle,_tmpIssueDate,_tmpEffectiveDate,_tmpMandatory,_tmpApplicability,_tmpEmbodimentStatus,_tmpComplianceDate,_tmpNotes,_tmpFileIds,_tmpLocalFileUris)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeAll(tenantId: String): Flow<List<ServiceBulletinEntity>> {
    val _sql: String = "SELECT * FROM service_bulletins WHERE tenantId = ? ORDER BY issueDate DESC"
    return createFlow(__db, false, arrayOf("service_bulletins")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfComponentScope: Int = getColumnIndexOrThrow(_stmt, "componentScope")
        val _columnIndexOfSourceKind: Int = getColumnIndexOrThrow(_stmt, "sourceKind")
        val _columnIndexOfIssuer: Int = getColumnIndexOrThrow(_stmt, "issuer")
        val _columnIndexOfBulletinNumber: Int = getColumnIndexOrThrow(_stmt, "bulletinNumber")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
        val _columnIndexOfEffectiveDate: Int = getColumnIndexOrThrow(_stmt, "effectiveDate")
        val _columnIndexOfMandatory: Int = getColumnIndexOrThrow(_stmt, "mandatory")
        val _columnIndexOfApplicability: Int = getColumnIndexOrThrow(_stmt, "applicability")
        val _columnIndexOfEmbodimentStatus: Int = getColumnIndexOrThrow(_stmt, "embodimentStatus")
        val _columnIndexOfComplianceDate: Int = getColumnIndexOrThrow(_stmt, "complianceDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
        val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
        val _result: MutableList<ServiceBulletinEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ServiceBulletinEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpComponentScope: String
          _tmpComponentScope = _stmt.getText(_columnIndexOfComponentScope)
          val _tmpSourceKind: String
          _tmpSourceKind = _stmt.getText(_columnIndexOfSourceKind)
          val _tmpIssuer: String
          _tmpIssuer = _stmt.getText(_columnIndexOfIssuer)
          val _tmpBulletinNumber: String
          _tmpBulletinNumber = _stmt.getText(_columnIndexOfBulletinNumber)
          val _tmpRevision: String
          _tmpRevision = _stmt.getText(_columnIndexOfRevision)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIssueDate: String
          _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate)
          val _tmpEffectiveDate: String
          _tmpEffectiveDate = _stmt.getText(_columnIndexOfEffectiveDate)
          val _tmpMandatory: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfMandatory)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfMandatory).toInt()
          }
          _tmpMandatory = _tmp?.let { it != 0 }
          val _tmpApplicability: String
          _tmpApplicability = _stmt.getText(_columnIndexOfApplicability)
          val _tmpEmbodimentStatus: String
          _tmpEmbodimentStatus = _stmt.getText(_columnIndexOfEmbodimentStatus)
          val _tmpComplianceDate: String
          _tmpComplianceDate = _stmt.getText(_columnIndexOfComplianceDate)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpFileIds: String
          _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
          val _tmpLocalFileUris: String
          _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
          _item = ServiceBulletinEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpComponentScope,_tmpSourceKind,_tmpIssuer,_tmpBulletinNumber,_tmpRevision,_tmpTitle,_tmpIssueDate,_tmpEffectiveDate,_tmpMandatory,_tmpApplicability,_tmpEmbodimentStatus,_tmpComplianceDate,_tmpNotes,_tmpFileIds,_tmpLocalFileUris)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun listAll(tenantId: String): List<ServiceBulletinEntity> {
    val _sql: String = "SELECT * FROM service_bulletins WHERE tenantId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfComponentScope: Int = getColumnIndexOrThrow(_stmt, "componentScope")
        val _columnIndexOfSourceKind: Int = getColumnIndexOrThrow(_stmt, "sourceKind")
        val _columnIndexOfIssuer: Int = getColumnIndexOrThrow(_stmt, "issuer")
        val _columnIndexOfBulletinNumber: Int = getColumnIndexOrThrow(_stmt, "bulletinNumber")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
        val _columnIndexOfEffectiveDate: Int = getColumnIndexOrThrow(_stmt, "effectiveDate")
        val _columnIndexOfMandatory: Int = getColumnIndexOrThrow(_stmt, "mandatory")
        val _columnIndexOfApplicability: Int = getColumnIndexOrThrow(_stmt, "applicability")
        val _columnIndexOfEmbodimentStatus: Int = getColumnIndexOrThrow(_stmt, "embodimentStatus")
        val _columnIndexOfComplianceDate: Int = getColumnIndexOrThrow(_stmt, "complianceDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
        val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
        val _result: MutableList<ServiceBulletinEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ServiceBulletinEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpComponentScope: String
          _tmpComponentScope = _stmt.getText(_columnIndexOfComponentScope)
          val _tmpSourceKind: String
          _tmpSourceKind = _stmt.getText(_columnIndexOfSourceKind)
          val _tmpIssuer: String
          _tmpIssuer = _stmt.getText(_columnIndexOfIssuer)
          val _tmpBulletinNumber: String
          _tmpBulletinNumber = _stmt.getText(_columnIndexOfBulletinNumber)
          val _tmpRevision: String
          _tmpRevision = _stmt.getText(_columnIndexOfRevision)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIssueDate: String
          _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate)
          val _tmpEffectiveDate: String
          _tmpEffectiveDate = _stmt.getText(_columnIndexOfEffectiveDate)
          val _tmpMandatory: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfMandatory)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfMandatory).toInt()
          }
          _tmpMandatory = _tmp?.let { it != 0 }
          val _tmpApplicability: String
          _tmpApplicability = _stmt.getText(_columnIndexOfApplicability)
          val _tmpEmbodimentStatus: String
          _tmpEmbodimentStatus = _stmt.getText(_columnIndexOfEmbodimentStatus)
          val _tmpComplianceDate: String
          _tmpComplianceDate = _stmt.getText(_columnIndexOfComplianceDate)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpFileIds: String
          _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
          val _tmpLocalFileUris: String
          _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
          _item = ServiceBulletinEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpComponentScope,_tmpSourceKind,_tmpIssuer,_tmpBulletinNumber,_tmpRevision,_tmpTitle,_tmpIssueDate,_tmpEffectiveDate,_tmpMandatory,_tmpApplicability,_tmpEmbodimentStatus,_tmpComplianceDate,_tmpNotes,_tmpFileIds,_tmpLocalFileUris)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(
    tenantId: String,
    id: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM service_bulletins WHERE tenantId = ? AND id = ?"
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

  public override suspend fun deleteExcept(tenantId: String, keepIds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM service_bulletins WHERE tenantId = ? AND id NOT IN (")
    val _inputSize: Int = keepIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        for (_item: String in keepIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
