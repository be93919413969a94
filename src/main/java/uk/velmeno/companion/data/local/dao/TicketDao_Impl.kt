/*
 * Stores support tickets, their messages and queued outbox writes in a local SQLite database
 * through Room, kept apart by tenant. Each write method opens a read-write transaction and passes
 * an entity to one of the statement adapters held as fields. Those adapters bind entity properties
 * to positional parameters in column order. Reads prepare a SELECT, bind the tenant and key
 * arguments, find column positions by name and rebuild entities row by row, converting syncState
 * between its enum and text through one shared converter instance. The observe methods return
 * Flows that rerun their query whenever Room reports a change to the named table, while the get
 * and list methods run once; enqueueWrite and replaceMessages wrap the superclass defaults in one
 * transaction so their writes commit or roll back together.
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
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.local.entity.TicketEntity
import uk.velmeno.companion.data.local.entity.TicketMessageEntity

/**
 * Implements the abstract TicketDao against the RoomDatabase passed in. Every query and write goes
 * through that database's connections, so this object holds no row state of its own.
 */
public class TicketDao_Impl(
  private val db: RoomDatabase,
) : TicketDao() {
  /**
   * One converter instance is shared by every bind and read in this class. Text written by
   * syncStateToString must be accepted by stringToSyncState, or tickets written here cannot be
   * read back by the observe and get methods.
   */
  private val airframeTypeConverters: AirframeTypeConverters = AirframeTypeConverters()

  private val insertTicketEntity: EntityInsertAdapter<TicketEntity> =
      object : EntityInsertAdapter<TicketEntity>() {
    // With INSERT OR ABORT, a row that clashes with an existing key or unique constraint makes the
    // insert fail with an exception rather than overwrite the stored row.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `tickets` (`localId`,`id`,`tenantId`,`subject`,`body`,`severity`,`status`,`syncState`,`lastActivityAt`) VALUES (?,?,?,?,?,?,?,?,?)"

    // Binds the nine parameters in the same order as the column list above. id is the only
    // nullable ticket field, so it is bound as SQL NULL when the entity has none.
    protected override fun bind(statement: SQLiteStatement, entity: TicketEntity) {
      statement.bindText(1, entity.localId)
      val _tmpId: String? = entity.id
      if (_tmpId == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpId)
      }
      statement.bindText(3, entity.tenantId)
      statement.bindText(4, entity.subject)
      statement.bindText(5, entity.body)
      statement.bindText(6, entity.severity)
      statement.bindText(7, entity.status)
      statement.bindText(8, airframeTypeConverters.syncStateToString(entity.syncState))
      statement.bindLong(9, entity.lastActivityAt)
    }
  }

  /**
   * Uses the same column list and binding as the insert adapter, but with INSERT OR REPLACE: on a
   * key or unique-constraint clash SQLite deletes the existing row and inserts this one, so every
   * column takes the entity's values rather than being merged.
   */
  private val upsertTicketEntity: EntityInsertAdapter<TicketEntity> =
      object : EntityInsertAdapter<TicketEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `tickets` (`localId`,`id`,`tenantId`,`subject`,`body`,`severity`,`status`,`syncState`,`lastActivityAt`) VALUES (?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: TicketEntity) {
      statement.bindText(1, entity.localId)
      val _tmpId: String? = entity.id
      if (_tmpId == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpId)
      }
      statement.bindText(3, entity.tenantId)
      statement.bindText(4, entity.subject)
      statement.bindText(5, entity.body)
      statement.bindText(6, entity.severity)
      statement.bindText(7, entity.status)
      statement.bindText(8, airframeTypeConverters.syncStateToString(entity.syncState))
      statement.bindLong(9, entity.lastActivityAt)
    }
  }

  /**
   * With OR ABORT, a clash on any key or unique constraint aborts the insert with an exception
   * instead of replacing the queued operation already stored.
   */
  private val insertOutboxEntity: EntityInsertAdapter<OutboxEntity> =
      object : EntityInsertAdapter<OutboxEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `outbox` (`idempotencyKey`,`tenantId`,`opType`,`payloadJson`,`targetLocalId`,`attempts`,`createdAt`,`lastError`) VALUES (?,?,?,?,?,?,?,?)"

    // opType is stored as text through the shared converter, attempts is widened from Int to Long
    // for bindLong, and lastError is the only nullable column, bound as NULL when absent.
    protected override fun bind(statement: SQLiteStatement, entity: OutboxEntity) {
      statement.bindText(1, entity.idempotencyKey)
      statement.bindText(2, entity.tenantId)
      statement.bindText(3, airframeTypeConverters.outboxOpToString(entity.opType))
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

  private val insertPendingMediaEntity: EntityInsertAdapter<PendingMediaEntity> =
      PendingMediaInsertAdapter()

  /**
   * Despite the field name, this adapter uses INSERT OR REPLACE, so upsertMessages overwrites any
   * stored message that clashes on a key or unique constraint instead of failing.
   */
  private val insertTicketMessageEntity: EntityInsertAdapter<TicketMessageEntity> =
      object : EntityInsertAdapter<TicketMessageEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `ticket_messages` (`id`,`tenantId`,`ticketLocalId`,`authorType`,`authorName`,`body`,`createdAt`) VALUES (?,?,?,?,?,?,?)"

    // createdAt is bound as text, not as a number like lastActivityAt for tickets, so ordering
    // messages by createdAt below is a text comparison.
    protected override fun bind(statement: SQLiteStatement, entity: TicketMessageEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.tenantId)
      statement.bindText(3, entity.ticketLocalId)
      statement.bindText(4, entity.authorType)
      statement.bindText(5, entity.authorName)
      statement.bindText(6, entity.body)
      statement.bindText(7, entity.createdAt)
    }
  }

  /**
   * With OR ABORT, a constraint clash caused by the new values throws. When no row has the
   * entity's localId, nothing changes and no error is raised. tenantId is written but is not used
   * to pick the row.
   */
  private val updateTicketEntity: EntityDeleteOrUpdateAdapter<TicketEntity> =
      object : EntityDeleteOrUpdateAdapter<TicketEntity>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `tickets` SET `localId` = ?,`id` = ?,`tenantId` = ?,`subject` = ?,`body` = ?,`severity` = ?,`status` = ?,`syncState` = ?,`lastActivityAt` = ? WHERE `localId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: TicketEntity) {
      statement.bindText(1, entity.localId)
      val _tmpId: String? = entity.id
      if (_tmpId == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpId)
      }
      statement.bindText(3, entity.tenantId)
      statement.bindText(4, entity.subject)
      statement.bindText(5, entity.body)
      statement.bindText(6, entity.severity)
      statement.bindText(7, entity.status)
      statement.bindText(8, airframeTypeConverters.syncStateToString(entity.syncState))
      statement.bindLong(9, entity.lastActivityAt)
      // Parameter 10 feeds WHERE localId = ?, so the row is found by the same localId that
      // parameter 1 writes back; localId therefore cannot be changed through update.
      statement.bindText(10, entity.localId)
    }
  }

  /**
   * performSuspending with isReadOnly false and inTransaction true runs the insert on a writer
   * connection inside its own transaction. An abort from the adapter reaches the caller as an
   * exception.
   */
  override suspend fun insert(entity: TicketEntity): Unit = performSuspending(db, false, true) { connection ->
      insertTicketEntity.insert(connection, entity)
  }

  /**
   * Uses the REPLACE adapter, so the same call both creates a ticket and overwrites an existing
   * one.
   */
  override suspend fun upsert(entity: TicketEntity): Unit = performSuspending(db, false, true) { connection ->
      upsertTicketEntity.insert(connection, entity)
  }

  override suspend fun insertOutbox(outbox: OutboxEntity): Unit = performSuspending(db, false, true) { connection ->
      insertOutboxEntity.insert(connection, outbox)
  }

  /**
   * The whole list is inserted inside one transaction. If any element fails, the earlier ones from
   * the same call are rolled back too; an empty list writes nothing.
   */
  override suspend fun insertMedia(media: List<PendingMediaEntity>): Unit = performSuspending(db, false, true) { connection ->
      insertPendingMediaEntity.insert(connection, media)
  }

  /**
   * Uses the same all-or-nothing transaction as insertMedia, and each message replaces any
   * clashing stored row.
   */
  override suspend fun upsertMessages(messages: List<TicketMessageEntity>): Unit = performSuspending(db, false, true) { connection ->
      insertTicketMessageEntity.insert(connection, messages)
  }

  /**
   * handle returns the number of rows changed, which is discarded here, so callers cannot tell
   * from this method whether a ticket with that localId existed.
   */
  override suspend fun update(entity: TicketEntity): Unit = performSuspending(db, false, true) { connection ->
      updateTicketEntity.handle(connection, entity)
  }

  // Runs the DAO's default implementation inside a single transaction.
  override suspend fun enqueueWrite(
    entity: TicketEntity,
    outbox: OutboxEntity,
    media: List<PendingMediaEntity>,
  ): Unit = performInTransactionSuspending(db) {
    // Calls the superclass body explicitly. performInTransactionSuspending opens the transaction
    // first, so the writes the default makes share it, and a thrown exception rolls all of them
    // back.
    super@TicketDao_Impl.enqueueWrite(entity, outbox, media)
  }

  override suspend fun replaceMessages(ticketLocalId: String, messages: List<TicketMessageEntity>): Unit =
      performInTransactionSuspending(db) {
    // Follows the same pattern as enqueueWrite. The default replaceMessages runs inside one
    // transaction, so its steps commit together or, if one throws, are all rolled back.
    super@TicketDao_Impl.replaceMessages(ticketLocalId, messages)
  }

  /**
   * Emits the tenant's tickets with the newest activity first, requerying on every change to the
   * tickets table. localId DESC breaks ties: two tickets both at lastActivityAt 1000 with localIds
   * "a" and "b" always come out as "b" then "a".
   */
  override fun observeAll(tenantId: String): Flow<List<TicketEntity>> {
    val _sql: String = "SELECT * FROM tickets WHERE tenantId = ? ORDER BY lastActivityAt DESC, localId DESC"
    // With inTransaction false, each emission runs the query once outside a transaction. Room's
    // invalidation tracker watches only the tables in this array, so a change to any other table
    // does not produce a new list.
    return createFlow(db, false, arrayOf("tickets")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter positions start at 1, matching the single ? in the WHERE clause.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // SELECT * leaves column order to the schema, so each position is looked up by name once
        // before the loop. A renamed or missing column throws here rather than reading the wrong
        // field.
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfLastActivityAt: Int = getColumnIndexOrThrow(_stmt, "lastActivityAt")
        val _result: MutableList<TicketEntity> = mutableListOf()
        // A query with no matching rows gives an empty list, never null.
        while (_stmt.step()) {
          val _item: TicketEntity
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
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpSeverity: String
          _tmpSeverity = _stmt.getText(_columnIndexOfSeverity)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          // Turns the stored text back into the SyncState enum with the same converter used when
          // binding.
          _tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpLastActivityAt: Long
          _tmpLastActivityAt = _stmt.getLong(_columnIndexOfLastActivityAt)
          // Arguments are passed by position, so they must follow TicketEntity's constructor
          // order.
          _item = TicketEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpSubject,_tmpBody,_tmpSeverity,_tmpStatus,_tmpSyncState,_tmpLastActivityAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or
        // conversion throws partway through the read.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the single matching ticket or null. It re-emits after any change to the tickets table,
   * including changes to other tickets, so collectors may receive an unchanged value again.
   */
  override fun observeByLocalId(tenantId: String, localId: String): Flow<TicketEntity?> {
    val _sql: String = "SELECT * FROM tickets WHERE tenantId = ? AND localId = ?"
    return createFlow(db, false, arrayOf("tickets")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, localId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfLastActivityAt: Int = getColumnIndexOrThrow(_stmt, "lastActivityAt")
        val _result: TicketEntity?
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
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpSeverity: String
          _tmpSeverity = _stmt.getText(_columnIndexOfSeverity)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpLastActivityAt: Long
          _tmpLastActivityAt = _stmt.getLong(_columnIndexOfLastActivityAt)
          _result = TicketEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpSubject,_tmpBody,_tmpSeverity,_tmpStatus,_tmpSyncState,_tmpLastActivityAt)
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
   * Runs the same query and mapping as observeByLocalId, but only once. isReadOnly true and
   * inTransaction false give a read-only connection without a transaction.
   */
  override suspend fun getByLocalId(tenantId: String, localId: String): TicketEntity? {
    val _sql: String = "SELECT * FROM tickets WHERE tenantId = ? AND localId = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, localId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfLastActivityAt: Int = getColumnIndexOrThrow(_stmt, "lastActivityAt")
        val _result: TicketEntity?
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
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpSeverity: String
          _tmpSeverity = _stmt.getText(_columnIndexOfSeverity)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpLastActivityAt: Long
          _tmpLastActivityAt = _stmt.getLong(_columnIndexOfLastActivityAt)
          _result = TicketEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpSubject,_tmpBody,_tmpSeverity,_tmpStatus,_tmpSyncState,_tmpLastActivityAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun getByServerId(tenantId: String, serverId: String): TicketEntity? {
    // In SQL, id = ? never matches a row whose id is NULL, so tickets without a server id can only
    // be found by localId. LIMIT 1 returns the first match if several rows share the id.
    val _sql: String = "SELECT * FROM tickets WHERE tenantId = ? AND id = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, serverId)
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _columnIndexOfLastActivityAt: Int = getColumnIndexOrThrow(_stmt, "lastActivityAt")
        val _result: TicketEntity?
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
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpSeverity: String
          _tmpSeverity = _stmt.getText(_columnIndexOfSeverity)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
          val _tmpLastActivityAt: Long
          _tmpLastActivityAt = _stmt.getLong(_columnIndexOfLastActivityAt)
          _result = TicketEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpSubject,_tmpBody,_tmpSeverity,_tmpStatus,_tmpSyncState,_tmpLastActivityAt)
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
   * Returns every message for the tenant across all tickets, oldest first. createdAt is text, so
   * ORDER BY compares characters: "10" sorts before "9". The order is chronological only when
   * stored values share a fixed-width format.
   */
  override fun observeAllMessages(tenantId: String): Flow<List<TicketMessageEntity>> {
    // trimMargin strips the leading bars but leaves blank lines and spaces around the statement,
    // which SQLite ignores.
    val _sql: String = """
        |
        |        SELECT * FROM ticket_messages
        |        WHERE tenantId = ?
        |        ORDER BY createdAt ASC
        |        
        """.trimMargin()
    // Watches only ticket_messages, so ticket changes alone do not re-emit this list.
    return createFlow(db, false, arrayOf("ticket_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfTicketLocalId: Int = getColumnIndexOrThrow(_stmt, "ticketLocalId")
        val _columnIndexOfAuthorType: Int = getColumnIndexOrThrow(_stmt, "authorType")
        val _columnIndexOfAuthorName: Int = getColumnIndexOrThrow(_stmt, "authorName")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<TicketMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TicketMessageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpTicketLocalId: String
          _tmpTicketLocalId = _stmt.getText(_columnIndexOfTicketLocalId)
          val _tmpAuthorType: String
          _tmpAuthorType = _stmt.getText(_columnIndexOfAuthorType)
          val _tmpAuthorName: String
          _tmpAuthorName = _stmt.getText(_columnIndexOfAuthorName)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          _item = TicketMessageEntity(_tmpId,_tmpTenantId,_tmpTicketLocalId,_tmpAuthorType,_tmpAuthorName,_tmpBody,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like observeAllMessages, narrowed to one ticket by both tenantId and ticketLocalId.
   */
  override fun observeMessages(tenantId: String, ticketLocalId: String): Flow<List<TicketMessageEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM ticket_messages
        |        WHERE tenantId = ? AND ticketLocalId = ?
        |        ORDER BY createdAt ASC
        |        
        """.trimMargin()
    return createFlow(db, false, arrayOf("ticket_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, ticketLocalId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfTicketLocalId: Int = getColumnIndexOrThrow(_stmt, "ticketLocalId")
        val _columnIndexOfAuthorType: Int = getColumnIndexOrThrow(_stmt, "authorType")
        val _columnIndexOfAuthorName: Int = getColumnIndexOrThrow(_stmt, "authorName")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<TicketMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TicketMessageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpTicketLocalId: String
          _tmpTicketLocalId = _stmt.getText(_columnIndexOfTicketLocalId)
          val _tmpAuthorType: String
          _tmpAuthorType = _stmt.getText(_columnIndexOfAuthorType)
          val _tmpAuthorName: String
          _tmpAuthorName = _stmt.getText(_columnIndexOfAuthorName)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          _item = TicketMessageEntity(_tmpId,_tmpTenantId,_tmpTicketLocalId,_tmpAuthorType,_tmpAuthorName,_tmpBody,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike the observe variants, this filters by ticketLocalId only, so it returns rows from every
   * tenant that carry that ticketLocalId. It runs once on a read-only connection.
   */
  override suspend fun listMessages(ticketLocalId: String): List<TicketMessageEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM ticket_messages
        |        WHERE ticketLocalId = ?
        |        ORDER BY createdAt ASC
        |        
        """.trimMargin()
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ticketLocalId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfTicketLocalId: Int = getColumnIndexOrThrow(_stmt, "ticketLocalId")
        val _columnIndexOfAuthorType: Int = getColumnIndexOrThrow(_stmt, "authorType")
        val _columnIndexOfAuthorName: Int = getColumnIndexOrThrow(_stmt, "authorName")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<TicketMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TicketMessageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpTicketLocalId: String
          _tmpTicketLocalId = _stmt.getText(_columnIndexOfTicketLocalId)
          val _tmpAuthorType: String
          _tmpAuthorType = _stmt.getText(_columnIndexOfAuthorType)
          val _tmpAuthorName: String
          _tmpAuthorName = _stmt.getText(_columnIndexOfAuthorName)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          _item = TicketMessageEntity(_tmpId,_tmpTenantId,_tmpTicketLocalId,_tmpAuthorType,_tmpAuthorName,_tmpBody,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes at most the one ticket matched by tenant and localId; a miss deletes nothing and
   * raises no error. This statement touches only the tickets table, so it does not remove messages
   * or outbox rows that refer to the ticket.
   */
  override suspend fun delete(tenantId: String, localId: String) {
    val _sql: String = "DELETE FROM tickets WHERE tenantId = ? AND localId = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, localId)
        // step() executes the DELETE; its boolean result is ignored because a DELETE returns no
        // rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every message with that ticketLocalId regardless of tenant, in its own write
   * transaction.
   */
  override suspend fun deleteMessages(ticketLocalId: String) {
    val _sql: String = "DELETE FROM ticket_messages WHERE ticketLocalId = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ticketLocalId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, so Room supplies no converter classes to this DAO; the class builds
     * its AirframeTypeConverters instance itself in the field above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
