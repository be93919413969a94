package uk.velmeno.companion.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.PilotConflictEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PilotConflictDao_Impl(
  __db: RoomDatabase,
) : PilotConflictDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPilotConflictEntity: EntityInsertAdapter<PilotConflictEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPilotConflictEntity = object : EntityInsertAdapter<PilotConflictEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pilot_conflicts` (`localId`,`tenantId`,`serverId`,`name`,`email`,`role`,`licence`,`medicalExpiry`,`version`,`idempotencyKey`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PilotConflictEntity) {
        statement.bindText(1, entity.localId)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.serverId)
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.email)
        statement.bindText(6, entity.role)
        statement.bindText(7, entity.licence)
        val _tmpMedicalExpiry: String? = entity.medicalExpiry
        if (_tmpMedicalExpiry == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMedicalExpiry)
        }
        statement.bindLong(9, entity.version.toLong())
        statement.bindText(10, entity.idempotencyKey)
      }
    }
  }

  public override suspend fun upsert(entity: PilotConflictEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPilotConflictEntity.insert(_connection, entity)
  }

  public override fun observe(tenantId: String, localId: String): Flow<PilotConflictEntity?> {
    val _sql: String = "SELECT * FROM pilot_conflicts WHERE tenantId = ? AND localId = ?"
    return createFlow(__db, false, arrayOf("pilot_conflicts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, tenantId)
        _stmt.bindText(2, localId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfLicence: Int = getColumnIndexOrThrow(_stmt, "licence")
        val _columnIndexOfMedicalExpiry: Int = getColumnIndexOrThrow(_stmt, "medicalExpiry")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _result: PilotConflictEntity?
        if (_stmt.step()) {
          val _tmpLocalId: String
          _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpServerId: String
          _tmpServerId = _stmt.getText(_columnIndexOfServerId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpLicence: String
          _tmpLicence = _stmt.getText(_columnIndexOfLicence)
          val _tmpMedicalExpiry: String?
          if (_stmt.isNull(_columnIndexOfMedicalExpiry)) {
            _tmpMedicalExpiry = null
          } else {
            _tmpMedicalExpiry = _stmt.getText(_columnIndexOfMedicalExpiry)
          }
          val _tmpVersion: Int
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion).toInt()
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          _result = PilotConflictEntity(_tmpLocalId,_tmpTenantId,_tmpServerId,_tmpName,_tmpEmail,_tmpRole,_tmpLicence,_tmpMedicalExpiry,_tmpVersion,_tmpIdempotencyKey)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun get(tenantId: String, localId: String): PilotConflictEntity? {
    val _sql: String = "SELECT * FROM pilot_conflicts WHERE tenantId = ? AND localId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, tenantId)
        _stmt.bindText(2, localId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfLicence: Int = getColumnIndexOrThrow(_stmt, "licence")
        val _columnIndexOfMedicalExpiry: Int = getColumnIndexOrThrow(_stmt, "medicalExpiry")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _result: PilotConflictEntity?
        if (_stmt.step()) {
          val _tmpLocalId: String
          _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpServerId: String
          _tmpServerId = _stmt.getText(_columnIndexOfServerId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpLicence: String
          _tmpLicence = _stmt.getText(_columnIndexOfLicence)
          val _tmpMedicalExpiry: String?
          if (_stmt.isNull(_columnIndexOfMedicalExpiry)) {
            _tmpMedicalExpiry = null
          } else {
            _tmpMedicalExpiry = _stmt.getText(_columnIndexOfMedicalExpiry)
          }
          val _tmpVersion: Int
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion).toInt()
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          _result = PilotConflictEntity(_tmpLocalId,_tmpTenantId,_tmpServerId,_tmpName,_tmpEmail,_tmpRole,_tmpLicence,_tmpMedicalExpiry,_tmpVersion,_tmpIdempotencyKey)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(localId: String) {
    val _sql: String = "DELETE FROM pilot_conflicts WHERE localId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, localId)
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
