/*
 * Implements ModificationDao on a Room database by running SQL against the modifications table
 * through Room's connection API. All writes go through one insert adapter that binds the fourteen
 * entity fields and replaces clashing rows inside a write transaction. Reads come in two forms
 * that share the same row mapping. The first is Flows built with createFlow, which rerun the query
 * whenever the modifications table changes. The second is one-shot suspend lists run read-only.
 * Every query and the delete filter by tenantId, and locked is the only field converted, stored as
 * 1 or 0.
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
import uk.velmeno.companion.data.local.entity.ModificationEntity

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ModificationDao_Impl(
  __db: RoomDatabase,
) : ModificationDao {
  /**
   * The database every method runs on; it is set once from the constructor argument and never
   * replaced.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Both upsert overloads share this adapter, so the column list and the binding order live in one
   * place. The fourteen placeholders map to bind indexes 1 to 14 in the same order as the column
   * list.
   */
  private val __insertAdapterOfModificationEntity: EntityInsertAdapter<ModificationEntity> = object
      : EntityInsertAdapter<ModificationEntity>() {
    // With INSERT OR REPLACE, a new row that clashes on a key or unique constraint makes SQLite
    // delete the old row and insert this one. As a result, upsert does not fail on a duplicate id,
    // and the old row is swapped out rather than merged.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `modifications` (`id`,`tenantId`,`aircraftId`,`title`,`referenceNumber`,`modCategory`,`embodimentDate`,`signOffDate`,`crsReference`,`approvedBy`,`locked`,`notes`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binding is by position, so any change to the column order in createQuery must be mirrored
    // here: index 1 is id and index 14 is updatedAt.
    protected override fun bind(statement: SQLiteStatement, entity: ModificationEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.tenantId)
      statement.bindText(3, entity.aircraftId)
      statement.bindText(4, entity.title)
      statement.bindText(5, entity.referenceNumber)
      statement.bindText(6, entity.modCategory)
      statement.bindText(7, entity.embodimentDate)
      statement.bindText(8, entity.signOffDate)
      statement.bindText(9, entity.crsReference)
      statement.bindText(10, entity.approvedBy)
      // SQLite has no boolean type, so locked is written as an integer, 1 for true and 0 for
      // false; the read side turns any nonzero value back into true.
      val _tmp: Int = if (entity.locked) 1 else 0
      statement.bindLong(11, _tmp.toLong())
      statement.bindText(12, entity.notes)
      statement.bindText(13, entity.createdAt)
      statement.bindText(14, entity.updatedAt)
    }
  }

  /**
   * With isReadOnly false and inTransaction true, the whole list is written in one write
   * transaction, so a failure part-way through rolls back every row instead of leaving some
   * inserted. An empty list writes nothing.
   */
  public override suspend fun upsert(entities: List<ModificationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfModificationEntity.insert(_connection, entities)
  }

  /**
   * Single-row variant with the same replace rule and write transaction as the list overload.
   */
  public override suspend fun upsert(entity: ModificationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfModificationEntity.insert(_connection, entity)
  }

  /**
   * Emits this tenant's modifications as a live list: createFlow reruns the block each time Room
   * sees a write to the modifications table and emits the fresh result. A tenant with no rows
   * yields an empty list, not null.
   */
  public override fun observeAll(tenantId: String): Flow<List<ModificationEntity>> {
    // Rows sort by embodimentDate as text, highest first. Rows with equal embodimentDate fall back
    // to signOffDate, also highest first, so two rows sharing embodimentDate with signOffDate B
    // and A come out B then A.
    val _sql: String = "SELECT * FROM modifications WHERE tenantId = ? ORDER BY embodimentDate DESC, signOffDate DESC"
    // The false argument means the block is not wrapped in a transaction. The table-name array
    // decides which writes trigger a rerun, so a query that read another table would need that
    // table named here too.
    return createFlow(__db, false, arrayOf("modifications")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement on every exit path, including when
      // binding, a column lookup or row mapping throws, so each rerun releases its statement.
      try {
        var _argIndex: Int = 1
        // SQL parameters are numbered from 1, so tenantId fills the single placeholder in the
        // WHERE clause.
        _stmt.bindText(_argIndex, tenantId)
        // Column positions are looked up by name once per run, before any row is stepped, so the
        // loop can read by index. getColumnIndexOrThrow throws if a named column is absent from
        // the result, which stops the query instead of building a partial entity.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfReferenceNumber: Int = getColumnIndexOrThrow(_stmt, "referenceNumber")
        val _columnIndexOfModCategory: Int = getColumnIndexOrThrow(_stmt, "modCategory")
        val _columnIndexOfEmbodimentDate: Int = getColumnIndexOrThrow(_stmt, "embodimentDate")
        val _columnIndexOfSignOffDate: Int = getColumnIndexOrThrow(_stmt, "signOffDate")
        val _columnIndexOfCrsReference: Int = getColumnIndexOrThrow(_stmt, "crsReference")
        val _columnIndexOfApprovedBy: Int = getColumnIndexOrThrow(_stmt, "approvedBy")
        val _columnIndexOfLocked: Int = getColumnIndexOrThrow(_stmt, "locked")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<ModificationEntity> = mutableListOf()
        // step returns true while another row is available and false after the last one, so zero
        // matching rows leave the loop unrun and return an empty list.
        while (_stmt.step()) {
          val _item: ModificationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpReferenceNumber: String
          _tmpReferenceNumber = _stmt.getText(_columnIndexOfReferenceNumber)
          val _tmpModCategory: String
          _tmpModCategory = _stmt.getText(_columnIndexOfModCategory)
          val _tmpEmbodimentDate: String
          _tmpEmbodimentDate = _stmt.getText(_columnIndexOfEmbodimentDate)
          val _tmpSignOffDate: String
          _tmpSignOffDate = _stmt.getText(_columnIndexOfSignOffDate)
          val _tmpCrsReference: String
          _tmpCrsReference = _stmt.getText(_columnIndexOfCrsReference)
          val _tmpApprovedBy: String
          _tmpApprovedBy = _stmt.getText(_columnIndexOfApprovedBy)
          val _tmpLocked: Boolean
          val _tmp: Int
          // Reverses the 1/0 encoding from bind: 1 gives true, 0 gives false, and any other
          // nonzero value, such as 2, also reads as true.
          _tmp = _stmt.getLong(_columnIndexOfLocked).toInt()
          _tmpLocked = _tmp != 0
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          // Arguments are positional, so they must follow ModificationEntity's constructor
          // parameter order.
          _item = ModificationEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpTitle,_tmpReferenceNumber,_tmpModCategory,_tmpEmbodimentDate,_tmpSignOffDate,_tmpCrsReference,_tmpApprovedBy,_tmpLocked,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Live list of one aircraft's modifications within a tenant, with the same ordering, rerun
   * trigger and row mapping as observeAll. Both filters must match, so an aircraftId stored under
   * another tenant yields an empty list.
   */
  public override fun observeForAircraft(tenantId: String, aircraftId: String): Flow<List<ModificationEntity>> {
    // trimMargin drops the blank first and last lines and the text up to each bar. The blank lines
    // and indentation that remain are only whitespace to SQLite.
    val _sql: String = """
        |
        |        SELECT * FROM modifications
        |        WHERE tenantId = ? AND aircraftId = ?
        |        ORDER BY embodimentDate DESC, signOffDate DESC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("modifications")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // aircraftId fills the second placeholder; swapping these two positions would compare each
        // value against the wrong column.
        _argIndex = 2
        _stmt.bindText(_argIndex, aircraftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfReferenceNumber: Int = getColumnIndexOrThrow(_stmt, "referenceNumber")
        val _columnIndexOfModCategory: Int = getColumnIndexOrThrow(_stmt, "modCategory")
        val _columnIndexOfEmbodimentDate: Int = getColumnIndexOrThrow(_stmt, "embodimentDate")
        val _columnIndexOfSignOffDate: Int = getColumnIndexOrThrow(_stmt, "signOffDate")
        val _columnIndexOfCrsReference: Int = getColumnIndexOrThrow(_stmt, "crsReference")
        val _columnIndexOfApprovedBy: Int = getColumnIndexOrThrow(_stmt, "approvedBy")
        val _columnIndexOfLocked: Int = getColumnIndexOrThrow(_stmt, "locked")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<ModificationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ModificationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpReferenceNumber: String
          _tmpReferenceNumber = _stmt.getText(_columnIndexOfReferenceNumber)
          val _tmpModCategory: String
          _tmpModCategory = _stmt.getText(_columnIndexOfModCategory)
          val _tmpEmbodimentDate: String
          _tmpEmbodimentDate = _stmt.getText(_columnIndexOfEmbodimentDate)
          val _tmpSignOffDate: String
          _tmpSignOffDate = _stmt.getText(_columnIndexOfSignOffDate)
          val _tmpCrsReference: String
          _tmpCrsReference = _stmt.getText(_columnIndexOfCrsReference)
          val _tmpApprovedBy: String
          _tmpApprovedBy = _stmt.getText(_columnIndexOfApprovedBy)
          val _tmpLocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfLocked).toInt()
          _tmpLocked = _tmp != 0
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          _item = ModificationEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpTitle,_tmpReferenceNumber,_tmpModCategory,_tmpEmbodimentDate,_tmpSignOffDate,_tmpCrsReference,_tmpApprovedBy,_tmpLocked,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of the same rows observeForAircraft would emit, returned once without following
   * later changes.
   */
  public override suspend fun listForAircraft(tenantId: String, aircraftId: String): List<ModificationEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM modifications
        |        WHERE tenantId = ? AND aircraftId = ?
        |        ORDER BY embodimentDate DESC, signOffDate DESC
        |        
        """.trimMargin()
    // With isReadOnly true and inTransaction false, Room runs this as a read with no write
    // transaction opened.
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
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfReferenceNumber: Int = getColumnIndexOrThrow(_stmt, "referenceNumber")
        val _columnIndexOfModCategory: Int = getColumnIndexOrThrow(_stmt, "modCategory")
        val _columnIndexOfEmbodimentDate: Int = getColumnIndexOrThrow(_stmt, "embodimentDate")
        val _columnIndexOfSignOffDate: Int = getColumnIndexOrThrow(_stmt, "signOffDate")
        val _columnIndexOfCrsReference: Int = getColumnIndexOrThrow(_stmt, "crsReference")
        val _columnIndexOfApprovedBy: Int = getColumnIndexOrThrow(_stmt, "approvedBy")
        val _columnIndexOfLocked: Int = getColumnIndexOrThrow(_stmt, "locked")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<ModificationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ModificationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpReferenceNumber: String
          _tmpReferenceNumber = _stmt.getText(_columnIndexOfReferenceNumber)
          val _tmpModCategory: String
          _tmpModCategory = _stmt.getText(_columnIndexOfModCategory)
          val _tmpEmbodimentDate: String
          _tmpEmbodimentDate = _stmt.getText(_columnIndexOfEmbodimentDate)
          val _tmpSignOffDate: String
          _tmpSignOffDate = _stmt.getText(_columnIndexOfSignOffDate)
          val _tmpCrsReference: String
          _tmpCrsReference = _stmt.getText(_columnIndexOfCrsReference)
          val _tmpApprovedBy: String
          _tmpApprovedBy = _stmt.getText(_columnIndexOfApprovedBy)
          val _tmpLocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfLocked).toInt()
          _tmpLocked = _tmp != 0
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          _item = ModificationEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpTitle,_tmpReferenceNumber,_tmpModCategory,_tmpEmbodimentDate,_tmpSignOffDate,_tmpCrsReference,_tmpApprovedBy,_tmpLocked,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot, tenant-wide counterpart of observeAll with the same filter and order, run read-only
   * like listForAircraft.
   */
  public override suspend fun listAll(tenantId: String): List<ModificationEntity> {
    val _sql: String = "SELECT * FROM modifications WHERE tenantId = ? ORDER BY embodimentDate DESC, signOffDate DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfReferenceNumber: Int = getColumnIndexOrThrow(_stmt, "referenceNumber")
        val _columnIndexOfModCategory: Int = getColumnIndexOrThrow(_stmt, "modCategory")
        val _columnIndexOfEmbodimentDate: Int = getColumnIndexOrThrow(_stmt, "embodimentDate")
        val _columnIndexOfSignOffDate: Int = getColumnIndexOrThrow(_stmt, "signOffDate")
        val _columnIndexOfCrsReference: Int = getColumnIndexOrThrow(_stmt, "crsReference")
        val _columnIndexOfApprovedBy: Int = getColumnIndexOrThrow(_stmt, "approvedBy")
        val _columnIndexOfLocked: Int = getColumnIndexOrThrow(_stmt, "locked")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<ModificationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ModificationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpReferenceNumber: String
          _tmpReferenceNumber = _stmt.getText(_columnIndexOfReferenceNumber)
          val _tmpModCategory: String
          _tmpModCategory = _stmt.getText(_columnIndexOfModCategory)
          val _tmpEmbodimentDate: String
          _tmpEmbodimentDate = _stmt.getText(_columnIndexOfEmbodimentDate)
          val _tmpSignOffDate: String
          _tmpSignOffDate = _stmt.getText(_columnIndexOfSignOffDate)
          val _tmpCrsReference: String
          _tmpCrsReference = _stmt.getText(_columnIndexOfCrsReference)
          val _tmpApprovedBy: String
          _tmpApprovedBy = _stmt.getText(_columnIndexOfApprovedBy)
          val _tmpLocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfLocked).toInt()
          _tmpLocked = _tmp != 0
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          _item = ModificationEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpTitle,_tmpReferenceNumber,_tmpModCategory,_tmpEmbodimentDate,_tmpSignOffDate,_tmpCrsReference,_tmpApprovedBy,_tmpLocked,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes rows matching both tenantId and id, so an id stored under a different tenant, or an id
   * with no row, deletes nothing and raises no error. It runs in a write transaction like upsert.
   */
  public override suspend fun delete(tenantId: String, id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM modifications WHERE tenantId = ? AND id = ?"
    // use closes the statement after step returns or throws. A DELETE yields no result rows, so
    // the single step call runs it and its return value is not needed.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tenantId)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Lists the type converter classes this DAO depends on. The list is empty because every column
   * is read and bound as text, apart from locked, which is converted inline as 1/0.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
