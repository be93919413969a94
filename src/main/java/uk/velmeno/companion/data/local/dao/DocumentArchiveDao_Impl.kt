/*
 * Room-style data access for the document_archive table, with every query scoped by tenant. Writes
 * go through a REPLACE insert adapter. Reads are either one-shot suspend queries or Flows that
 * re-run when the table changes. Deletes remove one row, or every row outside a keep list. Each
 * read prepares a statement, binds tenantId first, finds column positions by name, builds one
 * DocumentArchiveEntity per row and closes the statement in a finally block. The database passed
 * to the constructor is kept for the life of the object and shared by all methods.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.DocumentArchiveEntity
import kotlin.reflect.KClass

@Suppress("ktlint", "detekt", "LocalVariableName", "LongLine", "LongMethod", "MaxLineLength", "RedundantLambdaOrAnonymousFunction", "RemoveRedundantQualifierName", "RemoveSemicolonAfterInstruction", "UNCHECKED_CAST", "UnnecessaryOptInAnnotation", "UnsafeCallOnNullableType")
public class DocumentArchiveDao_Impl(
    __db: RoomDatabase,
) : DocumentArchiveDao {
    /**
     * Database behind every connection, transaction and table-change Flow below; it is set once in
     * init.
     */
    private val __db: RoomDatabase

    /**
     * Built once in init and reused by upsert; it holds the SQL text and the mapping from entity
     * properties to the 13 placeholders.
     */
    private val __insertAdapterOfDocumentArchiveEntity: EntityInsertAdapter<DocumentArchiveEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfDocumentArchiveEntity = object : EntityInsertAdapter<DocumentArchiveEntity>() {
            // OR REPLACE means a row that collides with an existing one on a key or unique
            // constraint replaces it instead of failing, so storing the same rows again does not
            // throw. The order of the column list must match the bind indices below.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `document_archive` (`id`,`tenantId`,`aircraftId`,`documentType`,`title`,`referenceNumber`,`issuer`,`issueDate`,`effectiveDate`,`description`,`notes`,`fileIds`,`localFileUris`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Binds all 13 properties as text in the exact order of the column list. Adding a
            // column means changing both the SQL and this method, e.g. a 14th column needs a 14th
            // placeholder and bindText(14, ...).
            protected override fun bind(statement: SQLiteStatement, entity: DocumentArchiveEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.tenantId)
                statement.bindText(3, entity.aircraftId)
                statement.bindText(4, entity.documentType)
                statement.bindText(5, entity.title)
                statement.bindText(6, entity.referenceNumber)
                statement.bindText(7, entity.issuer)
                statement.bindText(8, entity.issueDate)
                statement.bindText(9, entity.effectiveDate)
                statement.bindText(10, entity.description)
                statement.bindText(11, entity.notes)
                statement.bindText(12, entity.fileIds)
                statement.bindText(13, entity.localFileUris)
            }
        }
    }

    /**
     * Runs writable (read-only false) and inside a transaction (true), so a batch is stored
     * all-or-nothing if the insert throws. An empty list opens the transaction but inserts
     * nothing.
     */
    public override suspend fun upsert(entities: List<DocumentArchiveEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfDocumentArchiveEntity.insert(_connection, entities)
    }

    /**
     * Emits the tenant's documents for one aircraft, newest issueDate first, with title breaking
     * ties alphabetically.
     */
    public override fun observeForAircraft(tenantId: String, aircraftId: String): Flow<List<DocumentArchiveEntity>> {
        // ORDER BY issueDate compares text, so the order is chronological only when stored dates
        // sort lexically, as zero-padded year-month-day strings do.
        val _sql: String = """
        SELECT * FROM document_archive
        WHERE tenantId = ? AND aircraftId = ?
        ORDER BY issueDate DESC, title ASC
        """
        // The Flow re-runs the query each time document_archive is reported changed, such as after
        // upsert, delete or deleteExcept, and emits a fresh list. The false argument means the
        // read is not wrapped in a transaction.
        return createFlow(__db, false, arrayOf("document_archive")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // try/finally releases the native statement even when binding or reading throws.
            try {
                // Placeholders are 1-based: tenantId fills the first ? and aircraftId the second,
                // matching their order in WHERE.
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, tenantId)
                _argIndex = 2
                _stmt.bindText(_argIndex, aircraftId)
                // Positions are looked up by name once per run, not per row. A missing column
                // throws here, before any row is read, so a table lacking e.g. localFileUris fails
                // the whole query.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
                val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
                val _columnIndexOfDocumentType: Int = getColumnIndexOrThrow(_stmt, "documentType")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfReferenceNumber: Int = getColumnIndexOrThrow(_stmt, "referenceNumber")
                val _columnIndexOfIssuer: Int = getColumnIndexOrThrow(_stmt, "issuer")
                val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
                val _columnIndexOfEffectiveDate: Int = getColumnIndexOrThrow(_stmt, "effectiveDate")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
                val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
                // Stays empty when no row matches, so subscribers receive an empty list rather
                // than nothing.
                val _result: MutableList<DocumentArchiveEntity> = mutableListOf()
                // step() moves to the next row and returns false after the last one, which ends
                // the loop.
                while (_stmt.step()) {
                    val _item: DocumentArchiveEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTenantId: String
                    _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
                    val _tmpAircraftId: String
                    _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
                    val _tmpDocumentType: String
                    _tmpDocumentType = _stmt.getText(_columnIndexOfDocumentType)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpReferenceNumber: String
                    _tmpReferenceNumber = _stmt.getText(_columnIndexOfReferenceNumber)
                    val _tmpIssuer: String
                    _tmpIssuer = _stmt.getText(_columnIndexOfIssuer)
                    val _tmpIssueDate: String
                    _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate)
                    val _tmpEffectiveDate: String
                    _tmpEffectiveDate = _stmt.getText(_columnIndexOfEffectiveDate)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpNotes: String
                    _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    val _tmpFileIds: String
                    _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
                    val _tmpLocalFileUris: String
                    _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
                    // Constructor arguments are positional, so their order must follow the
                    // entity's parameter order, not the SELECT column order.
                    _item = DocumentArchiveEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpDocumentType,_tmpTitle,_tmpReferenceNumber,_tmpIssuer,_tmpIssueDate,_tmpEffectiveDate,_tmpDescription,_tmpNotes,_tmpFileIds,_tmpLocalFileUris)
                    _result.add(_item)
                }
                // The list is the lambda's value and becomes the emitted result.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Same mapping as observeForAircraft but across all of the tenant's aircraft. Invalidation is
     * per table, so this query also re-runs when another tenant's rows change.
     */
    public override fun observeAll(tenantId: String): Flow<List<DocumentArchiveEntity>> {
        val _sql: String = """
        SELECT * FROM document_archive
        WHERE tenantId = ?
        ORDER BY issueDate DESC, title ASC
        """
        return createFlow(__db, false, arrayOf("document_archive")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, tenantId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
                val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
                val _columnIndexOfDocumentType: Int = getColumnIndexOrThrow(_stmt, "documentType")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfReferenceNumber: Int = getColumnIndexOrThrow(_stmt, "referenceNumber")
                val _columnIndexOfIssuer: Int = getColumnIndexOrThrow(_stmt, "issuer")
                val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
                val _columnIndexOfEffectiveDate: Int = getColumnIndexOrThrow(_stmt, "effectiveDate")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
                val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
                val _result: MutableList<DocumentArchiveEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: DocumentArchiveEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTenantId: String
                    _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
                    val _tmpAircraftId: String
                    _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
                    val _tmpDocumentType: String
                    _tmpDocumentType = _stmt.getText(_columnIndexOfDocumentType)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpReferenceNumber: String
                    _tmpReferenceNumber = _stmt.getText(_columnIndexOfReferenceNumber)
                    val _tmpIssuer: String
                    _tmpIssuer = _stmt.getText(_columnIndexOfIssuer)
                    val _tmpIssueDate: String
                    _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate)
                    val _tmpEffectiveDate: String
                    _tmpEffectiveDate = _stmt.getText(_columnIndexOfEffectiveDate)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpNotes: String
                    _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    val _tmpFileIds: String
                    _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
                    val _tmpLocalFileUris: String
                    _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
                    _item = DocumentArchiveEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpDocumentType,_tmpTitle,_tmpReferenceNumber,_tmpIssuer,_tmpIssueDate,_tmpEffectiveDate,_tmpDescription,_tmpNotes,_tmpFileIds,_tmpLocalFileUris)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * One-shot snapshot of the same query as observeAll. It runs read-only (true) and outside a
     * transaction (false), and does not follow later changes.
     */
    public override suspend fun listAll(tenantId: String): List<DocumentArchiveEntity> {
        val _sql: String = "SELECT * FROM document_archive WHERE tenantId = ? ORDER BY issueDate DESC, title ASC"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, tenantId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
                val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
                val _columnIndexOfDocumentType: Int = getColumnIndexOrThrow(_stmt, "documentType")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfReferenceNumber: Int = getColumnIndexOrThrow(_stmt, "referenceNumber")
                val _columnIndexOfIssuer: Int = getColumnIndexOrThrow(_stmt, "issuer")
                val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
                val _columnIndexOfEffectiveDate: Int = getColumnIndexOrThrow(_stmt, "effectiveDate")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                val _columnIndexOfFileIds: Int = getColumnIndexOrThrow(_stmt, "fileIds")
                val _columnIndexOfLocalFileUris: Int = getColumnIndexOrThrow(_stmt, "localFileUris")
                val _result: MutableList<DocumentArchiveEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: DocumentArchiveEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTenantId: String
                    _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
                    val _tmpAircraftId: String
                    _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
                    val _tmpDocumentType: String
                    _tmpDocumentType = _stmt.getText(_columnIndexOfDocumentType)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpReferenceNumber: String
                    _tmpReferenceNumber = _stmt.getText(_columnIndexOfReferenceNumber)
                    val _tmpIssuer: String
                    _tmpIssuer = _stmt.getText(_columnIndexOfIssuer)
                    val _tmpIssueDate: String
                    _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate)
                    val _tmpEffectiveDate: String
                    _tmpEffectiveDate = _stmt.getText(_columnIndexOfEffectiveDate)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpNotes: String
                    _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    val _tmpFileIds: String
                    _tmpFileIds = _stmt.getText(_columnIndexOfFileIds)
                    val _tmpLocalFileUris: String
                    _tmpLocalFileUris = _stmt.getText(_columnIndexOfLocalFileUris)
                    _item = DocumentArchiveEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpDocumentType,_tmpTitle,_tmpReferenceNumber,_tmpIssuer,_tmpIssueDate,_tmpEffectiveDate,_tmpDescription,_tmpNotes,_tmpFileIds,_tmpLocalFileUris)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes a document only when both tenant and id match, so an id belonging to another tenant
     * deletes nothing. A missing row is not an error.
     */
    public override suspend fun delete(tenantId: String, id: String): Unit {
        val _sql: String = "DELETE FROM document_archive WHERE tenantId = ? AND id = ?"
        // Writable and in a transaction, like upsert.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, tenantId)
                _argIndex = 2
                _stmt.bindText(_argIndex, id)
                // One step executes the DELETE. No row count is read, so callers cannot tell
                // whether anything was removed.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every document of the tenant whose id is not in keepIds. The SQL is built before the
     * database call because the number of placeholders depends on the list size.
     */
    public override suspend fun deleteExcept(tenantId: String, keepIds: List<String>): Unit {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM document_archive WHERE tenantId = ? AND id NOT IN (")
        val _inputSize: Int = keepIds.size
        // Appends one comma-separated ? per id, so for keepIds ["a","b","c"] the SQL ends with "id
        // NOT IN (?,?,?)". An empty list appends nothing and leaves "NOT IN ()". SQLite accepts
        // that and treats it as true for every row, so all of the tenant's documents are deleted.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, tenantId)
                // tenantId takes index 1, then ids fill indices from 2 upward in list order. With
                // three ids they bind to 2, 3 and 4, matching the placeholder count. A duplicate
                // id is simply bound twice.
                _argIndex = 2
                for (_item: String in keepIds) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // A single step runs the delete with all ids bound.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Empty: every column here is bound and read as plain text, without a converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
