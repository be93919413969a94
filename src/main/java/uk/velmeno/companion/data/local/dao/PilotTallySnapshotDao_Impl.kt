/*
 * Stores and reads per-tenant pilot tally snapshots in the pilot_tally_snapshots SQLite table
 * through Room. Writes go through one prepared insert adapter whose 25 positional placeholders are
 * filled from the entity fields in column order, and upsert runs that adapter inside a write
 * transaction. Reads share one SELECT: getForTenant runs it once on a read-only connection, while
 * observeForTenant wraps it in a Flow that re-runs it whenever the table is invalidated, so each
 * upsert leads to a fresh emission. Both read paths find columns by name and give null when the
 * tenant has no row.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.PilotTallySnapshotEntity
import kotlin.reflect.KClass

/**
 * Implements PilotTallySnapshotDao against the RoomDatabase passed in; every method takes its
 * connection from that database, and the only state kept is the database and the insert adapter.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PilotTallySnapshotDao_Impl(
  __db: RoomDatabase,
) : PilotTallySnapshotDao {
  /**
   * Source of connections and of table-change tracking for every method below.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by each upsert call; it holds the INSERT SQL and the mapping of
   * an entity onto its parameters.
   */
  private val __insertAdapterOfPilotTallySnapshotEntity:
      EntityInsertAdapter<PilotTallySnapshotEntity>
/**
 * Both vals are declared without initialisers, so they must be assigned here, and the adapter
 * exists before upsert can first be called.
 */
init {
  this.__db = __db
  this.__insertAdapterOfPilotTallySnapshotEntity = object :
      EntityInsertAdapter<PilotTallySnapshotEntity>() {
    // INSERT OR REPLACE makes this an upsert: when the new row breaks a primary-key or unique
    // constraint, SQLite deletes the clashing row and inserts this one, so the stored snapshot is
    // replaced whole rather than merged field by field.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `pilot_tally_snapshots` (`tenantId`,`crewMemberId`,`accessDate`,`syncedAt`,`careerP1Minutes`,`careerP2Minutes`,`careerPutMinutes`,`careerP1Flights`,`careerP2Flights`,`careerPutFlights`,`rolling90P1Minutes`,`rolling90P2Minutes`,`rolling90PutMinutes`,`rolling90P1Flights`,`rolling90P2Flights`,`rolling90PutFlights`,`rolling90P1Landings`,`rolling90WindowStart`,`rolling12P1Minutes`,`rolling12P2Minutes`,`rolling12PutMinutes`,`rolling12P1Flights`,`rolling12P2Flights`,`rolling12PutFlights`,`rolling12WindowStart`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Placeholder numbers are 1-based and must follow the column list above exactly; for example
    // index 18 is rolling90WindowStart, the 18th column, so inserting or moving a column means
    // renumbering every later bind. Counts are widened with toLong() because integers are bound as
    // 64-bit values.
    protected override fun bind(statement: SQLiteStatement, entity: PilotTallySnapshotEntity) {
      // bindText takes a non-null String and there is no bindNull branch, so each text field bound
      // here must hold a value.
      statement.bindText(1, entity.tenantId)
      statement.bindText(2, entity.crewMemberId)
      statement.bindText(3, entity.accessDate)
      statement.bindText(4, entity.syncedAt)
      statement.bindLong(5, entity.careerP1Minutes.toLong())
      statement.bindLong(6, entity.careerP2Minutes.toLong())
      statement.bindLong(7, entity.careerPutMinutes.toLong())
      statement.bindLong(8, entity.careerP1Flights.toLong())
      statement.bindLong(9, entity.careerP2Flights.toLong())
      statement.bindLong(10, entity.careerPutFlights.toLong())
      statement.bindLong(11, entity.rolling90P1Minutes.toLong())
      statement.bindLong(12, entity.rolling90P2Minutes.toLong())
      statement.bindLong(13, entity.rolling90PutMinutes.toLong())
      statement.bindLong(14, entity.rolling90P1Flights.toLong())
      statement.bindLong(15, entity.rolling90P2Flights.toLong())
      statement.bindLong(16, entity.rolling90PutFlights.toLong())
      statement.bindLong(17, entity.rolling90P1Landings.toLong())
      statement.bindText(18, entity.rolling90WindowStart)
      statement.bindLong(19, entity.rolling12P1Minutes.toLong())
      statement.bindLong(20, entity.rolling12P2Minutes.toLong())
      statement.bindLong(21, entity.rolling12PutMinutes.toLong())
      statement.bindLong(22, entity.rolling12P1Flights.toLong())
      statement.bindLong(23, entity.rolling12P2Flights.toLong())
      statement.bindLong(24, entity.rolling12PutFlights.toLong())
      statement.bindText(25, entity.rolling12WindowStart)
    }
  }
}

  /**
   * The false and true flags ask for a writable connection and a transaction; the suspend call
   * returns once the insert finishes, and because the table is written, Flows from
   * observeForTenant re-query after it commits.
   */
  public override suspend fun upsert(row: PilotTallySnapshotEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPilotTallySnapshotEntity.insert(_connection, row)
  }

  /**
   * Each time pilot_tally_snapshots is invalidated the block below runs again and emits the
   * current row or null, so a collector sees a tenant move from null to a snapshot without
   * subscribing again.
   */
  public override fun observeForTenant(tenantId: String): Flow<PilotTallySnapshotEntity?> {
    // LIMIT 1 with no ORDER BY: if several rows shared a tenantId, the query does not fix which
    // one is returned.
    val _sql: String = "SELECT * FROM pilot_tally_snapshots WHERE tenantId = ? LIMIT 1"
    // The table-name array is what ties this Flow to invalidation; a query that also read another
    // table would need that name listed here to re-emit on its changes.
    return createFlow(__db, false, arrayOf<String>("pilot_tally_snapshots"), {
        _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // try/finally closes the prepared statement on every run, including when a column lookup
      // throws, so repeated emissions do not leave statements open.
      try {
        // SQL placeholders are 1-based; the single ? takes tenantId.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // Columns are found by name because the query uses SELECT *; a renamed or dropped column
        // makes getColumnIndexOrThrow throw instead of reading the wrong field.
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfCrewMemberId: Int = getColumnIndexOrThrow(_stmt, "crewMemberId")
        val _columnIndexOfAccessDate: Int = getColumnIndexOrThrow(_stmt, "accessDate")
        val _columnIndexOfSyncedAt: Int = getColumnIndexOrThrow(_stmt, "syncedAt")
        val _columnIndexOfCareerP1Minutes: Int = getColumnIndexOrThrow(_stmt, "careerP1Minutes")
        val _columnIndexOfCareerP2Minutes: Int = getColumnIndexOrThrow(_stmt, "careerP2Minutes")
        val _columnIndexOfCareerPutMinutes: Int = getColumnIndexOrThrow(_stmt, "careerPutMinutes")
        val _columnIndexOfCareerP1Flights: Int = getColumnIndexOrThrow(_stmt, "careerP1Flights")
        val _columnIndexOfCareerP2Flights: Int = getColumnIndexOrThrow(_stmt, "careerP2Flights")
        val _columnIndexOfCareerPutFlights: Int = getColumnIndexOrThrow(_stmt, "careerPutFlights")
        val _columnIndexOfRolling90P1Minutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling90P1Minutes")
        val _columnIndexOfRolling90P2Minutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling90P2Minutes")
        val _columnIndexOfRolling90PutMinutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling90PutMinutes")
        val _columnIndexOfRolling90P1Flights: Int = getColumnIndexOrThrow(_stmt,
            "rolling90P1Flights")
        val _columnIndexOfRolling90P2Flights: Int = getColumnIndexOrThrow(_stmt,
            "rolling90P2Flights")
        val _columnIndexOfRolling90PutFlights: Int = getColumnIndexOrThrow(_stmt,
            "rolling90PutFlights")
        val _columnIndexOfRolling90P1Landings: Int = getColumnIndexOrThrow(_stmt,
            "rolling90P1Landings")
        val _columnIndexOfRolling90WindowStart: Int = getColumnIndexOrThrow(_stmt,
            "rolling90WindowStart")
        val _columnIndexOfRolling12P1Minutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling12P1Minutes")
        val _columnIndexOfRolling12P2Minutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling12P2Minutes")
        val _columnIndexOfRolling12PutMinutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling12PutMinutes")
        val _columnIndexOfRolling12P1Flights: Int = getColumnIndexOrThrow(_stmt,
            "rolling12P1Flights")
        val _columnIndexOfRolling12P2Flights: Int = getColumnIndexOrThrow(_stmt,
            "rolling12P2Flights")
        val _columnIndexOfRolling12PutFlights: Int = getColumnIndexOrThrow(_stmt,
            "rolling12PutFlights")
        val _columnIndexOfRolling12WindowStart: Int = getColumnIndexOrThrow(_stmt,
            "rolling12WindowStart")
        // Assigned exactly once in one of the branches below: a row when step() finds one,
        // otherwise null.
        val _result: PilotTallySnapshotEntity?
        if (_stmt.step()) {
          // Integer columns are read as Long and narrowed with toInt(), so values come back
          // unchanged only within Int range; for example a stored 3000000000 would come back as
          // -1294967296.
          _result = PilotTallySnapshotEntity(
            tenantId = _stmt.getText(_columnIndexOfTenantId),
            crewMemberId = _stmt.getText(_columnIndexOfCrewMemberId),
            accessDate = _stmt.getText(_columnIndexOfAccessDate),
            syncedAt = _stmt.getText(_columnIndexOfSyncedAt),
            careerP1Minutes = _stmt.getLong(_columnIndexOfCareerP1Minutes).toInt(),
            careerP2Minutes = _stmt.getLong(_columnIndexOfCareerP2Minutes).toInt(),
            careerPutMinutes = _stmt.getLong(_columnIndexOfCareerPutMinutes).toInt(),
            careerP1Flights = _stmt.getLong(_columnIndexOfCareerP1Flights).toInt(),
            careerP2Flights = _stmt.getLong(_columnIndexOfCareerP2Flights).toInt(),
            careerPutFlights = _stmt.getLong(_columnIndexOfCareerPutFlights).toInt(),
            rolling90P1Minutes = _stmt.getLong(_columnIndexOfRolling90P1Minutes).toInt(),
            rolling90P2Minutes = _stmt.getLong(_columnIndexOfRolling90P2Minutes).toInt(),
            rolling90PutMinutes = _stmt.getLong(_columnIndexOfRolling90PutMinutes).toInt(),
            rolling90P1Flights = _stmt.getLong(_columnIndexOfRolling90P1Flights).toInt(),
            rolling90P2Flights = _stmt.getLong(_columnIndexOfRolling90P2Flights).toInt(),
            rolling90PutFlights = _stmt.getLong(_columnIndexOfRolling90PutFlights).toInt(),
            rolling90P1Landings = _stmt.getLong(_columnIndexOfRolling90P1Landings).toInt(),
            rolling90WindowStart = _stmt.getText(_columnIndexOfRolling90WindowStart),
            rolling12P1Minutes = _stmt.getLong(_columnIndexOfRolling12P1Minutes).toInt(),
            rolling12P2Minutes = _stmt.getLong(_columnIndexOfRolling12P2Minutes).toInt(),
            rolling12PutMinutes = _stmt.getLong(_columnIndexOfRolling12PutMinutes).toInt(),
            rolling12P1Flights = _stmt.getLong(_columnIndexOfRolling12P1Flights).toInt(),
            rolling12P2Flights = _stmt.getLong(_columnIndexOfRolling12P2Flights).toInt(),
            rolling12PutFlights = _stmt.getLong(_columnIndexOfRolling12PutFlights).toInt(),
            rolling12WindowStart = _stmt.getText(_columnIndexOfRolling12WindowStart),
          )
        } else {
          _result = null
        }
        // The labelled return hands the row or null to createFlow, which emits it.
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * One-shot read of the same row observeForTenant emits; null when the tenant has none.
   */
  public override suspend fun getForTenant(tenantId: String): PilotTallySnapshotEntity? {
    val _sql: String = "SELECT * FROM pilot_tally_snapshots WHERE tenantId = ? LIMIT 1"
    // The true and false flags ask for a read-only connection with no transaction, as this single
    // SELECT needs neither write access nor atomicity across statements.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfCrewMemberId: Int = getColumnIndexOrThrow(_stmt, "crewMemberId")
        val _columnIndexOfAccessDate: Int = getColumnIndexOrThrow(_stmt, "accessDate")
        val _columnIndexOfSyncedAt: Int = getColumnIndexOrThrow(_stmt, "syncedAt")
        val _columnIndexOfCareerP1Minutes: Int = getColumnIndexOrThrow(_stmt, "careerP1Minutes")
        val _columnIndexOfCareerP2Minutes: Int = getColumnIndexOrThrow(_stmt, "careerP2Minutes")
        val _columnIndexOfCareerPutMinutes: Int = getColumnIndexOrThrow(_stmt, "careerPutMinutes")
        val _columnIndexOfCareerP1Flights: Int = getColumnIndexOrThrow(_stmt, "careerP1Flights")
        val _columnIndexOfCareerP2Flights: Int = getColumnIndexOrThrow(_stmt, "careerP2Flights")
        val _columnIndexOfCareerPutFlights: Int = getColumnIndexOrThrow(_stmt, "careerPutFlights")
        val _columnIndexOfRolling90P1Minutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling90P1Minutes")
        val _columnIndexOfRolling90P2Minutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling90P2Minutes")
        val _columnIndexOfRolling90PutMinutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling90PutMinutes")
        val _columnIndexOfRolling90P1Flights: Int = getColumnIndexOrThrow(_stmt,
            "rolling90P1Flights")
        val _columnIndexOfRolling90P2Flights: Int = getColumnIndexOrThrow(_stmt,
            "rolling90P2Flights")
        val _columnIndexOfRolling90PutFlights: Int = getColumnIndexOrThrow(_stmt,
            "rolling90PutFlights")
        val _columnIndexOfRolling90P1Landings: Int = getColumnIndexOrThrow(_stmt,
            "rolling90P1Landings")
        val _columnIndexOfRolling90WindowStart: Int = getColumnIndexOrThrow(_stmt,
            "rolling90WindowStart")
        val _columnIndexOfRolling12P1Minutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling12P1Minutes")
        val _columnIndexOfRolling12P2Minutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling12P2Minutes")
        val _columnIndexOfRolling12PutMinutes: Int = getColumnIndexOrThrow(_stmt,
            "rolling12PutMinutes")
        val _columnIndexOfRolling12P1Flights: Int = getColumnIndexOrThrow(_stmt,
            "rolling12P1Flights")
        val _columnIndexOfRolling12P2Flights: Int = getColumnIndexOrThrow(_stmt,
            "rolling12P2Flights")
        val _columnIndexOfRolling12PutFlights: Int = getColumnIndexOrThrow(_stmt,
            "rolling12PutFlights")
        val _columnIndexOfRolling12WindowStart: Int = getColumnIndexOrThrow(_stmt,
            "rolling12WindowStart")
        // Same mapping as in observeForTenant; a column change must be made in both readers and in
        // bind.
        val _result: PilotTallySnapshotEntity?
        if (_stmt.step()) {
          _result = PilotTallySnapshotEntity(
            tenantId = _stmt.getText(_columnIndexOfTenantId),
            crewMemberId = _stmt.getText(_columnIndexOfCrewMemberId),
            accessDate = _stmt.getText(_columnIndexOfAccessDate),
            syncedAt = _stmt.getText(_columnIndexOfSyncedAt),
            careerP1Minutes = _stmt.getLong(_columnIndexOfCareerP1Minutes).toInt(),
            careerP2Minutes = _stmt.getLong(_columnIndexOfCareerP2Minutes).toInt(),
            careerPutMinutes = _stmt.getLong(_columnIndexOfCareerPutMinutes).toInt(),
            careerP1Flights = _stmt.getLong(_columnIndexOfCareerP1Flights).toInt(),
            careerP2Flights = _stmt.getLong(_columnIndexOfCareerP2Flights).toInt(),
            careerPutFlights = _stmt.getLong(_columnIndexOfCareerPutFlights).toInt(),
            rolling90P1Minutes = _stmt.getLong(_columnIndexOfRolling90P1Minutes).toInt(),
            rolling90P2Minutes = _stmt.getLong(_columnIndexOfRolling90P2Minutes).toInt(),
            rolling90PutMinutes = _stmt.getLong(_columnIndexOfRolling90PutMinutes).toInt(),
            rolling90P1Flights = _stmt.getLong(_columnIndexOfRolling90P1Flights).toInt(),
            rolling90P2Flights = _stmt.getLong(_columnIndexOfRolling90P2Flights).toInt(),
            rolling90PutFlights = _stmt.getLong(_columnIndexOfRolling90PutFlights).toInt(),
            rolling90P1Landings = _stmt.getLong(_columnIndexOfRolling90P1Landings).toInt(),
            rolling90WindowStart = _stmt.getText(_columnIndexOfRolling90WindowStart),
            rolling12P1Minutes = _stmt.getLong(_columnIndexOfRolling12P1Minutes).toInt(),
            rolling12P2Minutes = _stmt.getLong(_columnIndexOfRolling12P2Minutes).toInt(),
            rolling12PutMinutes = _stmt.getLong(_columnIndexOfRolling12PutMinutes).toInt(),
            rolling12P1Flights = _stmt.getLong(_columnIndexOfRolling12P1Flights).toInt(),
            rolling12P2Flights = _stmt.getLong(_columnIndexOfRolling12P2Flights).toInt(),
            rolling12PutFlights = _stmt.getLong(_columnIndexOfRolling12PutFlights).toInt(),
            rolling12WindowStart = _stmt.getText(_columnIndexOfRolling12WindowStart),
          )
        } else {
          _result = null
        }
        // The labelled return leaves the lambda with the row or null, which becomes this
        // function's result.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list because every field maps directly onto a text or integer column with no
   * type converter.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
