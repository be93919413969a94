/*
 * Stores and reads `outbox` rows for OutboxEntity through the given RoomDatabase. The two adapters
 * built in init turn an entity into bound parameters for an insert or for an update keyed by
 * idempotencyKey. Each query method prepares its own statement, binds the tenant or key, maps rows
 * back to OutboxEntity, and closes the statement in a finally block. Writes run through
 * performSuspending inside a write transaction and one-shot reads run read-only. observeAll and
 * observeCount instead return Flows from createFlow that re-run their query when the outbox table
 * is invalidated. Every list and count query is scoped by tenantId, while get and delete address
 * one row by idempotencyKey alone.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.AirframeTypeConverters
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.entity.OutboxEntity

@Suppress("ktlint", "KotlinUnnecessaryFullyQualifiedName", "detekt", "UNCHECKED_CAST", "DEPRECATION", "IMPLICIT_CAST_TO_ANY", "IMPLICIT_NOTHING_TYPE_ARGUMENT_IN_RETURN_POSITION", "NAME_SHADOWING", "REDUNDANT_NULLABLE", "REDUNDANT_PROJECTION", "REDUNDANT_UNCHECKED_CAST", "RedundantVisibilityModifier", "UnusedImport")
public class OutboxDao_Impl(
  __db: RoomDatabase,
) : OutboxDao {
  /**
   * Source of connections for every method here; each call borrows a connection through
   * performSuspending or createFlow rather than holding one.
   */
  private val __db: RoomDatabase

  /**
   * One instance serves both directions of the opType mapping: outboxOpToString on write and
   * stringToOutboxOp on read.
   */
  private val __airframeTypeConverters: AirframeTypeConverters = AirframeTypeConverters()

  /**
   * Built once in init and reused by every insert call; it carries the SQL text and the
   * column-by-column binding.
   */
  private val __insertAdapterOfOutboxEntity: EntityInsertAdapter<OutboxEntity>

  /**
   * Built once in init and used by update; the same adapter type would also serve deletes, but
   * only the update query is defined here.
   */
  private val __updateAdapterOfOutboxEntity: EntityDeleteOrUpdateAdapter<OutboxEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfOutboxEntity = object : EntityInsertAdapter<OutboxEntity>() {
      // With OR ABORT, a row that breaks a table constraint aborts this statement and the insert
      // call throws; nothing is replaced or skipped silently.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `outbox` (`idempotencyKey`,`tenantId`,`opType`,`payloadJson`,`targetLocalId`,`attempts`,`createdAt`,`lastError`) VALUES (?,?,?,?,?,?,?,?)"

      // Parameter indices are 1-based and follow the column list in the query above, so reordering
      // either one without the other shifts values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: OutboxEntity) {
        statement.bindText(1, entity.idempotencyKey)
        statement.bindText(2, entity.tenantId)
        // opType is stored as text, so the queries below that compare opType to a literal depend
        // on the exact text this converter produces.
        statement.bindText(3, __airframeTypeConverters.outboxOpToString(entity.opType))
        statement.bindText(4, entity.payloadJson)
        statement.bindText(5, entity.targetLocalId)
        // attempts is an Int on the entity but is bound as a Long, and the readers narrow it back
        // with toInt().
        statement.bindLong(6, entity.attempts.toLong())
        statement.bindLong(7, entity.createdAt)
        // Copied into a local so the null check and the bind see the same value. A null lastError
        // becomes SQL NULL rather than text, which pendingOldestFirst treats as pending.
        val _tmpLastError: String? = entity.lastError
        if (_tmpLastError == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpLastError)
        }
      }
    }
    this.__updateAdapterOfOutboxEntity = object : EntityDeleteOrUpdateAdapter<OutboxEntity>() {
      // Every column is rewritten, and the row is found by its current idempotencyKey. An entity
      // whose key matches no row changes zero rows and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `outbox` SET `idempotencyKey` = ?,`tenantId` = ?,`opType` = ?,`payloadJson` = ?,`targetLocalId` = ?,`attempts` = ?,`createdAt` = ?,`lastError` = ? WHERE `idempotencyKey` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: OutboxEntity) {
        // Parameters 1 to 8 bind the same way as the insert adapter, so both adapters must change
        // together if a column is added.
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
        // The ninth parameter fills the WHERE clause, so the key is both written and matched. For
        // example, key "k1" updates the row whose key is "k1" and leaves that key unchanged.
        statement.bindText(9, entity.idempotencyKey)
      }
    }
  }

  /**
   * performSuspending(db, isReadOnly = false, inTransaction = true) runs the insert on a writable
   * connection inside a transaction; constraint failures surface here as exceptions.
   */
  public override suspend fun insert(entity: OutboxEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOutboxEntity.insert(_connection, entity)
  }

  /**
   * The row count returned by handle is discarded, so callers cannot tell whether a row was
   * actually updated.
   */
  public override suspend fun update(entity: OutboxEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfOutboxEntity.handle(_connection, entity)
  }

  /**
   * Returns every row for the tenant ordered by createdAt. The list is rebuilt from scratch on
   * each emission, so collectors always receive a full snapshot.
   */
  public override fun observeAll(tenantId: String): Flow<List<OutboxEntity>> {
    val _sql: String = "SELECT * FROM outbox WHERE tenantId = ? ORDER BY createdAt ASC"
    // The "outbox" table name is what createFlow watches; any write to that table, for any tenant,
    // triggers a re-query and a new emission.
    return createFlow(__db, false, arrayOf("outbox")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // Indices are looked up by name because the query uses SELECT *. A renamed or missing
        // column throws here before any row is read.
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfOpType: Int = getColumnIndexOrThrow(_stmt, "opType")
        val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payloadJson")
        val _columnIndexOfTargetLocalId: Int = getColumnIndexOrThrow(_stmt, "targetLocalId")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _result: MutableList<OutboxEntity> = mutableListOf()
        // step() returns false once rows are exhausted, so a tenant with no rows yields an empty
        // list rather than null.
        while (_stmt.step()) {
          val _item: OutboxEntity
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpOpType: OutboxOp
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfOpType)
          // Text that stringToOutboxOp does not recognise is handled by the converter; this loop
          // adds no fallback of its own.
          _tmpOpType = __airframeTypeConverters.stringToOutboxOp(_tmp)
          val _tmpPayloadJson: String
          _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
          val _tmpTargetLocalId: String
          _tmpTargetLocalId = _stmt.getText(_columnIndexOfTargetLocalId)
          val _tmpAttempts: Int
          // Reads the Long written by the bind and narrows it to Int to match the entity field.
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // isNull must be checked before getText, because a NULL column would otherwise not map
          // to a null lastError.
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          // Constructor arguments are positional, so their order must match OutboxEntity's
          // parameter order exactly.
          _item = OutboxEntity(_tmpIdempotencyKey,_tmpTenantId,_tmpOpType,_tmpPayloadJson,_tmpTargetLocalId,_tmpAttempts,_tmpCreatedAt,_tmpLastError)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when column lookup or conversion throws
        // partway through the rows.
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a row by idempotencyKey with no tenant filter, so the key alone identifies the row
   * here.
   */
  public override suspend fun get(key: String): OutboxEntity? {
    val _sql: String = "SELECT * FROM outbox WHERE idempotencyKey = ? LIMIT 1"
    // Read-only and outside a transaction: performSuspending(db, isReadOnly = true, inTransaction
    // = false).
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfOpType: Int = getColumnIndexOrThrow(_stmt, "opType")
        val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payloadJson")
        val _columnIndexOfTargetLocalId: Int = getColumnIndexOrThrow(_stmt, "targetLocalId")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _result: OutboxEntity?
        if (_stmt.step()) {
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpOpType: OutboxOp
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfOpType)
          _tmpOpType = __airframeTypeConverters.stringToOutboxOp(_tmp)
          val _tmpPayloadJson: String
          _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
          val _tmpTargetLocalId: String
          _tmpTargetLocalId = _stmt.getText(_columnIndexOfTargetLocalId)
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          _result = OutboxEntity(_tmpIdempotencyKey,_tmpTenantId,_tmpOpType,_tmpPayloadJson,_tmpTargetLocalId,_tmpAttempts,_tmpCreatedAt,_tmpLastError)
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
   * Emits the tenant's row count and re-emits whenever the outbox table changes, even when the
   * count itself stays the same.
   */
  public override fun observeCount(tenantId: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM outbox WHERE tenantId = ?"
    return createFlow(__db, false, arrayOf("outbox")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _result: Int
        // COUNT(*) always yields exactly one row, so step() succeeds and column 0 holds the count;
        // for example, three rows for the tenant give 3.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // A fallback for a step that returns no row; with COUNT(*) it gives 0, the same value an
          // empty table produces.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun oldestFirst(tenantId: String): List<OutboxEntity> {
    // idempotencyKey breaks ties between equal createdAt values, so two rows created in the same
    // instant always come back in a repeatable order.
    val _sql: String = "SELECT * FROM outbox WHERE tenantId = ? ORDER BY createdAt ASC, idempotencyKey ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfOpType: Int = getColumnIndexOrThrow(_stmt, "opType")
        val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payloadJson")
        val _columnIndexOfTargetLocalId: Int = getColumnIndexOrThrow(_stmt, "targetLocalId")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _result: MutableList<OutboxEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OutboxEntity
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpOpType: OutboxOp
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfOpType)
          _tmpOpType = __airframeTypeConverters.stringToOutboxOp(_tmp)
          val _tmpPayloadJson: String
          _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
          val _tmpTargetLocalId: String
          _tmpTargetLocalId = _stmt.getText(_columnIndexOfTargetLocalId)
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          _item = OutboxEntity(_tmpIdempotencyKey,_tmpTenantId,_tmpOpType,_tmpPayloadJson,_tmpTargetLocalId,_tmpAttempts,_tmpCreatedAt,_tmpLastError)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun pendingOldestFirst(tenantId: String): List<OutboxEntity> {
    // A row counts as pending when lastError is NULL or the empty string. For example, with d
    // (createdAt 50, NULL), a (100, NULL), b (100, "timeout") and c (100, ""), the result is d, a,
    // c, and b is left out.
    val _sql: String = """
        |
        |        SELECT * FROM outbox
        |        WHERE tenantId = ? AND (lastError IS NULL OR lastError = '')
        |        ORDER BY createdAt ASC, idempotencyKey ASC
        |        
        """.trimMargin()
    // trimMargin strips the leading '|' margins; the blank first and last lines that remain are
    // only whitespace to SQLite.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfOpType: Int = getColumnIndexOrThrow(_stmt, "opType")
        val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payloadJson")
        val _columnIndexOfTargetLocalId: Int = getColumnIndexOrThrow(_stmt, "targetLocalId")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _result: MutableList<OutboxEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OutboxEntity
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpOpType: OutboxOp
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfOpType)
          _tmpOpType = __airframeTypeConverters.stringToOutboxOp(_tmp)
          val _tmpPayloadJson: String
          _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
          val _tmpTargetLocalId: String
          _tmpTargetLocalId = _stmt.getText(_columnIndexOfTargetLocalId)
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          _item = OutboxEntity(_tmpIdempotencyKey,_tmpTenantId,_tmpOpType,_tmpPayloadJson,_tmpTargetLocalId,_tmpAttempts,_tmpCreatedAt,_tmpLastError)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The one-shot counterpart of observeCount; it runs the same query once in read-only mode and
   * returns a plain Int.
   */
  public override suspend fun count(tenantId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM outbox WHERE tenantId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _result: Int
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
   * Returns the newest CREATE_FLIGHT entry for one target within the tenant, or null when none
   * exists.
   */
  public override suspend fun getCreateFlightForTarget(tenantId: String, targetLocalId: String): OutboxEntity? {
    // The opType literal is compared as stored text, and ORDER BY createdAt DESC with LIMIT 1
    // keeps only the most recent match.
    val _sql: String = """
        |
        |        SELECT * FROM outbox
        |        WHERE tenantId = ? AND targetLocalId = ? AND opType = 'CREATE_FLIGHT'
        |        ORDER BY createdAt DESC
        |        LIMIT 1
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // Parameters follow their order in the WHERE clause: 1 is tenantId and 2 is targetLocalId.
        _argIndex = 2
        _stmt.bindText(_argIndex, targetLocalId)
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfOpType: Int = getColumnIndexOrThrow(_stmt, "opType")
        val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payloadJson")
        val _columnIndexOfTargetLocalId: Int = getColumnIndexOrThrow(_stmt, "targetLocalId")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _result: OutboxEntity?
        if (_stmt.step()) {
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpOpType: OutboxOp
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfOpType)
          _tmpOpType = __airframeTypeConverters.stringToOutboxOp(_tmp)
          val _tmpPayloadJson: String
          _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
          val _tmpTargetLocalId: String
          _tmpTargetLocalId = _stmt.getText(_columnIndexOfTargetLocalId)
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          _result = OutboxEntity(_tmpIdempotencyKey,_tmpTenantId,_tmpOpType,_tmpPayloadJson,_tmpTargetLocalId,_tmpAttempts,_tmpCreatedAt,_tmpLastError)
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
   * Returns the newest CREATE_RESERVATION entry for one target within the tenant, or null when
   * none exists.
   */
  public override suspend fun getCreateReservationForTarget(tenantId: String, targetLocalId: String): OutboxEntity? {
    // Differs from getCreateFlightForTarget only in the opType literal, so a change to one query's
    // shape should be mirrored in the other.
    val _sql: String = """
        |
        |        SELECT * FROM outbox
        |        WHERE tenantId = ? AND targetLocalId = ? AND opType = 'CREATE_RESERVATION'
        |        ORDER BY createdAt DESC
        |        LIMIT 1
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, targetLocalId)
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfOpType: Int = getColumnIndexOrThrow(_stmt, "opType")
        val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payloadJson")
        val _columnIndexOfTargetLocalId: Int = getColumnIndexOrThrow(_stmt, "targetLocalId")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _result: OutboxEntity?
        if (_stmt.step()) {
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpOpType: OutboxOp
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfOpType)
          _tmpOpType = __airframeTypeConverters.stringToOutboxOp(_tmp)
          val _tmpPayloadJson: String
          _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
          val _tmpTargetLocalId: String
          _tmpTargetLocalId = _stmt.getText(_columnIndexOfTargetLocalId)
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          _result = OutboxEntity(_tmpIdempotencyKey,_tmpTenantId,_tmpOpType,_tmpPayloadJson,_tmpTargetLocalId,_tmpAttempts,_tmpCreatedAt,_tmpLastError)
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
   * Removes a row by idempotencyKey alone. A key that matches no row deletes nothing and raises no
   * error.
   */
  public override suspend fun delete(key: String) {
    val _sql: String = "DELETE FROM outbox WHERE idempotencyKey = ?"
    // Runs in a write transaction like insert and update, so the outbox invalidation reaches
    // observeAll and observeCount.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // For a DELETE a single step runs the statement to completion; its Boolean result is not
        // used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * An empty list means the database supplies no converter instances to this class, which builds
     * its own AirframeTypeConverters above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
