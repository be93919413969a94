/*
 * Stores and reads snag rows for a tenant in a Room database, and queues the outbox and
 * pending-media rows that go with them. Each write method runs one prepared-statement adapter
 * inside a write transaction. One-shot reads run read-only without a transaction, while the
 * observe methods return Flows that re-run their query whenever the snags table changes. Every
 * read maps columns to SnagEntity fields by name and turns the stored sync-state text back into
 * SyncState with the same converter instance used for binding. enqueueWrite wraps the inherited
 * SnagDao logic in one transaction, so the writes it makes commit or roll back together.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.AirframeTypeConverters
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.local.entity.SnagEntity

/**
 * Concrete SnagDao backed by the given RoomDatabase. All SQL runs through __db, either via
 * performSuspending/performInTransactionSuspending for suspend calls or createFlow for observed
 * queries. The class holds no per-call state beyond its adapters and converter, which are created
 * once per instance and reused by every call.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:wrong-blank-lines", "ktlint:standard:wrong-ident")
public class SnagDao_Impl(
    private val __db: RoomDatabase,
) : SnagDao() {
    /**
     * Single converter instance shared by all binds and reads. It turns SyncState and the outbox
     * op type to text on the way in and turns text back into SyncState on the way out. Both
     * directions must agree, or a row written here would not read back as the same SyncState.
     */
    private val airframeTypeConverters: AirframeTypeConverters = AirframeTypeConverters()

    /**
     * Plain insert for snags, used by insert(). With OR ABORT, a row that breaks a uniqueness
     * constraint makes the statement fail with an exception instead of overwriting anything. That
     * makes it suitable for creating a snag that must not already exist.
     */
    private val __insertAdapterOfSnagEntity: EntityInsertAdapter<SnagEntity> =
        object : EntityInsertAdapter<SnagEntity>() {
            // The thirteen columns are listed in the same order as the bind indices 1 to 13 below.
            // Adding or reordering a column means changing this list, the placeholder count and
            // every bindText index together.
            override fun createQuery(): String =
                "INSERT OR ABORT INTO `snags` (`localId`,`id`,`tenantId`,`aircraftId`,`raisedBy`,`date`,`summary`,`description`,`severity`,`status`,`syncState`,`fileIds`,`localFileUris`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

            override fun bind(
                statement: SQLiteStatement,
                entity: SnagEntity,
            ) {
                // SQLite bind indices start at 1, not 0, so index 1 is the first column in the
                // list above (localId).
                statement.bindText(1, entity.localId)
                // id is the only nullable snag column. A missing value is bound as SQL NULL rather
                // than text, which is what lets queries such as getByServerId skip rows that have
                // no id.
                val _tmpId: String? = entity.id
                if (_tmpId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpId)
                }
                statement.bindText(3, entity.tenantId)
                statement.bindText(4, entity.aircraftId)
                statement.bindText(5, entity.raisedBy)
                statement.bindText(6, entity.date)
                statement.bindText(7, entity.summary)
                statement.bindText(8, entity.description)
                statement.bindText(9, entity.severity)
                statement.bindText(10, entity.status)
                // SyncState is stored as text produced by the converter. The read paths reverse it
                // with stringToSyncState, so the two converter methods must stay inverse to each
                // other.
                statement.bindText(11, airframeTypeConverters.syncStateToString(entity.syncState))
                statement.bindText(12, entity.fileIds)
                statement.bindText(13, entity.localFileUris)
            }
        }

    /**
     * Overwriting insert for snags, used by both upsert overloads. Its binding layout is identical
     * to the OR ABORT adapter, so any column change has to be mirrored in both.
     */
    private val __insertAdapterOfSnagEntity_1: EntityInsertAdapter<SnagEntity> =
        object : EntityInsertAdapter<SnagEntity>() {
            // With OR REPLACE, a uniqueness conflict deletes the existing row before inserting
            // this one. For example, upserting localId "a" with status "closed" over a stored "a"
            // with status "open" leaves one row with status "closed". Every column is rewritten
            // from the entity, so a null id in the entity also clears a stored id.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `snags` (`localId`,`id`,`tenantId`,`aircraftId`,`raisedBy`,`date`,`summary`,`description`,`severity`,`status`,`syncState`,`fileIds`,`localFileUris`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

            override fun bind(
                statement: SQLiteStatement,
                entity: SnagEntity,
            ) {
                statement.bindText(1, entity.localId)
                val _tmpId: String? = entity.id
                if (_tmpId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpId)
                }
                statement.bindText(3, entity.tenantId)
                statement.bindText(4, entity.aircraftId)
                statement.bindText(5, entity.raisedBy)
                statement.bindText(6, entity.date)
                statement.bindText(7, entity.summary)
                statement.bindText(8, entity.description)
                statement.bindText(9, entity.severity)
                statement.bindText(10, entity.status)
                statement.bindText(11, airframeTypeConverters.syncStateToString(entity.syncState))
                statement.bindText(12, entity.fileIds)
                statement.bindText(13, entity.localFileUris)
            }
        }

    /**
     * Insert adapter for the outbox table, used by insertOutbox. With OR ABORT, inserting a second
     * row with a conflicting key raises an error instead of replacing the queued entry.
     */
    private val __insertAdapterOfOutboxEntity: EntityInsertAdapter<OutboxEntity> =
        object : EntityInsertAdapter<OutboxEntity>() {
            override fun createQuery(): String =
                "INSERT OR ABORT INTO `outbox` (`idempotencyKey`,`tenantId`,`opType`,`payloadJson`,`targetLocalId`,`attempts`,`createdAt`,`lastError`) VALUES (?,?,?,?,?,?,?,?)"

            override fun bind(
                statement: SQLiteStatement,
                entity: OutboxEntity,
            ) {
                // idempotencyKey is bound first, matching the first column in the outbox column
                // list.
                statement.bindText(1, entity.idempotencyKey)
                statement.bindText(2, entity.tenantId)
                // The op type is an enum-like value stored as text through the shared converter.
                // This file never reads outbox rows back, so the reverse conversion lives
                // elsewhere.
                statement.bindText(3, airframeTypeConverters.outboxOpToString(entity.opType))
                statement.bindText(4, entity.payloadJson)
                statement.bindText(5, entity.targetLocalId)
                // attempts is an Int on the entity but SQLite integers are bound as Long, so it is
                // widened here; no value is lost.
                statement.bindLong(6, entity.attempts.toLong())
                // createdAt is already a Long and is bound as-is. Its unit is whatever the entity
                // holds; nothing here converts it.
                statement.bindLong(7, entity.createdAt)
                // lastError is nullable. Null is bound as SQL NULL so that an entry with no
                // recorded failure is distinguishable from one with an empty message.
                val _tmpLastError: String? = entity.lastError
                if (_tmpLastError == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpLastError)
                }
            }
        }

    /**
     * Insert adapter for pending_media, used by insertMedia for a whole list at once. A
     * conflicting row aborts the statement with an exception.
     */
    private val __insertAdapterOfPendingMediaEntity: EntityInsertAdapter<PendingMediaEntity> =
        object : EntityInsertAdapter<PendingMediaEntity>() {
            override fun createQuery(): String =
                "INSERT OR ABORT INTO `pending_media` (`id`,`tenantId`,`outboxKey`,`localUri`,`uploaded`,`purpose`) VALUES (?,?,?,?,?,?)"

            override fun bind(
                statement: SQLiteStatement,
                entity: PendingMediaEntity,
            ) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.tenantId)
                statement.bindText(3, entity.outboxKey)
                statement.bindText(4, entity.localUri)
                // SQLite has no boolean type, so uploaded is stored as the integer 1 for true and
                // 0 for false before being bound as a Long.
                val _tmp: Int = if (entity.uploaded) 1 else 0
                statement.bindLong(5, _tmp.toLong())
                statement.bindText(6, entity.purpose)
            }
        }

    /**
     * Update adapter for snags, used by update(). With OR ABORT, a constraint violation raised by
     * the new values fails the call instead of silently resolving.
     */
    private val __updateAdapterOfSnagEntity: EntityDeleteOrUpdateAdapter<SnagEntity> =
        object : EntityDeleteOrUpdateAdapter<SnagEntity>() {
            // The SET list rewrites all thirteen columns, and the WHERE clause adds a fourteenth
            // placeholder. Rows are matched by localId alone; tenantId is set from the entity but
            // is not part of the match.
            override fun createQuery(): String =
                "UPDATE OR ABORT `snags` SET `localId` = ?,`id` = ?,`tenantId` = ?,`aircraftId` = ?,`raisedBy` = ?,`date` = ?,`summary` = ?,`description` = ?,`severity` = ?,`status` = ?,`syncState` = ?,`fileIds` = ?,`localFileUris` = ? WHERE `localId` = ?"

            override fun bind(
                statement: SQLiteStatement,
                entity: SnagEntity,
            ) {
                // Indices 1 to 13 fill the SET list in column order, exactly as the insert
                // adapters bind them.
                statement.bindText(1, entity.localId)
                val _tmpId: String? = entity.id
                if (_tmpId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpId)
                }
                statement.bindText(3, entity.tenantId)
                statement.bindText(4, entity.aircraftId)
                statement.bindText(5, entity.raisedBy)
                statement.bindText(6, entity.date)
                statement.bindText(7, entity.summary)
                statement.bindText(8, entity.description)
                statement.bindText(9, entity.severity)
                statement.bindText(10, entity.status)
                statement.bindText(11, airframeTypeConverters.syncStateToString(entity.syncState))
                statement.bindText(12, entity.fileIds)
                statement.bindText(13, entity.localFileUris)
                // Index 14 fills the WHERE placeholder with the same localId bound at index 1. The
                // SET therefore never changes a row's localId; the call only rewrites the other
                // columns of the matching row.
                statement.bindText(14, entity.localId)
            }
        }

    /**
     * Creates a snag row within a write transaction. If the row conflicts, the OR ABORT adapter
     * throws, the transaction rolls back and the exception reaches the caller.
     */
    public override suspend fun insert(entity: SnagEntity): Unit =
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection: SQLiteConnection ->
            __insertAdapterOfSnagEntity.insert(_connection, entity)
        }

    /**
     * Inserts or overwrites one snag using the OR REPLACE adapter, so a call with an existing key
     * never fails on that conflict.
     */
    public override suspend fun upsert(entity: SnagEntity): Unit =
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection: SQLiteConnection ->
            __insertAdapterOfSnagEntity_1.insert(_connection, entity)
        }

    /**
     * Upserts a list of snags inside one transaction. If any row fails, none of the list is kept.
     * An empty list writes nothing.
     */
    public override suspend fun upsert(entities: List<SnagEntity>): Unit =
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection: SQLiteConnection ->
            __insertAdapterOfSnagEntity_1.insert(_connection, entities)
        }

    /**
     * Adds one outbox row in its own transaction. When called from enqueueWrite's inherited logic,
     * it joins that outer transaction instead.
     */
    public override suspend fun insertOutbox(outbox: OutboxEntity): Unit =
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection: SQLiteConnection ->
            __insertAdapterOfOutboxEntity.insert(_connection, outbox)
        }

    /**
     * Inserts every pending-media row from the list in one transaction, so a conflict on any row
     * leaves none of them stored. An empty list writes nothing.
     */
    public override suspend fun insertMedia(media: List<PendingMediaEntity>): Unit =
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection: SQLiteConnection ->
            __insertAdapterOfPendingMediaEntity.insert(_connection, media)
        }

    /**
     * Applies the update adapter to one snag. If no row has the entity's localId, nothing changes
     * and no error is raised, because the affected-row count from handle is discarded.
     */
    public override suspend fun update(entity: SnagEntity): Unit =
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection: SQLiteConnection ->
            __updateAdapterOfSnagEntity.handle(_connection, entity)
        }

    /**
     * Writes a snag with its outbox entry and media list as one unit. The work itself is the
     * superclass implementation; this override only supplies the transaction around it.
     */
    public override suspend fun enqueueWrite(
        entity: SnagEntity,
        outbox: OutboxEntity,
        media: List<PendingMediaEntity>,
    ): Unit =
        performInTransactionSuspending(__db) {
            // The inherited enqueueWrite runs inside the transaction opened above. An exception
            // thrown by any write it performs rolls back every write it made, so a snag is never
            // left queued without its outbox or media rows, or the reverse.
            super@SnagDao_Impl.enqueueWrite(entity, outbox, media)
        }

    /**
     * Observes the open snags of one aircraft in one tenant. The Flow emits a fresh list on
     * collection and again after each change to the snags table.
     */
    public override fun observeOpenForAircraft(
        tenantId: String,
        aircraftId: String,
    ): Flow<List<SnagEntity>> {
        // A snag counts as open unless its status, lowercased, is closed, cleared or resolved.
        // "Closed" and "RESOLVED" are therefore excluded, while "open" or any other status passes.
        // Rows are sorted by the date text descending. localId descending breaks ties so that rows
        // with equal dates keep a stable order.
        val _sql: String =
            "\n        SELECT * FROM snags\n        WHERE tenantId = ? AND aircraftId = ?\n          AND lower(status) NOT IN ('closed', 'cleared', 'resolved')\n        ORDER BY date DESC, localId DESC\n        "
        // Only the snags table is watched, so writes to outbox or pending_media alone do not
        // trigger a new emission. The false argument means each re-query runs without a
        // transaction.
        return createFlow(__db, false, arrayOf("snags")) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The finally block closes the prepared statement even if binding, column lookup or
            // mapping throws, so the statement is not left open across emissions.
            try {
                // Placeholders are bound in the order they appear in the SQL: tenantId first, then
                // aircraftId.
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, tenantId)
                _argIndex = 2
                _stmt.bindText(_argIndex, aircraftId)
                // Columns are looked up by name rather than position because the query uses SELECT
                // *. getColumnIndexOrThrow fails immediately if the table lacks a column the
                // entity needs.
                val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
                val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
                val _columnIndexOfRaisedBy: Int = getColumnIndexOrThrow(_stmt, "raisedBy")
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
                val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
                val _result: MutableList<SnagEntity> = mutableListOf<SnagEntity>()
                // Each step advances to the next row until none remain. With no open snags, the
                // loop never runs and an empty list is emitted.
                while (_stmt.step()) {
                    val _item: SnagEntity
                    val _tmpLocalId: String
                    _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
                    // A NULL id is checked before reading, so rows without an id map to a null id
                    // instead of text.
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
                    val _tmpRaisedBy: String
                    _tmpRaisedBy = _stmt.getText(_columnIndexOfRaisedBy)
                    val _tmpDate: String
                    _tmpDate = _stmt.getText(_columnIndexOfDate)
                    val _tmpSummary: String
                    _tmpSummary = _stmt.getText(_columnIndexOfSummary)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpSeverity: String
                    _tmpSeverity = _stmt.getText(_columnIndexOfSeverity)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpSyncState: SyncState
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfSyncState)
                    // Stored sync-state text is turned back into a SyncState using the same
                    // converter that wrote it in the insert and update adapters.
                    _tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
                    val _tmpFileIds: String
                    _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
                    val _tmpLocalFileUris: String
                    _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
                    _item =
                        SnagEntity(
                            localId = _tmpLocalId,
                            id = _tmpId,
                            tenantId = _tmpTenantId,
                            aircraftId = _tmpAircraftId,
                            raisedBy = _tmpRaisedBy,
                            date = _tmpDate,
                            summary = _tmpSummary,
                            description = _tmpDescription,
                            severity = _tmpSeverity,
                            status = _tmpStatus,
                            syncState = _tmpSyncState,
                            fileIds = _tmpFileIds,
                            localFileUris = _tmpLocalFileUris,
                        )
                    _result.add(_item)
                }
                // The list reflects the query's ordering and is the value emitted by the Flow for
                // this run.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Observes every open snag in a tenant across all aircraft, using the same open-status rule
     * and ordering as observeOpenForAircraft but without the aircraft filter.
     */
    public override fun observeOpen(tenantId: String): Flow<List<SnagEntity>> {
        // The status exclusion and the date and localId descending order must be kept in step with
        // the per-aircraft query if the two lists are meant to agree.
        val _sql: String =
            "\n        SELECT * FROM snags\n        WHERE tenantId = ?\n          AND lower(status) NOT IN ('closed', 'cleared', 'resolved')\n        ORDER BY date DESC, localId DESC\n        "
        return createFlow(__db, false, arrayOf("snags")) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The tenant is the only bound argument, so index 1 is the only placeholder.
                _stmt.bindText(_argIndex, tenantId)
                val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
                val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
                val _columnIndexOfRaisedBy: Int = getColumnIndexOrThrow(_stmt, "raisedBy")
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
                val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
                val _result: MutableList<SnagEntity> = mutableListOf<SnagEntity>()
                while (_stmt.step()) {
                    val _item: SnagEntity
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
                    val _tmpRaisedBy: String
                    _tmpRaisedBy = _stmt.getText(_columnIndexOfRaisedBy)
                    val _tmpDate: String
                    _tmpDate = _stmt.getText(_columnIndexOfDate)
                    val _tmpSummary: String
                    _tmpSummary = _stmt.getText(_columnIndexOfSummary)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpSeverity: String
                    _tmpSeverity = _stmt.getText(_columnIndexOfSeverity)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpSyncState: SyncState
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfSyncState)
                    _tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
                    val _tmpFileIds: String
                    _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
                    val _tmpLocalFileUris: String
                    _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
                    _item =
                        SnagEntity(
                            localId = _tmpLocalId,
                            id = _tmpId,
                            tenantId = _tmpTenantId,
                            aircraftId = _tmpAircraftId,
                            raisedBy = _tmpRaisedBy,
                            date = _tmpDate,
                            summary = _tmpSummary,
                            description = _tmpDescription,
                            severity = _tmpSeverity,
                            status = _tmpStatus,
                            syncState = _tmpSyncState,
                            fileIds = _tmpFileIds,
                            localFileUris = _tmpLocalFileUris,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Observes a single snag by tenant and localId. The Flow emits null while no such row exists
     * and emits the row again after any change to the snags table, including changes to other
     * snags.
     */
    public override fun observeByLocalId(
        tenantId: String,
        localId: String,
    ): Flow<SnagEntity?> {
        // Both the tenant and the localId must match. A localId stored under another tenant yields
        // null here.
        val _sql: String = "SELECT * FROM snags WHERE tenantId = ? AND localId = ?"
        return createFlow(__db, false, arrayOf("snags")) { _connection: SQLiteConnection ->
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
                val _columnIndexOfRaisedBy: Int = getColumnIndexOrThrow(_stmt, "raisedBy")
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
                val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
                // Only the first row is read. Any further matching rows are ignored.
                val _result: SnagEntity?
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
                    val _tmpRaisedBy: String
                    _tmpRaisedBy = _stmt.getText(_columnIndexOfRaisedBy)
                    val _tmpDate: String
                    _tmpDate = _stmt.getText(_columnIndexOfDate)
                    val _tmpSummary: String
                    _tmpSummary = _stmt.getText(_columnIndexOfSummary)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpSeverity: String
                    _tmpSeverity = _stmt.getText(_columnIndexOfSeverity)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpSyncState: SyncState
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfSyncState)
                    _tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
                    val _tmpFileIds: String
                    _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
                    val _tmpLocalFileUris: String
                    _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
                    _result =
                        SnagEntity(
                            localId = _tmpLocalId,
                            id = _tmpId,
                            tenantId = _tmpTenantId,
                            aircraftId = _tmpAircraftId,
                            raisedBy = _tmpRaisedBy,
                            date = _tmpDate,
                            summary = _tmpSummary,
                            description = _tmpDescription,
                            severity = _tmpSeverity,
                            status = _tmpStatus,
                            syncState = _tmpSyncState,
                            fileIds = _tmpFileIds,
                            localFileUris = _tmpLocalFileUris,
                        )
                } else {
                    // No matching row produces a null emission rather than an error.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * One-shot read of a snag by tenant and localId. It returns null when absent, with the same
     * mapping as observeByLocalId but without watching for changes.
     */
    public override suspend fun getByLocalId(
        tenantId: String,
        localId: String,
    ): SnagEntity? {
        val _sql: String = "SELECT * FROM snags WHERE tenantId = ? AND localId = ?"
        // The arguments true, false run the query read-only and outside a transaction, which is
        // enough for a single SELECT.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                _stmt.bindText(_argIndex, tenantId)
                _argIndex = 2
                _stmt.bindText(_argIndex, localId)
                val _columnIndexOfLocalId = getColumnIndexOrThrow(_stmt, "localId")
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTenantId = getColumnIndexOrThrow(_stmt, "tenantId")
                val _columnIndexOfAircraftId = getColumnIndexOrThrow(_stmt, "aircraftId")
                val _columnIndexOfRaisedBy = getColumnIndexOrThrow(_stmt, "raisedBy")
                val _columnIndexOfDate = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfSummary = getColumnIndexOrThrow(_stmt, "summary")
                val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfSeverity = getColumnIndexOrThrow(_stmt, "severity")
                val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSyncState = getColumnIndexOrThrow(_stmt, "syncState")
                val _columnIndexOfFileIds = getColumnIndexOrThrow(_stmt, "fileIds")
                val _columnIndexOfLocalFileUris = getColumnIndexOrThrow(_stmt, "localFileUris")
                val _result: SnagEntity?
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
                    val _tmpRaisedBy: String
                    _tmpRaisedBy = _stmt.getText(_columnIndexOfRaisedBy)
                    val _tmpDate: String
                    _tmpDate = _stmt.getText(_columnIndexOfDate)
                    val _tmpSummary: String
                    _tmpSummary = _stmt.getText(_columnIndexOfSummary)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpSeverity: String
                    _tmpSeverity = _stmt.getText(_columnIndexOfSeverity)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpSyncState: SyncState
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfSyncState)
                    _tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
                    val _tmpFileIds: String
                    _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
                    val _tmpLocalFileUris: String
                    _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
                    _result =
                        SnagEntity(
                            localId = _tmpLocalId,
                            id = _tmpId,
                            tenantId = _tmpTenantId,
                            aircraftId = _tmpAircraftId,
                            raisedBy = _tmpRaisedBy,
                            date = _tmpDate,
                            summary = _tmpSummary,
                            description = _tmpDescription,
                            severity = _tmpSeverity,
                            status = _tmpStatus,
                            syncState = _tmpSyncState,
                            fileIds = _tmpFileIds,
                            localFileUris = _tmpLocalFileUris,
                        )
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
     * Finds a snag by its id value within a tenant and returns null when none matches.
     */
    public override suspend fun getByServerId(
        tenantId: String,
        serverId: String,
    ): SnagEntity? {
        // Rows whose id is NULL never match, because a comparison with NULL is not true in SQL.
        // LIMIT 1 with no ORDER BY means that if several rows share the id, the one returned is
        // not defined by the query.
        val _sql: String = "SELECT * FROM snags WHERE tenantId = ? AND id = ? LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                _stmt.bindText(_argIndex, tenantId)
                _argIndex = 2
                _stmt.bindText(_argIndex, serverId)
                val _columnIndexOfLocalId = getColumnIndexOrThrow(_stmt, "localId")
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTenantId = getColumnIndexOrThrow(_stmt, "tenantId")
                val _columnIndexOfAircraftId = getColumnIndexOrThrow(_stmt, "aircraftId")
                val _columnIndexOfRaisedBy = getColumnIndexOrThrow(_stmt, "raisedBy")
                val _columnIndexOfDate = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfSummary = getColumnIndexOrThrow(_stmt, "summary")
                val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfSeverity = getColumnIndexOrThrow(_stmt, "severity")
                val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSyncState = getColumnIndexOrThrow(_stmt, "syncState")
                val _columnIndexOfFileIds = getColumnIndexOrThrow(_stmt, "fileIds")
                val _columnIndexOfLocalFileUris = getColumnIndexOrThrow(_stmt, "localFileUris")
                val _result: SnagEntity?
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
                    val _tmpRaisedBy: String
                    _tmpRaisedBy = _stmt.getText(_columnIndexOfRaisedBy)
                    val _tmpDate: String
                    _tmpDate = _stmt.getText(_columnIndexOfDate)
                    val _tmpSummary: String
                    _tmpSummary = _stmt.getText(_columnIndexOfSummary)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpSeverity: String
                    _tmpSeverity = _stmt.getText(_columnIndexOfSeverity)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpSyncState: SyncState
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfSyncState)
                    _tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
                    val _tmpFileIds: String
                    _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
                    val _tmpLocalFileUris: String
                    _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
                    _result =
                        SnagEntity(
                            localId = _tmpLocalId,
                            id = _tmpId,
                            tenantId = _tmpTenantId,
                            aircraftId = _tmpAircraftId,
                            raisedBy = _tmpRaisedBy,
                            date = _tmpDate,
                            summary = _tmpSummary,
                            description = _tmpDescription,
                            severity = _tmpSeverity,
                            status = _tmpStatus,
                            syncState = _tmpSyncState,
                            fileIds = _tmpFileIds,
                            localFileUris = _tmpLocalFileUris,
                        )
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
     * Returns every snag of a tenant whatever its status, including closed, cleared and resolved
     * ones.
     */
    public override suspend fun listAll(tenantId: String): List<SnagEntity> {
        // Unlike the observe queries, this sorts ascending by the date text and then by localId,
        // so the oldest rows come first.
        val _sql: String = "SELECT * FROM snags WHERE tenantId = ? ORDER BY date ASC, localId ASC"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                _stmt.bindText(_argIndex, tenantId)
                val _columnIndexOfLocalId = getColumnIndexOrThrow(_stmt, "localId")
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTenantId = getColumnIndexOrThrow(_stmt, "tenantId")
                val _columnIndexOfAircraftId = getColumnIndexOrThrow(_stmt, "aircraftId")
                val _columnIndexOfRaisedBy = getColumnIndexOrThrow(_stmt, "raisedBy")
                val _columnIndexOfDate = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfSummary = getColumnIndexOrThrow(_stmt, "summary")
                val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfSeverity = getColumnIndexOrThrow(_stmt, "severity")
                val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSyncState = getColumnIndexOrThrow(_stmt, "syncState")
                val _columnIndexOfFileIds = getColumnIndexOrThrow(_stmt, "fileIds")
                val _columnIndexOfLocalFileUris = getColumnIndexOrThrow(_stmt, "localFileUris")
                val _result: MutableList<SnagEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: SnagEntity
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
                    val _tmpRaisedBy: String
                    _tmpRaisedBy = _stmt.getText(_columnIndexOfRaisedBy)
                    val _tmpDate: String
                    _tmpDate = _stmt.getText(_columnIndexOfDate)
                    val _tmpSummary: String
                    _tmpSummary = _stmt.getText(_columnIndexOfSummary)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpSeverity: String
                    _tmpSeverity = _stmt.getText(_columnIndexOfSeverity)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpSyncState: SyncState
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfSyncState)
                    _tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
                    val _tmpFileIds: String
                    _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
                    val _tmpLocalFileUris: String
                    _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
                    _item =
                        SnagEntity(
                            localId = _tmpLocalId,
                            id = _tmpId,
                            tenantId = _tmpTenantId,
                            aircraftId = _tmpAircraftId,
                            raisedBy = _tmpRaisedBy,
                            date = _tmpDate,
                            summary = _tmpSummary,
                            description = _tmpDescription,
                            severity = _tmpSeverity,
                            status = _tmpStatus,
                            syncState = _tmpSyncState,
                            fileIds = _tmpFileIds,
                            localFileUris = _tmpLocalFileUris,
                        )
                    _result.add(_item)
                }
                // The list is empty, not null, when the tenant has no snags.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes one snag by tenant and localId. A call that matches no row changes nothing and
     * raises no error.
     */
    public override suspend fun delete(
        tenantId: String,
        localId: String,
    ) {
        // The tenant filter means a localId belonging to another tenant is left untouched.
        val _sql: String = "DELETE FROM snags WHERE tenantId = ? AND localId = ?"
        // The arguments false, true run the delete as a write inside its own transaction.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                _stmt.bindText(_argIndex, tenantId)
                _argIndex = 2
                _stmt.bindText(_argIndex, localId)
                // A DELETE returns no rows, so a single step executes it and its result is not
                // needed.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reports which type converters the database must supply to this class.
     */
    public companion object {
        /**
         * The list is empty because AirframeTypeConverters is created directly in this class
         * rather than supplied by the database.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
