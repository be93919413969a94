/*
 * Maps rows of the `pilots` table to PilotEntity objects and back, and also writes rows into
 * `outbox` and `pending_media`, using Room's SQLite driver API. Each write method takes a writable
 * connection inside a transaction and passes the entity to one of the adapter fields, whose bind
 * step fills the SQL placeholders in column order. Each read method prepares a SELECT, binds the
 * tenant and key, looks up column indexes by name and builds entities row by row. Every SELECT and
 * the DELETE filter by tenantId. The two observe methods return Flows that re-run when `pilots`
 * changes, while the get, list and count methods run once on a read-only connection.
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
import uk.velmeno.companion.data.local.entity.PilotEntity

/**
 * Implements the abstract PilotDao on the given RoomDatabase. Every adapter and query below draws
 * its connections from that db. The only state kept is the adapters and the one converter
 * instance, so the class does not change between calls.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "ABSTRACT_SUPER_CALL_WITH_DEFAULTS",
		"DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
public class PilotDao_Impl(
	private val db: RoomDatabase,
) : PilotDao() {
	/**
	 * One converter instance is shared by all binders and readers. The text stored in `syncState`
	 * and `opType` is whatever syncStateToString and outboxOpToString return, and `syncState` is
	 * read back through stringToSyncState.
	 */
	private val airframeTypeConverters: AirframeTypeConverters = AirframeTypeConverters()

	/**
	 * Plain insert. With OR ABORT, a row that clashes with an existing primary or unique key makes
	 * SQLite fail the statement, so the call throws and the existing row stays as it was.
	 */
	private val insertAdapter: EntityInsertAdapter<PilotEntity> = object :
			EntityInsertAdapter<PilotEntity>() {
		// The order of this column list sets the placeholder numbers that bind must follow.
		protected override fun createQuery(): String =
				"INSERT OR ABORT INTO `pilots` (`localId`,`id`,`tenantId`,`name`,`email`,`role`,`licence`,`medicalExpiry`,`version`,`syncState`,`linkedUserId`,`linkedAircraftIds`,`photoFileId`,`photoUri`,`minimumHoursPerYearMinutes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

		// Binds all 15 placeholders in the order of the column list. Positions are 1-based, so 1
		// is localId and 15 is minimumHoursPerYearMinutes. Reordering the columns or the bind
		// calls without the other would put values into the wrong columns.
		protected override fun bind(statement: SQLiteStatement, entity: PilotEntity) {
			statement.bindText(1, entity.localId)
			// id is nullable, and bindText takes a non-null String, so null is written as SQL NULL
			// through bindNull instead.
			val _tmp: String? = entity.id
			if (_tmp == null) {
				statement.bindNull(2)
			} else {
				statement.bindText(2, _tmp)
			}
			statement.bindText(3, entity.tenantId)
			statement.bindText(4, entity.name)
			statement.bindText(5, entity.email)
			statement.bindText(6, entity.role)
			statement.bindText(7, entity.licence)
			// medicalExpiry follows the same null rule as id: a null value is stored as SQL NULL,
			// and any other value is stored as text.
			val _tmp_1: String? = entity.medicalExpiry
			if (_tmp_1 == null) {
				statement.bindNull(8)
			} else {
				statement.bindText(8, _tmp_1)
			}
			// version is an Int widened to Long for bindLong. For example, version 3 is stored as
			// the integer 3.
			statement.bindLong(9, entity.version.toLong())
			// The SyncState value is stored as the text the shared converter returns for it.
			statement.bindText(10, airframeTypeConverters.syncStateToString(entity.syncState))
			// linkedUserId may be absent, so a null becomes SQL NULL instead of text.
			val _tmp_2: String? = entity.linkedUserId
			if (_tmp_2 == null) {
				statement.bindNull(11)
			} else {
				statement.bindText(11, _tmp_2)
			}
			// linkedAircraftIds is a single non-null String column. It is bound as-is, with no
			// splitting or joining here.
			statement.bindText(12, entity.linkedAircraftIds)
			statement.bindText(13, entity.photoFileId)
			statement.bindText(14, entity.photoUri)
			// Stored unchanged as an integer, widened from Int.
			statement.bindLong(15, entity.minimumHoursPerYearMinutes.toLong())
		}
	}

	/**
	 * Same columns and binding as insertAdapter, but with OR REPLACE. On a key clash, SQLite
	 * deletes the conflicting row and inserts this one, so every column takes the new entity's
	 * values and nothing from the old row is kept.
	 */
	private val upsertAdapter: EntityInsertAdapter<PilotEntity> = object :
			EntityInsertAdapter<PilotEntity>() {
		protected override fun createQuery(): String =
				"INSERT OR REPLACE INTO `pilots` (`localId`,`id`,`tenantId`,`name`,`email`,`role`,`licence`,`medicalExpiry`,`version`,`syncState`,`linkedUserId`,`linkedAircraftIds`,`photoFileId`,`photoUri`,`minimumHoursPerYearMinutes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

		// This binding must stay identical to insertAdapter's, because the two statements share
		// the same column list and placeholder order.
		protected override fun bind(statement: SQLiteStatement, entity: PilotEntity) {
			statement.bindText(1, entity.localId)
			val _tmp: String? = entity.id
			if (_tmp == null) {
				statement.bindNull(2)
			} else {
				statement.bindText(2, _tmp)
			}
			statement.bindText(3, entity.tenantId)
			statement.bindText(4, entity.name)
			statement.bindText(5, entity.email)
			statement.bindText(6, entity.role)
			statement.bindText(7, entity.licence)
			val _tmp_1: String? = entity.medicalExpiry
			if (_tmp_1 == null) {
				statement.bindNull(8)
			} else {
				statement.bindText(8, _tmp_1)
			}
			statement.bindLong(9, entity.version.toLong())
			statement.bindText(10, airframeTypeConverters.syncStateToString(entity.syncState))
			val _tmp_2: String? = entity.linkedUserId
			if (_tmp_2 == null) {
				statement.bindNull(11)
			} else {
				statement.bindText(11, _tmp_2)
			}
			statement.bindText(12, entity.linkedAircraftIds)
			statement.bindText(13, entity.photoFileId)
			statement.bindText(14, entity.photoUri)
			statement.bindLong(15, entity.minimumHoursPerYearMinutes.toLong())
		}
	}

	/**
	 * Writes one outbox row. OR ABORT makes a key clash throw instead of overwriting an existing
	 * outbox entry.
	 */
	private val outboxInsertAdapter: EntityInsertAdapter<OutboxEntity> = object :
			EntityInsertAdapter<OutboxEntity>() {
		protected override fun createQuery(): String =
				"INSERT OR ABORT INTO `outbox` (`idempotencyKey`,`tenantId`,`opType`,`payloadJson`,`targetLocalId`,`attempts`,`createdAt`,`lastError`) VALUES (?,?,?,?,?,?,?,?)"

		// Eight placeholders, bound in the order of the column list above.
		protected override fun bind(statement: SQLiteStatement, entity: OutboxEntity) {
			statement.bindText(1, entity.idempotencyKey)
			statement.bindText(2, entity.tenantId)
			// opType goes through the shared converter and is stored as text.
			statement.bindText(3, airframeTypeConverters.outboxOpToString(entity.opType))
			statement.bindText(4, entity.payloadJson)
			statement.bindText(5, entity.targetLocalId)
			// attempts is an Int widened to Long. createdAt is already a Long and is bound without
			// conversion.
			statement.bindLong(6, entity.attempts.toLong())
			statement.bindLong(7, entity.createdAt)
			// lastError is nullable and is written as SQL NULL when absent.
			val _tmp: String? = entity.lastError
			if (_tmp == null) {
				statement.bindNull(8)
			} else {
				statement.bindText(8, _tmp)
			}
		}
	}

	/**
	 * Inserts one pending_media row per entity. OR ABORT makes a clash on any row throw.
	 */
	private val pendingMediaInsertAdapter: EntityInsertAdapter<PendingMediaEntity> = object :
			EntityInsertAdapter<PendingMediaEntity>() {
		protected override fun createQuery(): String =
				"INSERT OR ABORT INTO `pending_media` (`id`,`tenantId`,`outboxKey`,`localUri`,`uploaded`,`purpose`) VALUES (?,?,?,?,?,?)"

		protected override fun bind(statement: SQLiteStatement, entity: PendingMediaEntity) {
			statement.bindText(1, entity.id)
			statement.bindText(2, entity.tenantId)
			statement.bindText(3, entity.outboxKey)
			statement.bindText(4, entity.localUri)
			// SQLite has no boolean type, so uploaded is stored as 1 for true and 0 for false.
			val _tmp: Int = if (entity.uploaded) 1 else 0
			statement.bindLong(5, _tmp.toLong())
			statement.bindText(6, entity.purpose)
		}
	}

	/**
	 * Rewrites every column of the row whose localId matches. If no row matches, the statement
	 * changes nothing and raises no error.
	 */
	private val pilotUpdateAdapter: EntityDeleteOrUpdateAdapter<PilotEntity> = object :
			EntityDeleteOrUpdateAdapter<PilotEntity>() {
		protected override fun createQuery(): String =
				"UPDATE OR ABORT `pilots` SET `localId` = ?,`id` = ?,`tenantId` = ?,`name` = ?,`email` = ?,`role` = ?,`licence` = ?,`medicalExpiry` = ?,`version` = ?,`syncState` = ?,`linkedUserId` = ?,`linkedAircraftIds` = ?,`photoFileId` = ?,`photoUri` = ?,`minimumHoursPerYearMinutes` = ? WHERE `localId` = ?"

		// Placeholders 1 to 15 are the SET values in column order. Placeholder 16 is the WHERE
		// key.
		protected override fun bind(statement: SQLiteStatement, entity: PilotEntity) {
			statement.bindText(1, entity.localId)
			val _tmp: String? = entity.id
			if (_tmp == null) {
				statement.bindNull(2)
			} else {
				statement.bindText(2, _tmp)
			}
			statement.bindText(3, entity.tenantId)
			statement.bindText(4, entity.name)
			statement.bindText(5, entity.email)
			statement.bindText(6, entity.role)
			statement.bindText(7, entity.licence)
			val _tmp_1: String? = entity.medicalExpiry
			if (_tmp_1 == null) {
				statement.bindNull(8)
			} else {
				statement.bindText(8, _tmp_1)
			}
			statement.bindLong(9, entity.version.toLong())
			statement.bindText(10, airframeTypeConverters.syncStateToString(entity.syncState))
			val _tmp_2: String? = entity.linkedUserId
			if (_tmp_2 == null) {
				statement.bindNull(11)
			} else {
				statement.bindText(11, _tmp_2)
			}
			statement.bindText(12, entity.linkedAircraftIds)
			statement.bindText(13, entity.photoFileId)
			statement.bindText(14, entity.photoUri)
			statement.bindLong(15, entity.minimumHoursPerYearMinutes.toLong())
			// The WHERE key is bound from the same localId as placeholder 1. An update therefore
			// never moves a row to a different localId; it can only rewrite the row that already
			// has it.
			statement.bindText(16, entity.localId)
		}
	}

	/**
	 * Runs on a writable connection (read-only is false) inside a transaction (true). A constraint
	 * failure from OR ABORT reaches the caller as an exception.
	 */
	public override suspend fun insert(entity: PilotEntity): Unit = performSuspending(db, false, true) { _connection ->
		insertAdapter.insert(_connection, entity)
	}

	/**
	 * Same connection and transaction settings as insert, but a key clash replaces the stored row
	 * instead of throwing.
	 */
	public override suspend fun upsert(entity: PilotEntity): Unit = performSuspending(db, false, true) { _connection ->
		upsertAdapter.insert(_connection, entity)
	}

	/**
	 * Inserts one outbox row in its own transaction. A key clash throws and nothing is written.
	 */
	public override suspend fun insertOutbox(outbox: OutboxEntity): Unit = performSuspending(db, false, true) { _connection ->
		outboxInsertAdapter.insert(_connection, outbox)
	}

	/**
	 * Inserts each element in list order through the same statement, and an empty list writes
	 * nothing. The whole call is one transaction, so a clash on any element throws and rolls back
	 * the elements this call already inserted.
	 */
	public override suspend fun insertMedia(media: List<PendingMediaEntity>): Unit = performSuspending(db, false, true) { _connection ->
		pendingMediaInsertAdapter.insert(_connection, media)
	}

	/**
	 * handle returns the number of rows changed, but that count is not passed on. The result is
	 * Unit whether or not a row matched.
	 */
	public override suspend fun update(entity: PilotEntity): Unit = performSuspending(db, false, true) { _connection ->
		pilotUpdateAdapter.handle(_connection, entity)
	}

	// Runs the base implementation inside a single database transaction.
	public override suspend fun enqueueWrite(
		entity: PilotEntity,
		outbox: OutboxEntity,
		media: List<PendingMediaEntity>,
	): Unit = performInTransactionSuspending(db) {
		// Calls the PilotDao implementation with the same arguments. If it throws, the surrounding
		// transaction is rolled back, so none of the writes it made are kept.
		super@PilotDao_Impl.enqueueWrite(entity, outbox, media)
	}

	/**
	 * Returns a Flow that runs the query when collected and again each time Room invalidates the
	 * `pilots` table. Writes that touch only `outbox` or `pending_media` do not cause a new
	 * emission. Rows come sorted ascending by name.
	 */
	public override fun observeAll(tenantId: String): Flow<List<PilotEntity>> {
		val _sql: String = "SELECT * FROM pilots WHERE tenantId = ? ORDER BY name ASC"
		// The query runs without a transaction (false). Each re-run prepares a fresh statement and
		// closes it in the finally block.
		return createFlow(db, false, arrayOf("pilots")) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				var _argIndex: Int = 1
				// The single placeholder is the tenant, so rows of other tenants never appear in
				// the list.
				_stmt.bindText(_argIndex, tenantId)
				// Column positions are looked up by name once, before the row loop, and reused for
				// every row. A missing column makes getColumnIndexOrThrow throw instead of reading
				// the wrong field.
				val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
				val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
				val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
				val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
				val _columnIndexOfLicence: Int = getColumnIndexOrThrow(_stmt, "licence")
				val _columnIndexOfMedicalExpiry: Int = getColumnIndexOrThrow(_stmt, "medicalExpiry")
				val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
				val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
				val _columnIndexOfLinkedUserId: Int = getColumnIndexOrThrow(_stmt, "linkedUserId")
				val _columnIndexOfLinkedAircraftIds: Int = getColumnIndexOrThrow(_stmt,
						"linkedAircraftIds")
				val _columnIndexOfPhotoFileId: Int = getColumnIndexOrThrow(_stmt, "photoFileId")
				val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
				val _columnIndexOfMinimumHoursPerYearMinutes: Int = getColumnIndexOrThrow(_stmt,
						"minimumHoursPerYearMinutes")
				val _result: MutableList<PilotEntity> = mutableListOf()
				// step returns false once the rows run out, so a tenant with no pilots yields an
				// empty list rather than null.
				while (_stmt.step()) {
					val _item: PilotEntity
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
					// version is read as a 64-bit integer and narrowed with toInt to fit the
					// entity's Int field.
					_tmpVersion = _stmt.getLong(_columnIndexOfVersion).toInt()
					val _tmpSyncState: SyncState
					val _tmp: String
					_tmp = _stmt.getText(_columnIndexOfSyncState)
					// The stored text is turned back into a SyncState by the shared converter.
					_tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
					val _tmpLinkedUserId: String?
					if (_stmt.isNull(_columnIndexOfLinkedUserId)) {
						_tmpLinkedUserId = null
					} else {
						_tmpLinkedUserId = _stmt.getText(_columnIndexOfLinkedUserId)
					}
					val _tmpLinkedAircraftIds: String
					_tmpLinkedAircraftIds = _stmt.getText(_columnIndexOfLinkedAircraftIds)
					val _tmpPhotoFileId: String
					_tmpPhotoFileId = _stmt.getText(_columnIndexOfPhotoFileId)
					val _tmpPhotoUri: String
					_tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
					val _tmpMinimumHoursPerYearMinutes: Int
					// Read and narrowed to Int in the same way as version.
					_tmpMinimumHoursPerYearMinutes = _stmt.getLong(_columnIndexOfMinimumHoursPerYearMinutes).toInt()
					// The constructor arguments are positional, so they must follow PilotEntity's
					// parameter order exactly.
					_item =
							PilotEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpName,_tmpEmail,_tmpRole,_tmpLicence,_tmpMedicalExpiry,_tmpVersion,_tmpSyncState,_tmpLinkedUserId,_tmpLinkedAircraftIds,_tmpPhotoFileId,_tmpPhotoUri,_tmpMinimumHoursPerYearMinutes)
					_result.add(_item)
				}
				_result
			} finally {
				// Closing in finally releases the prepared statement even when a column lookup or
				// a conversion throws.
				_stmt.close()
			}
		}
	}

	/**
	 * Emits the matching pilot, or null when none exists, and emits again after any change to
	 * `pilots`. Deleting this row therefore produces a new emission of null. A localId that
	 * belongs to a different tenant also gives null.
	 */
	public override fun observeByLocalId(tenantId: String, localId: String): Flow<PilotEntity?> {
		val _sql: String = "SELECT * FROM pilots WHERE tenantId = ? AND localId = ?"
		return createFlow(db, false, arrayOf("pilots")) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				var _argIndex: Int = 1
				_stmt.bindText(_argIndex, tenantId)
				_argIndex = 2
				// The placeholders are bound in the order they appear in the SQL: tenant first,
				// then localId.
				_stmt.bindText(_argIndex, localId)
				val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
				val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
				val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
				val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
				val _columnIndexOfLicence: Int = getColumnIndexOrThrow(_stmt, "licence")
				val _columnIndexOfMedicalExpiry: Int = getColumnIndexOrThrow(_stmt, "medicalExpiry")
				val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
				val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
				val _columnIndexOfLinkedUserId: Int = getColumnIndexOrThrow(_stmt, "linkedUserId")
				val _columnIndexOfLinkedAircraftIds: Int = getColumnIndexOrThrow(_stmt,
						"linkedAircraftIds")
				val _columnIndexOfPhotoFileId: Int = getColumnIndexOrThrow(_stmt, "photoFileId")
				val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
				val _columnIndexOfMinimumHoursPerYearMinutes: Int = getColumnIndexOrThrow(_stmt,
						"minimumHoursPerYearMinutes")
				val _result: PilotEntity?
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
					val _tmpSyncState: SyncState
					val _tmp: String
					_tmp = _stmt.getText(_columnIndexOfSyncState)
					_tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
					val _tmpLinkedUserId: String?
					if (_stmt.isNull(_columnIndexOfLinkedUserId)) {
						_tmpLinkedUserId = null
					} else {
						_tmpLinkedUserId = _stmt.getText(_columnIndexOfLinkedUserId)
					}
					val _tmpLinkedAircraftIds: String
					_tmpLinkedAircraftIds = _stmt.getText(_columnIndexOfLinkedAircraftIds)
					val _tmpPhotoFileId: String
					_tmpPhotoFileId = _stmt.getText(_columnIndexOfPhotoFileId)
					val _tmpPhotoUri: String
					_tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
					val _tmpMinimumHoursPerYearMinutes: Int
					_tmpMinimumHoursPerYearMinutes = _stmt.getLong(_columnIndexOfMinimumHoursPerYearMinutes).toInt()
					_result =
							PilotEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpName,_tmpEmail,_tmpRole,_tmpLicence,_tmpMedicalExpiry,_tmpVersion,_tmpSyncState,_tmpLinkedUserId,_tmpLinkedAircraftIds,_tmpPhotoFileId,_tmpPhotoUri,_tmpMinimumHoursPerYearMinutes)
				} else {
					// No row matched, so the Flow emits null rather than throwing.
					_result = null
				}
				_result
			} finally {
				_stmt.close()
			}
		}
	}

	/**
	 * One-shot form of observeByLocalId. It runs on a read-only connection (true) without a
	 * transaction (false) and returns null when the tenant has no row with that localId.
	 */
	public override suspend fun getByLocalId(tenantId: String, localId: String): PilotEntity? {
		val _sql: String = "SELECT * FROM pilots WHERE tenantId = ? AND localId = ?"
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
				val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
				val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
				val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
				val _columnIndexOfLicence: Int = getColumnIndexOrThrow(_stmt, "licence")
				val _columnIndexOfMedicalExpiry: Int = getColumnIndexOrThrow(_stmt, "medicalExpiry")
				val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
				val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
				val _columnIndexOfLinkedUserId: Int = getColumnIndexOrThrow(_stmt, "linkedUserId")
				val _columnIndexOfLinkedAircraftIds: Int = getColumnIndexOrThrow(_stmt,
						"linkedAircraftIds")
				val _columnIndexOfPhotoFileId: Int = getColumnIndexOrThrow(_stmt, "photoFileId")
				val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
				val _columnIndexOfMinimumHoursPerYearMinutes: Int = getColumnIndexOrThrow(_stmt,
						"minimumHoursPerYearMinutes")
				val _result: PilotEntity?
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
					val _tmpSyncState: SyncState
					val _tmp: String
					_tmp = _stmt.getText(_columnIndexOfSyncState)
					_tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
					val _tmpLinkedUserId: String?
					if (_stmt.isNull(_columnIndexOfLinkedUserId)) {
						_tmpLinkedUserId = null
					} else {
						_tmpLinkedUserId = _stmt.getText(_columnIndexOfLinkedUserId)
					}
					val _tmpLinkedAircraftIds: String
					_tmpLinkedAircraftIds = _stmt.getText(_columnIndexOfLinkedAircraftIds)
					val _tmpPhotoFileId: String
					_tmpPhotoFileId = _stmt.getText(_columnIndexOfPhotoFileId)
					val _tmpPhotoUri: String
					_tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
					val _tmpMinimumHoursPerYearMinutes: Int
					_tmpMinimumHoursPerYearMinutes = _stmt.getLong(_columnIndexOfMinimumHoursPerYearMinutes).toInt()
					_result =
							PilotEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpName,_tmpEmail,_tmpRole,_tmpLicence,_tmpMedicalExpiry,_tmpVersion,_tmpSyncState,_tmpLinkedUserId,_tmpLinkedAircraftIds,_tmpPhotoFileId,_tmpPhotoUri,_tmpMinimumHoursPerYearMinutes)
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
	 * Looks up by the server-side id column instead of localId. LIMIT 1 with no ORDER BY means
	 * that if several rows in the tenant share the id, SQLite decides which one comes back. Rows
	 * whose id is NULL never match, because `id = ?` is not true for NULL.
	 */
	public override suspend fun getByServerId(tenantId: String, serverId: String): PilotEntity? {
		val _sql: String = "SELECT * FROM pilots WHERE tenantId = ? AND id = ? LIMIT 1"
		return performSuspending(db, true, false) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				var _argIndex: Int = 1
				_stmt.bindText(_argIndex, tenantId)
				_argIndex = 2
				// serverId is bound as text against the `id` column.
				_stmt.bindText(_argIndex, serverId)
				val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
				val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
				val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
				val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
				val _columnIndexOfLicence: Int = getColumnIndexOrThrow(_stmt, "licence")
				val _columnIndexOfMedicalExpiry: Int = getColumnIndexOrThrow(_stmt, "medicalExpiry")
				val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
				val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
				val _columnIndexOfLinkedUserId: Int = getColumnIndexOrThrow(_stmt, "linkedUserId")
				val _columnIndexOfLinkedAircraftIds: Int = getColumnIndexOrThrow(_stmt,
						"linkedAircraftIds")
				val _columnIndexOfPhotoFileId: Int = getColumnIndexOrThrow(_stmt, "photoFileId")
				val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
				val _columnIndexOfMinimumHoursPerYearMinutes: Int = getColumnIndexOrThrow(_stmt,
						"minimumHoursPerYearMinutes")
				val _result: PilotEntity?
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
					val _tmpSyncState: SyncState
					val _tmp: String
					_tmp = _stmt.getText(_columnIndexOfSyncState)
					_tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
					val _tmpLinkedUserId: String?
					if (_stmt.isNull(_columnIndexOfLinkedUserId)) {
						_tmpLinkedUserId = null
					} else {
						_tmpLinkedUserId = _stmt.getText(_columnIndexOfLinkedUserId)
					}
					val _tmpLinkedAircraftIds: String
					_tmpLinkedAircraftIds = _stmt.getText(_columnIndexOfLinkedAircraftIds)
					val _tmpPhotoFileId: String
					_tmpPhotoFileId = _stmt.getText(_columnIndexOfPhotoFileId)
					val _tmpPhotoUri: String
					_tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
					val _tmpMinimumHoursPerYearMinutes: Int
					_tmpMinimumHoursPerYearMinutes = _stmt.getLong(_columnIndexOfMinimumHoursPerYearMinutes).toInt()
					_result =
							PilotEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpName,_tmpEmail,_tmpRole,_tmpLicence,_tmpMedicalExpiry,_tmpVersion,_tmpSyncState,_tmpLinkedUserId,_tmpLinkedAircraftIds,_tmpPhotoFileId,_tmpPhotoUri,_tmpMinimumHoursPerYearMinutes)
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
	 * Same query and row mapping as observeAll, but run once on a read-only connection and
	 * returned as a plain list. An unknown tenant gives an empty list.
	 */
	public override suspend fun listAll(tenantId: String): List<PilotEntity> {
		val _sql: String = "SELECT * FROM pilots WHERE tenantId = ? ORDER BY name ASC"
		return performSuspending(db, true, false) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				var _argIndex: Int = 1
				_stmt.bindText(_argIndex, tenantId)
				val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
				val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
				val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
				val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
				val _columnIndexOfLicence: Int = getColumnIndexOrThrow(_stmt, "licence")
				val _columnIndexOfMedicalExpiry: Int = getColumnIndexOrThrow(_stmt, "medicalExpiry")
				val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
				val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
				val _columnIndexOfLinkedUserId: Int = getColumnIndexOrThrow(_stmt, "linkedUserId")
				val _columnIndexOfLinkedAircraftIds: Int = getColumnIndexOrThrow(_stmt,
						"linkedAircraftIds")
				val _columnIndexOfPhotoFileId: Int = getColumnIndexOrThrow(_stmt, "photoFileId")
				val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
				val _columnIndexOfMinimumHoursPerYearMinutes: Int = getColumnIndexOrThrow(_stmt,
						"minimumHoursPerYearMinutes")
				val _result: MutableList<PilotEntity> = mutableListOf()
				// Each step yields one pilot. Rows are appended in the name order that the query
				// produced.
				while (_stmt.step()) {
					val _item: PilotEntity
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
					val _tmpSyncState: SyncState
					val _tmp: String
					_tmp = _stmt.getText(_columnIndexOfSyncState)
					_tmpSyncState = airframeTypeConverters.stringToSyncState(_tmp)
					val _tmpLinkedUserId: String?
					if (_stmt.isNull(_columnIndexOfLinkedUserId)) {
						_tmpLinkedUserId = null
					} else {
						_tmpLinkedUserId = _stmt.getText(_columnIndexOfLinkedUserId)
					}
					val _tmpLinkedAircraftIds: String
					_tmpLinkedAircraftIds = _stmt.getText(_columnIndexOfLinkedAircraftIds)
					val _tmpPhotoFileId: String
					_tmpPhotoFileId = _stmt.getText(_columnIndexOfPhotoFileId)
					val _tmpPhotoUri: String
					_tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
					val _tmpMinimumHoursPerYearMinutes: Int
					_tmpMinimumHoursPerYearMinutes = _stmt.getLong(_columnIndexOfMinimumHoursPerYearMinutes).toInt()
					_item =
							PilotEntity(_tmpLocalId,_tmpId,_tmpTenantId,_tmpName,_tmpEmail,_tmpRole,_tmpLicence,_tmpMedicalExpiry,_tmpVersion,_tmpSyncState,_tmpLinkedUserId,_tmpLinkedAircraftIds,_tmpPhotoFileId,_tmpPhotoUri,_tmpMinimumHoursPerYearMinutes)
					_result.add(_item)
				}
				_result
			} finally {
				_stmt.close()
			}
		}
	}

	/**
	 * COUNT(*) always yields exactly one row, so the result is the number of pilots in the tenant.
	 * For example, three rows give 3 and none give 0.
	 */
	public override suspend fun countForTenant(tenantId: String): Int {
		val _sql: String = "SELECT COUNT(*) FROM pilots WHERE tenantId = ?"
		return performSuspending(db, true, false) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				var _argIndex: Int = 1
				_stmt.bindText(_argIndex, tenantId)
				val _result: Int
				if (_stmt.step()) {
					val _tmp: Int
					// The aggregate is read by position 0, because there is no entity column name
					// to look it up by.
					_tmp = _stmt.getLong(0).toInt()
					_result = _tmp
				} else {
					// Returned only if step produces no row.
					_result = 0
				}
				_result
			} finally {
				_stmt.close()
			}
		}
	}

	/**
	 * Removes the rows that match both tenantId and localId. If none matches, nothing changes and
	 * no error is raised. Like the other writes, it runs on a writable connection inside a
	 * transaction.
	 */
	public override suspend fun delete(tenantId: String, localId: String): Unit = performSuspending(db, false, true) { _connection ->
		val _sql: String = "DELETE FROM pilots WHERE tenantId = ? AND localId = ?"
		// The statement is prepared on the connection that the write block provides, and is closed
		// in finally even if binding fails.
		val _stmt: SQLiteStatement = _connection.prepare(_sql)
		try {
			var _argIndex: Int = 1
			_stmt.bindText(_argIndex, tenantId)
			_argIndex = 2
			_stmt.bindText(_argIndex, localId)
			// step runs the DELETE. Its boolean result is not needed, because a DELETE returns no
			// rows.
			_stmt.step()
		} finally {
			_stmt.close()
		}
	}

	public companion object {
		/**
		 * The empty list means the database does not need to supply any converter instances. The
		 * one converter used here is constructed by this class itself.
		 */
		public fun getRequiredConverters(): List<KClass<*>> = emptyList()
	}
}
