/*
 * Implements the workspace settings DAO against a RoomDatabase by binding and reading SQLite
 * statements directly. Writes go through one shared insert adapter whose INSERT OR REPLACE
 * statement binds six columns in a fixed order, with the two flags stored as 1 or 0. Both reads
 * run the same single-row query, map the six columns back into an entity and return null when
 * nothing matches. observe wraps this in a Flow that is re-run when workspace_settings changes,
 * while get runs it once.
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
import uk.velmeno.companion.data.local.entity.WorkspaceSettingsEntity

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class WorkspaceSettingsDao_Impl(
  __db: RoomDatabase,
) : WorkspaceSettingsDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * The column order in the SQL must match bind indexes 1 to 6 below, so adding a column means
   * changing both together.
   */
  private val __insertAdapterOfWorkspaceSettingsEntity: EntityInsertAdapter<WorkspaceSettingsEntity> = object : EntityInsertAdapter<WorkspaceSettingsEntity>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `workspace_settings` (`tenantId`,`authority`,`reminderDays`,`reminderHours`,`fuelHandoverTrackingEnabled`,`safetyManagementEnabled`) VALUES (?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: WorkspaceSettingsEntity) {
      statement.bindText(1, entity.tenantId)
      statement.bindText(2, entity.authority)
      statement.bindLong(3, entity.reminderDays.toLong())
      statement.bindLong(4, entity.reminderHours.toLong())
      // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; the readers
      // turn them back into booleans.
      val _tmp: Int = if (entity.fuelHandoverTrackingEnabled) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      val _tmp_1: Int = if (entity.safetyManagementEnabled) 1 else 0
      statement.bindLong(6, _tmp_1.toLong())
    }
  }

  /**
   * Runs as a write, not read-only, inside a transaction; a row that conflicts on a key is
   * replaced instead of failing the insert.
   */
  public override suspend fun upsert(entity: WorkspaceSettingsEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWorkspaceSettingsEntity.insert(_connection, entity)
  }

  public override fun observe(tenantId: String): Flow<WorkspaceSettingsEntity?> {
    val _sql: String = "SELECT * FROM workspace_settings WHERE tenantId = ? LIMIT 1"
    // The table list decides which invalidations re-run this block: any write to
    // workspace_settings, even for another tenant, makes the flow query again.
    return createFlow(__db, false, arrayOf("workspace_settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // Indexes are looked up by name instead of assumed, so the mapping holds whatever order
        // SELECT * returns; a missing column throws instead of reading the wrong slot.
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAuthority: Int = getColumnIndexOrThrow(_stmt, "authority")
        val _columnIndexOfReminderDays: Int = getColumnIndexOrThrow(_stmt, "reminderDays")
        val _columnIndexOfReminderHours: Int = getColumnIndexOrThrow(_stmt, "reminderHours")
        val _columnIndexOfFuelHandoverTrackingEnabled: Int = getColumnIndexOrThrow(_stmt, "fuelHandoverTrackingEnabled")
        val _columnIndexOfSafetyManagementEnabled: Int = getColumnIndexOrThrow(_stmt, "safetyManagementEnabled")
        // LIMIT 1 allows at most one row; when step finds none, as for an unknown tenantId, the
        // result is null, not an exception.
        val _result: WorkspaceSettingsEntity?
        if (_stmt.step()) {
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAuthority: String
          _tmpAuthority = _stmt.getText(_columnIndexOfAuthority)
          val _tmpReminderDays: Int
          // SQLite integers come back as Long and are narrowed with toInt, which keeps only the
          // low 32 bits.
          _tmpReminderDays = _stmt.getLong(_columnIndexOfReminderDays).toInt()
          val _tmpReminderHours: Int
          _tmpReminderHours = _stmt.getLong(_columnIndexOfReminderHours).toInt()
          val _tmpFuelHandoverTrackingEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFuelHandoverTrackingEnabled).toInt()
          // Any nonzero value counts as true: a stored 1 gives true, 0 gives false, and 2 would
          // also give true.
          _tmpFuelHandoverTrackingEnabled = _tmp != 0
          val _tmpSafetyManagementEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSafetyManagementEnabled).toInt()
          _tmpSafetyManagementEnabled = _tmp_1 != 0
          _result = WorkspaceSettingsEntity(_tmpTenantId,_tmpAuthority,_tmpReminderDays,_tmpReminderHours,_tmpFuelHandoverTrackingEnabled,_tmpSafetyManagementEnabled)
        } else {
          _result = null
        }
        return@createFlow _result
      } finally {
        // Closing in finally releases the statement even when binding, a column lookup or a read
        // throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun get(tenantId: String): WorkspaceSettingsEntity? {
    val _sql: String = "SELECT * FROM workspace_settings WHERE tenantId = ? LIMIT 1"
    // Read-only and outside a transaction; the row mapping below matches the one in observe.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAuthority: Int = getColumnIndexOrThrow(_stmt, "authority")
        val _columnIndexOfReminderDays: Int = getColumnIndexOrThrow(_stmt, "reminderDays")
        val _columnIndexOfReminderHours: Int = getColumnIndexOrThrow(_stmt, "reminderHours")
        val _columnIndexOfFuelHandoverTrackingEnabled: Int = getColumnIndexOrThrow(_stmt, "fuelHandoverTrackingEnabled")
        val _columnIndexOfSafetyManagementEnabled: Int = getColumnIndexOrThrow(_stmt, "safetyManagementEnabled")
        val _result: WorkspaceSettingsEntity?
        if (_stmt.step()) {
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAuthority: String
          _tmpAuthority = _stmt.getText(_columnIndexOfAuthority)
          val _tmpReminderDays: Int
          _tmpReminderDays = _stmt.getLong(_columnIndexOfReminderDays).toInt()
          val _tmpReminderHours: Int
          _tmpReminderHours = _stmt.getLong(_columnIndexOfReminderHours).toInt()
          val _tmpFuelHandoverTrackingEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFuelHandoverTrackingEnabled).toInt()
          _tmpFuelHandoverTrackingEnabled = _tmp != 0
          val _tmpSafetyManagementEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSafetyManagementEnabled).toInt()
          _tmpSafetyManagementEnabled = _tmp_1 != 0
          _result = WorkspaceSettingsEntity(_tmpTenantId,_tmpAuthority,_tmpReminderDays,_tmpReminderHours,_tmpFuelHandoverTrackingEnabled,_tmpSafetyManagementEnabled)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every field binds directly to a text or integer column, so no
     * type converter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
