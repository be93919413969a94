/*
 * Stores and reads three kinds of per-tenant scheduling rows (policies, reservations and blocks),
 * each in its own SQLite table reached through a Room database. Writes go through three insert
 * adapters built once in init. Each adapter pairs an INSERT OR REPLACE statement with a bind
 * function that copies entity properties into numbered placeholders, and the upsert methods hand a
 * whole list to one adapter inside a write transaction. Reads come in two forms: observe methods
 * return Flows that re-run their query whenever the named table changes, and list methods run once
 * in a read-only call. Every query and delete filters on tenantId, and the deleteExcept methods
 * prune a tenant's rows down to a given set of ids.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.AirframeTypeConverters
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.ScheduleBlockEntity
import uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

/**
 * Takes the database in its constructor and keeps it, one converter and three insert adapters as
 * fields; the adapters are created once per instance and reused by every upsert call.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SchedulingDao_Impl(
  __db: RoomDatabase,
) : SchedulingDao {
  /**
   * Database that every method runs against: the upserts, list reads and deletes pass it to
   * performSuspending, and the observe methods pass it to createFlow.
   */
  private val __db: RoomDatabase

  /**
   * Single converter instance used in both directions for reservations: syncStateToString when
   * binding column 18, and stringToSyncState when reading rows back.
   */
  private val __airframeTypeConverters: AirframeTypeConverters = AirframeTypeConverters()

  /**
   * Writes policy rows; its statement names 26 columns, and its bind function fills placeholders 1
   * to 26 in that same order.
   */
  private val __insertAdapterOfSchedulingPolicyEntity: EntityInsertAdapter<SchedulingPolicyEntity>

  /**
   * Writes reservation rows through 18 placeholders, one of which needs conversion before binding.
   */
  private val __insertAdapterOfSchedulingReservationEntity:
      EntityInsertAdapter<SchedulingReservationEntity>

  /**
   * Writes schedule block rows through 8 placeholders, all of them plain text.
   */
  private val __insertAdapterOfScheduleBlockEntity: EntityInsertAdapter<ScheduleBlockEntity>
  /**
   * Each adapter's column list and its bind indexes must be edited together, because binding is by
   * position. Most columns accept any string, so a shifted index would store values in the wrong
   * columns without raising an error.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfSchedulingPolicyEntity =
        object : EntityInsertAdapter<SchedulingPolicyEntity>() {
          // INSERT OR REPLACE means a row that conflicts with an existing one on a uniqueness
          // constraint is deleted and the new row written in its place. Upserting the same key
          // again therefore overwrites every column rather than failing.
          protected override fun createQuery(): String =
              "INSERT OR REPLACE INTO `scheduling_policies` (`id`,`tenantId`,`aircraftId`,`enabled`,`turnaroundBufferMinutes`,`minBookingMinutes`,`maxBookingMinutes`,`maxAdvanceBookingDays`,`hourlyRate`,`fixedBookingFee`,`currency`,`hireBasisDefault`,`hireBasisMode`,`wetHourlyRate`,`dryHourlyRate`,`engineFundPerHour`,`landingFee`,`fuelUnit`,`fuelPricePerUnit`,`estimatedFuelBurnPerHour`,`fuelEstimateNotes`,`noShowMinimumFee`,`noShowCurrency`,`notifyAllMembers`,`allowBookingWhenUnserviceable`,`notes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

          // Placeholders are 1-based and follow the column order of the query above: id goes to 1,
          // enabled to 4 and notes to 26.
          protected override fun bind(statement: SQLiteStatement, entity: SchedulingPolicyEntity) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.tenantId)
            statement.bindText(3, entity.aircraftId)
            // Booleans are stored as integers, 1 for true and 0 for false; the read paths below
            // treat any nonzero value as true.
            statement.bindLong(4, if (entity.enabled) 1L else 0L)
            // Int settings are widened to Long for binding and narrowed back with toInt when read.
            // Any value written here from an Int therefore returns unchanged; for example, 45
            // minutes reads back as 45.
            statement.bindLong(5, entity.turnaroundBufferMinutes.toLong())
            statement.bindLong(6, entity.minBookingMinutes.toLong())
            statement.bindLong(7, entity.maxBookingMinutes.toLong())
            statement.bindLong(8, entity.maxAdvanceBookingDays.toLong())
            // Rates, fees and fuel figures are bound as text rather than numbers, so this code
            // stores and returns them exactly as given and does no arithmetic or rounding on them.
            statement.bindText(9, entity.hourlyRate)
            statement.bindText(10, entity.fixedBookingFee)
            statement.bindText(11, entity.currency)
            statement.bindText(12, entity.hireBasisDefault)
            statement.bindText(13, entity.hireBasisMode)
            statement.bindText(14, entity.wetHourlyRate)
            statement.bindText(15, entity.dryHourlyRate)
            statement.bindText(16, entity.engineFundPerHour)
            statement.bindText(17, entity.landingFee)
            statement.bindText(18, entity.fuelUnit)
            statement.bindText(19, entity.fuelPricePerUnit)
            statement.bindText(20, entity.estimatedFuelBurnPerHour)
            statement.bindText(21, entity.fuelEstimateNotes)
            statement.bindText(22, entity.noShowMinimumFee)
            statement.bindText(23, entity.noShowCurrency)
            statement.bindLong(24, if (entity.notifyAllMembers) 1L else 0L)
            statement.bindLong(25, if (entity.allowBookingWhenUnserviceable) 1L else 0L)
            statement.bindText(26, entity.notes)
          }
        }
    // Reservation adapter; apart from syncState, every field is copied as text in column order.
    this.__insertAdapterOfSchedulingReservationEntity =
        object : EntityInsertAdapter<SchedulingReservationEntity>() {
          // Uses the same replace-on-conflict rule as the policy adapter. A later upsert of a
          // reservation overwrites all 18 columns with the new entity's values, syncState
          // included.
          protected override fun createQuery(): String =
              "INSERT OR REPLACE INTO `scheduling_reservations` (`id`,`tenantId`,`aircraftId`,`bookedByUserId`,`reservedForUserId`,`startAt`,`endAt`,`status`,`purpose`,`notes`,`estimatedTotalCharge`,`currency`,`checkedOutByUserId`,`fuelOnboardAtStart`,`fuelAddedQuantity`,`fuelUsedQuantity`,`fuelHandoverNotes`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

          // startAt and endAt go to placeholders 6 and 7 as text; the observe queries later sort
          // on this stored text.
          protected override fun bind(statement: SQLiteStatement, entity: SchedulingReservationEntity) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.tenantId)
            statement.bindText(3, entity.aircraftId)
            statement.bindText(4, entity.bookedByUserId)
            statement.bindText(5, entity.reservedForUserId)
            statement.bindText(6, entity.startAt)
            statement.bindText(7, entity.endAt)
            statement.bindText(8, entity.status)
            statement.bindText(9, entity.purpose)
            statement.bindText(10, entity.notes)
            statement.bindText(11, entity.estimatedTotalCharge)
            statement.bindText(12, entity.currency)
            statement.bindText(13, entity.checkedOutByUserId)
            statement.bindText(14, entity.fuelOnboardAtStart)
            statement.bindText(15, entity.fuelAddedQuantity)
            statement.bindText(16, entity.fuelUsedQuantity)
            statement.bindText(17, entity.fuelHandoverNotes)
            // syncState is the only field that is neither a String nor a primitive, so it is
            // turned into text by the shared converter. The read paths apply stringToSyncState to
            // the same column, so the two converter functions must stay inverses for a row to read
            // back with the state it was written with.
            statement.bindText(18, __airframeTypeConverters.syncStateToString(entity.syncState))
          }
        }
    // Block adapter: eight text columns bound one-to-one in query order, with no conversions.
    this.__insertAdapterOfScheduleBlockEntity =
        object : EntityInsertAdapter<ScheduleBlockEntity>() {
          // Replace-on-conflict again: re-upserting a block overwrites its title, type, times and
          // notes.
          protected override fun createQuery(): String =
              "INSERT OR REPLACE INTO `schedule_blocks` (`id`,`tenantId`,`aircraftId`,`title`,`blockType`,`startAt`,`endAt`,`notes`) VALUES (?,?,?,?,?,?,?,?)"

          // Positions 6 and 7 carry startAt and endAt; the block queries sort by startAt as text.
          protected override fun bind(statement: SQLiteStatement, entity: ScheduleBlockEntity) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.tenantId)
            statement.bindText(3, entity.aircraftId)
            statement.bindText(4, entity.title)
            statement.bindText(5, entity.blockType)
            statement.bindText(6, entity.startAt)
            statement.bindText(7, entity.endAt)
            statement.bindText(8, entity.notes)
          }
        }
  }

  /**
   * Writes the whole list in one call, with performSuspending given isReadOnly false and
   * inTransaction true, so all rows are written inside one transaction. If any insert throws, the
   * exception propagates and none of the list is committed. An empty list writes nothing.
   */
  public override suspend fun upsertPolicies(rows: List<SchedulingPolicyEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSchedulingPolicyEntity.insert(_connection, rows)
  }

  /**
   * Same transactional batch write for reservations; each row's syncState passes through the
   * converter during binding.
   */
  public override suspend fun upsertReservations(rows: List<SchedulingReservationEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSchedulingReservationEntity.insert(_connection, rows)
  }

  /**
   * Same transactional batch write for schedule blocks.
   */
  public override suspend fun upsertBlocks(rows: List<ScheduleBlockEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfScheduleBlockEntity.insert(_connection, rows)
  }

  /**
   * Returns a Flow that runs the query when collected and again each time scheduling_policies is
   * reported changed, each time emitting the tenant's full policy list. The list is empty when the
   * tenant has no policies.
   */
  public override fun observePolicies(tenantId: String): Flow<List<SchedulingPolicyEntity>> {
    // Sorted by aircraftId as text; rows that share an aircraftId have no defined order among
    // themselves.
    val _sql: String = "SELECT * FROM scheduling_policies WHERE tenantId = ? ORDER BY aircraftId ASC"
    // Only scheduling_policies is listed, so writes to the reservation or block tables do not
    // re-run this query. The false argument means the query block does not run inside a
    // transaction.
    return createFlow(__db, false, arrayOf("scheduling_policies")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement on every path, including when a column
      // lookup throws, so no statement stays open between re-runs of the Flow.
      try {
        var _argIndex: Int = 1
        // tenantId is bound as a parameter, so its value never becomes part of the SQL text;
        // placeholder 1 is the only one here.
        _stmt.bindText(_argIndex, tenantId)
        // Column positions are resolved by name once per run, before any row is read. With SELECT
        // * this does not depend on the table's column order, and a column missing from the result
        // makes the lookup throw instead of yielding data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfTurnaroundBufferMinutes: Int = getColumnIndexOrThrow(_stmt, "turnaroundBufferMinutes")
        val _columnIndexOfMinBookingMinutes: Int = getColumnIndexOrThrow(_stmt, "minBookingMinutes")
        val _columnIndexOfMaxBookingMinutes: Int = getColumnIndexOrThrow(_stmt, "maxBookingMinutes")
        val _columnIndexOfMaxAdvanceBookingDays: Int = getColumnIndexOrThrow(_stmt, "maxAdvanceBookingDays")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfFixedBookingFee: Int = getColumnIndexOrThrow(_stmt, "fixedBookingFee")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfHireBasisDefault: Int = getColumnIndexOrThrow(_stmt, "hireBasisDefault")
        val _columnIndexOfHireBasisMode: Int = getColumnIndexOrThrow(_stmt, "hireBasisMode")
        val _columnIndexOfWetHourlyRate: Int = getColumnIndexOrThrow(_stmt, "wetHourlyRate")
        val _columnIndexOfDryHourlyRate: Int = getColumnIndexOrThrow(_stmt, "dryHourlyRate")
        val _columnIndexOfEngineFundPerHour: Int = getColumnIndexOrThrow(_stmt, "engineFundPerHour")
        val _columnIndexOfLandingFee: Int = getColumnIndexOrThrow(_stmt, "landingFee")
        val _columnIndexOfFuelUnit: Int = getColumnIndexOrThrow(_stmt, "fuelUnit")
        val _columnIndexOfFuelPricePerUnit: Int = getColumnIndexOrThrow(_stmt, "fuelPricePerUnit")
        val _columnIndexOfEstimatedFuelBurnPerHour: Int = getColumnIndexOrThrow(_stmt,
            "estimatedFuelBurnPerHour")
        val _columnIndexOfFuelEstimateNotes: Int = getColumnIndexOrThrow(_stmt, "fuelEstimateNotes")
        val _columnIndexOfNoShowMinimumFee: Int = getColumnIndexOrThrow(_stmt, "noShowMinimumFee")
        val _columnIndexOfNoShowCurrency: Int = getColumnIndexOrThrow(_stmt, "noShowCurrency")
        val _columnIndexOfNotifyAllMembers: Int = getColumnIndexOrThrow(_stmt, "notifyAllMembers")
        val _columnIndexOfAllowBookingWhenUnserviceable: Int = getColumnIndexOrThrow(_stmt,
            "allowBookingWhenUnserviceable")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        // Collects one entity per row; if the step loop never runs, this empty list is the emitted
        // value.
        val _result: MutableList<SchedulingPolicyEntity> = mutableListOf()
        // step advances to the next result row and returns false after the last one, which ends
        // the loop.
        while (_stmt.step()) {
          val _item: SchedulingPolicyEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          // Read as Long, narrowed to Int and compared with zero: a stored 1 gives true, 0 gives
          // false, and any other nonzero value, such as 2, also gives true.
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpTurnaroundBufferMinutes: Int
          _tmpTurnaroundBufferMinutes = _stmt.getLong(_columnIndexOfTurnaroundBufferMinutes).toInt()
          val _tmpMinBookingMinutes: Int
          _tmpMinBookingMinutes = _stmt.getLong(_columnIndexOfMinBookingMinutes).toInt()
          val _tmpMaxBookingMinutes: Int
          _tmpMaxBookingMinutes = _stmt.getLong(_columnIndexOfMaxBookingMinutes).toInt()
          val _tmpMaxAdvanceBookingDays: Int
          _tmpMaxAdvanceBookingDays = _stmt.getLong(_columnIndexOfMaxAdvanceBookingDays).toInt()
          val _tmpHourlyRate: String
          _tmpHourlyRate = _stmt.getText(_columnIndexOfHourlyRate)
          val _tmpFixedBookingFee: String
          _tmpFixedBookingFee = _stmt.getText(_columnIndexOfFixedBookingFee)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpHireBasisDefault: String
          _tmpHireBasisDefault = _stmt.getText(_columnIndexOfHireBasisDefault)
          val _tmpHireBasisMode: String
          _tmpHireBasisMode = _stmt.getText(_columnIndexOfHireBasisMode)
          val _tmpWetHourlyRate: String
          _tmpWetHourlyRate = _stmt.getText(_columnIndexOfWetHourlyRate)
          val _tmpDryHourlyRate: String
          _tmpDryHourlyRate = _stmt.getText(_columnIndexOfDryHourlyRate)
          val _tmpEngineFundPerHour: String
          _tmpEngineFundPerHour = _stmt.getText(_columnIndexOfEngineFundPerHour)
          val _tmpLandingFee: String
          _tmpLandingFee = _stmt.getText(_columnIndexOfLandingFee)
          val _tmpFuelUnit: String
          _tmpFuelUnit = _stmt.getText(_columnIndexOfFuelUnit)
          val _tmpFuelPricePerUnit: String
          _tmpFuelPricePerUnit = _stmt.getText(_columnIndexOfFuelPricePerUnit)
          val _tmpEstimatedFuelBurnPerHour: String
          _tmpEstimatedFuelBurnPerHour = _stmt.getText(_columnIndexOfEstimatedFuelBurnPerHour)
          val _tmpFuelEstimateNotes: String
          _tmpFuelEstimateNotes = _stmt.getText(_columnIndexOfFuelEstimateNotes)
          val _tmpNoShowMinimumFee: String
          _tmpNoShowMinimumFee = _stmt.getText(_columnIndexOfNoShowMinimumFee)
          val _tmpNoShowCurrency: String
          _tmpNoShowCurrency = _stmt.getText(_columnIndexOfNoShowCurrency)
          val _tmpNotifyAllMembers: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfNotifyAllMembers).toInt()
          _tmpNotifyAllMembers = _tmp_1 != 0
          val _tmpAllowBookingWhenUnserviceable: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAllowBookingWhenUnserviceable).toInt()
          _tmpAllowBookingWhenUnserviceable = _tmp_2 != 0
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          // All 26 properties are passed by name, so the call does not depend on the order of the
          // constructor's parameters. A new policy property must be added here, in the other two
          // policy readers and in the policy adapter.
          _item =
              SchedulingPolicyEntity(id = _tmpId,
              tenantId = _tmpTenantId,
              aircraftId = _tmpAircraftId,
              enabled = _tmpEnabled,
              turnaroundBufferMinutes = _tmpTurnaroundBufferMinutes,
              minBookingMinutes = _tmpMinBookingMinutes,
              maxBookingMinutes = _tmpMaxBookingMinutes,
              maxAdvanceBookingDays = _tmpMaxAdvanceBookingDays,
              hourlyRate = _tmpHourlyRate,
              fixedBookingFee = _tmpFixedBookingFee,
              currency = _tmpCurrency,
              hireBasisDefault = _tmpHireBasisDefault,
              hireBasisMode = _tmpHireBasisMode,
              wetHourlyRate = _tmpWetHourlyRate,
              dryHourlyRate = _tmpDryHourlyRate,
              engineFundPerHour = _tmpEngineFundPerHour,
              landingFee = _tmpLandingFee,
              fuelUnit = _tmpFuelUnit,
              fuelPricePerUnit = _tmpFuelPricePerUnit,
              estimatedFuelBurnPerHour = _tmpEstimatedFuelBurnPerHour,
              fuelEstimateNotes = _tmpFuelEstimateNotes,
              noShowMinimumFee = _tmpNoShowMinimumFee,
              noShowCurrency = _tmpNoShowCurrency,
              notifyAllMembers = _tmpNotifyAllMembers,
              allowBookingWhenUnserviceable = _tmpAllowBookingWhenUnserviceable,
              notes = _tmpNotes)
          // Rows are appended in the order step returns them, so the emitted list keeps the ORDER
          // BY order.
          _result.add(_item)
        }
        // The block's last expression is its result, so this list is what the Flow emits for this
        // run.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the one policy for an aircraft within the tenant, or null when none matches. The query
   * re-runs after any change to scheduling_policies, including changes to other aircraft.
   */
  public override fun observePolicyForAircraft(tenantId: String, aircraftId: String):
      Flow<SchedulingPolicyEntity?> {
    // LIMIT 1 with no ORDER BY: if several rows share the tenant and aircraft pair, the query does
    // not specify which one is returned.
    val _sql: String = "SELECT * FROM scheduling_policies WHERE tenantId = ? AND aircraftId = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("scheduling_policies")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // tenantId fills placeholder 1 and aircraftId placeholder 2, in the order they appear in
        // the WHERE clause; swapping them would filter each column on the other's value.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, aircraftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfTurnaroundBufferMinutes: Int = getColumnIndexOrThrow(_stmt, "turnaroundBufferMinutes")
        val _columnIndexOfMinBookingMinutes: Int = getColumnIndexOrThrow(_stmt, "minBookingMinutes")
        val _columnIndexOfMaxBookingMinutes: Int = getColumnIndexOrThrow(_stmt, "maxBookingMinutes")
        val _columnIndexOfMaxAdvanceBookingDays: Int = getColumnIndexOrThrow(_stmt, "maxAdvanceBookingDays")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfFixedBookingFee: Int = getColumnIndexOrThrow(_stmt, "fixedBookingFee")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfHireBasisDefault: Int = getColumnIndexOrThrow(_stmt, "hireBasisDefault")
        val _columnIndexOfHireBasisMode: Int = getColumnIndexOrThrow(_stmt, "hireBasisMode")
        val _columnIndexOfWetHourlyRate: Int = getColumnIndexOrThrow(_stmt, "wetHourlyRate")
        val _columnIndexOfDryHourlyRate: Int = getColumnIndexOrThrow(_stmt, "dryHourlyRate")
        val _columnIndexOfEngineFundPerHour: Int = getColumnIndexOrThrow(_stmt, "engineFundPerHour")
        val _columnIndexOfLandingFee: Int = getColumnIndexOrThrow(_stmt, "landingFee")
        val _columnIndexOfFuelUnit: Int = getColumnIndexOrThrow(_stmt, "fuelUnit")
        val _columnIndexOfFuelPricePerUnit: Int = getColumnIndexOrThrow(_stmt, "fuelPricePerUnit")
        val _columnIndexOfEstimatedFuelBurnPerHour: Int = getColumnIndexOrThrow(_stmt,
            "estimatedFuelBurnPerHour")
        val _columnIndexOfFuelEstimateNotes: Int = getColumnIndexOrThrow(_stmt, "fuelEstimateNotes")
        val _columnIndexOfNoShowMinimumFee: Int = getColumnIndexOrThrow(_stmt, "noShowMinimumFee")
        val _columnIndexOfNoShowCurrency: Int = getColumnIndexOrThrow(_stmt, "noShowCurrency")
        val _columnIndexOfNotifyAllMembers: Int = getColumnIndexOrThrow(_stmt, "notifyAllMembers")
        val _columnIndexOfAllowBookingWhenUnserviceable: Int = getColumnIndexOrThrow(_stmt,
            "allowBookingWhenUnserviceable")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        // Declared without a value and assigned on exactly one branch below, so the compiler
        // checks that both the found and the not-found case set it.
        val _result: SchedulingPolicyEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpTurnaroundBufferMinutes: Int
          _tmpTurnaroundBufferMinutes = _stmt.getLong(_columnIndexOfTurnaroundBufferMinutes).toInt()
          val _tmpMinBookingMinutes: Int
          _tmpMinBookingMinutes = _stmt.getLong(_columnIndexOfMinBookingMinutes).toInt()
          val _tmpMaxBookingMinutes: Int
          _tmpMaxBookingMinutes = _stmt.getLong(_columnIndexOfMaxBookingMinutes).toInt()
          val _tmpMaxAdvanceBookingDays: Int
          _tmpMaxAdvanceBookingDays = _stmt.getLong(_columnIndexOfMaxAdvanceBookingDays).toInt()
          val _tmpHourlyRate: String
          _tmpHourlyRate = _stmt.getText(_columnIndexOfHourlyRate)
          val _tmpFixedBookingFee: String
          _tmpFixedBookingFee = _stmt.getText(_columnIndexOfFixedBookingFee)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpHireBasisDefault: String
          _tmpHireBasisDefault = _stmt.getText(_columnIndexOfHireBasisDefault)
          val _tmpHireBasisMode: String
          _tmpHireBasisMode = _stmt.getText(_columnIndexOfHireBasisMode)
          val _tmpWetHourlyRate: String
          _tmpWetHourlyRate = _stmt.getText(_columnIndexOfWetHourlyRate)
          val _tmpDryHourlyRate: String
          _tmpDryHourlyRate = _stmt.getText(_columnIndexOfDryHourlyRate)
          val _tmpEngineFundPerHour: String
          _tmpEngineFundPerHour = _stmt.getText(_columnIndexOfEngineFundPerHour)
          val _tmpLandingFee: String
          _tmpLandingFee = _stmt.getText(_columnIndexOfLandingFee)
          val _tmpFuelUnit: String
          _tmpFuelUnit = _stmt.getText(_columnIndexOfFuelUnit)
          val _tmpFuelPricePerUnit: String
          _tmpFuelPricePerUnit = _stmt.getText(_columnIndexOfFuelPricePerUnit)
          val _tmpEstimatedFuelBurnPerHour: String
          _tmpEstimatedFuelBurnPerHour = _stmt.getText(_columnIndexOfEstimatedFuelBurnPerHour)
          val _tmpFuelEstimateNotes: String
          _tmpFuelEstimateNotes = _stmt.getText(_columnIndexOfFuelEstimateNotes)
          val _tmpNoShowMinimumFee: String
          _tmpNoShowMinimumFee = _stmt.getText(_columnIndexOfNoShowMinimumFee)
          val _tmpNoShowCurrency: String
          _tmpNoShowCurrency = _stmt.getText(_columnIndexOfNoShowCurrency)
          val _tmpNotifyAllMembers: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfNotifyAllMembers).toInt()
          _tmpNotifyAllMembers = _tmp_1 != 0
          val _tmpAllowBookingWhenUnserviceable: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAllowBookingWhenUnserviceable).toInt()
          _tmpAllowBookingWhenUnserviceable = _tmp_2 != 0
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          _result =
              SchedulingPolicyEntity(id = _tmpId,
              tenantId = _tmpTenantId,
              aircraftId = _tmpAircraftId,
              enabled = _tmpEnabled,
              turnaroundBufferMinutes = _tmpTurnaroundBufferMinutes,
              minBookingMinutes = _tmpMinBookingMinutes,
              maxBookingMinutes = _tmpMaxBookingMinutes,
              maxAdvanceBookingDays = _tmpMaxAdvanceBookingDays,
              hourlyRate = _tmpHourlyRate,
              fixedBookingFee = _tmpFixedBookingFee,
              currency = _tmpCurrency,
              hireBasisDefault = _tmpHireBasisDefault,
              hireBasisMode = _tmpHireBasisMode,
              wetHourlyRate = _tmpWetHourlyRate,
              dryHourlyRate = _tmpDryHourlyRate,
              engineFundPerHour = _tmpEngineFundPerHour,
              landingFee = _tmpLandingFee,
              fuelUnit = _tmpFuelUnit,
              fuelPricePerUnit = _tmpFuelPricePerUnit,
              estimatedFuelBurnPerHour = _tmpEstimatedFuelBurnPerHour,
              fuelEstimateNotes = _tmpFuelEstimateNotes,
              noShowMinimumFee = _tmpNoShowMinimumFee,
              noShowCurrency = _tmpNoShowCurrency,
              notifyAllMembers = _tmpNotifyAllMembers,
              allowBookingWhenUnserviceable = _tmpAllowBookingWhenUnserviceable,
              notes = _tmpNotes)
        } else {
          // No row for this tenant and aircraft: the Flow emits null rather than throwing, so
          // collectors must handle that case.
          _result = null
        }
        // Either the mapped entity or null becomes this run's emission.
        _result
      } finally {
        // Closed here whether a row was found or not, and also if mapping threw.
        _stmt.close()
      }
    }
  }

  /**
   * Emits every reservation of the tenant, across all aircraft, and re-runs after each change to
   * scheduling_reservations.
   */
  public override fun observeReservations(tenantId: String): Flow<List<SchedulingReservationEntity>> {
    // ORDER BY startAt compares the stored text, not parsed times. The order is therefore
    // chronological only when every startAt string sorts the same way as the time it encodes; as
    // text, for example, '10' sorts before '9'.
    val _sql: String = "SELECT * FROM scheduling_reservations WHERE tenantId = ? ORDER BY startAt ASC"
    // Only scheduling_reservations is watched; policy or block writes do not re-run this query.
    return createFlow(__db, false, arrayOf("scheduling_reservations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfBookedByUserId: Int = getColumnIndexOrThrow(_stmt, "bookedByUserId")
        val _columnIndexOfReservedForUserId: Int = getColumnIndexOrThrow(_stmt, "reservedForUserId")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfEstimatedTotalCharge: Int = getColumnIndexOrThrow(_stmt,
            "estimatedTotalCharge")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfCheckedOutByUserId: Int = getColumnIndexOrThrow(_stmt, "checkedOutByUserId")
        val _columnIndexOfFuelOnboardAtStart: Int = getColumnIndexOrThrow(_stmt, "fuelOnboardAtStart")
        val _columnIndexOfFuelAddedQuantity: Int = getColumnIndexOrThrow(_stmt, "fuelAddedQuantity")
        val _columnIndexOfFuelUsedQuantity: Int = getColumnIndexOrThrow(_stmt, "fuelUsedQuantity")
        val _columnIndexOfFuelHandoverNotes: Int = getColumnIndexOrThrow(_stmt, "fuelHandoverNotes")
        // The syncState column is located by name like the plain text columns; its conversion
        // happens per row below.
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<SchedulingReservationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SchedulingReservationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpBookedByUserId: String
          _tmpBookedByUserId = _stmt.getText(_columnIndexOfBookedByUserId)
          val _tmpReservedForUserId: String
          _tmpReservedForUserId = _stmt.getText(_columnIndexOfReservedForUserId)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPurpose: String
          _tmpPurpose = _stmt.getText(_columnIndexOfPurpose)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpEstimatedTotalCharge: String
          _tmpEstimatedTotalCharge = _stmt.getText(_columnIndexOfEstimatedTotalCharge)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpCheckedOutByUserId: String
          _tmpCheckedOutByUserId = _stmt.getText(_columnIndexOfCheckedOutByUserId)
          val _tmpFuelOnboardAtStart: String
          _tmpFuelOnboardAtStart = _stmt.getText(_columnIndexOfFuelOnboardAtStart)
          val _tmpFuelAddedQuantity: String
          _tmpFuelAddedQuantity = _stmt.getText(_columnIndexOfFuelAddedQuantity)
          val _tmpFuelUsedQuantity: String
          _tmpFuelUsedQuantity = _stmt.getText(_columnIndexOfFuelUsedQuantity)
          val _tmpFuelHandoverNotes: String
          _tmpFuelHandoverNotes = _stmt.getText(_columnIndexOfFuelHandoverNotes)
          // The stored text is read first and then passed to the same converter instance the
          // insert adapter used, so whatever that converter does with an unrecognised string
          // decides the outcome for the row.
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          // Named arguments map each temporary to its property; these 18 names must match the
          // columns in the reservation adapter for a round trip to keep every field.
          _item =
              SchedulingReservationEntity(id = _tmpId,
              tenantId = _tmpTenantId,
              aircraftId = _tmpAircraftId,
              bookedByUserId = _tmpBookedByUserId,
              reservedForUserId = _tmpReservedForUserId,
              startAt = _tmpStartAt,
              endAt = _tmpEndAt,
              status = _tmpStatus,
              purpose = _tmpPurpose,
              notes = _tmpNotes,
              estimatedTotalCharge = _tmpEstimatedTotalCharge,
              currency = _tmpCurrency,
              checkedOutByUserId = _tmpCheckedOutByUserId,
              fuelOnboardAtStart = _tmpFuelOnboardAtStart,
              fuelAddedQuantity = _tmpFuelAddedQuantity,
              fuelUsedQuantity = _tmpFuelUsedQuantity,
              fuelHandoverNotes = _tmpFuelHandoverNotes,
              syncState = _tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Narrows the reservation stream to one aircraft within the tenant, in the same startAt text
   * order as observeReservations. It still re-runs after changes to any aircraft's reservations,
   * because invalidation is per table.
   */
  public override fun observeReservationsForAircraft(tenantId: String, aircraftId: String):
      Flow<List<SchedulingReservationEntity>> {
    // trimMargin strips each line up to and including its leading '|' and drops the blank first
    // and last lines. What remains is a leading newline plus indentation and line breaks, all of
    // which SQLite treats as whitespace.
    val _sql: String = """
        |
        |        SELECT * FROM scheduling_reservations
        |        WHERE tenantId = ? AND aircraftId = ?
        |        ORDER BY startAt ASC
        |        
        """.trimMargin()
    // tenantId and aircraftId are captured when the Flow is created and bound again on every
    // re-run, so one Flow always watches the same pair.
    return createFlow(__db, false, arrayOf("scheduling_reservations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        _stmt.bindText(_argIndex, aircraftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfBookedByUserId: Int = getColumnIndexOrThrow(_stmt, "bookedByUserId")
        val _columnIndexOfReservedForUserId: Int = getColumnIndexOrThrow(_stmt, "reservedForUserId")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfEstimatedTotalCharge: Int = getColumnIndexOrThrow(_stmt,
            "estimatedTotalCharge")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfCheckedOutByUserId: Int = getColumnIndexOrThrow(_stmt, "checkedOutByUserId")
        val _columnIndexOfFuelOnboardAtStart: Int = getColumnIndexOrThrow(_stmt, "fuelOnboardAtStart")
        val _columnIndexOfFuelAddedQuantity: Int = getColumnIndexOrThrow(_stmt, "fuelAddedQuantity")
        val _columnIndexOfFuelUsedQuantity: Int = getColumnIndexOrThrow(_stmt, "fuelUsedQuantity")
        val _columnIndexOfFuelHandoverNotes: Int = getColumnIndexOrThrow(_stmt, "fuelHandoverNotes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<SchedulingReservationEntity> = mutableListOf()
        while (_stmt.step()) {
          // Same per-row mapping as observeReservations, including conversion of syncState; both
          // reservation Flow readers and listReservations must change together.
          val _item: SchedulingReservationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpBookedByUserId: String
          _tmpBookedByUserId = _stmt.getText(_columnIndexOfBookedByUserId)
          val _tmpReservedForUserId: String
          _tmpReservedForUserId = _stmt.getText(_columnIndexOfReservedForUserId)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPurpose: String
          _tmpPurpose = _stmt.getText(_columnIndexOfPurpose)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpEstimatedTotalCharge: String
          _tmpEstimatedTotalCharge = _stmt.getText(_columnIndexOfEstimatedTotalCharge)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpCheckedOutByUserId: String
          _tmpCheckedOutByUserId = _stmt.getText(_columnIndexOfCheckedOutByUserId)
          val _tmpFuelOnboardAtStart: String
          _tmpFuelOnboardAtStart = _stmt.getText(_columnIndexOfFuelOnboardAtStart)
          val _tmpFuelAddedQuantity: String
          _tmpFuelAddedQuantity = _stmt.getText(_columnIndexOfFuelAddedQuantity)
          val _tmpFuelUsedQuantity: String
          _tmpFuelUsedQuantity = _stmt.getText(_columnIndexOfFuelUsedQuantity)
          val _tmpFuelHandoverNotes: String
          _tmpFuelHandoverNotes = _stmt.getText(_columnIndexOfFuelHandoverNotes)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          _item =
              SchedulingReservationEntity(id = _tmpId,
              tenantId = _tmpTenantId,
              aircraftId = _tmpAircraftId,
              bookedByUserId = _tmpBookedByUserId,
              reservedForUserId = _tmpReservedForUserId,
              startAt = _tmpStartAt,
              endAt = _tmpEndAt,
              status = _tmpStatus,
              purpose = _tmpPurpose,
              notes = _tmpNotes,
              estimatedTotalCharge = _tmpEstimatedTotalCharge,
              currency = _tmpCurrency,
              checkedOutByUserId = _tmpCheckedOutByUserId,
              fuelOnboardAtStart = _tmpFuelOnboardAtStart,
              fuelAddedQuantity = _tmpFuelAddedQuantity,
              fuelUsedQuantity = _tmpFuelUsedQuantity,
              fuelHandoverNotes = _tmpFuelHandoverNotes,
              syncState = _tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one aircraft's schedule blocks in startAt text order, re-running after any write to
   * schedule_blocks.
   */
  public override fun observeBlocksForAircraft(tenantId: String, aircraftId: String):
      Flow<List<ScheduleBlockEntity>> {
    // Same margin-trimmed query shape as the aircraft reservation query, with tenantId bound first
    // and aircraftId second.
    val _sql: String = """
        |
        |        SELECT * FROM schedule_blocks
        |        WHERE tenantId = ? AND aircraftId = ?
        |        ORDER BY startAt ASC
        |        
        """.trimMargin()
    // Blocks have no converted columns, so each row maps eight text columns straight into the
    // entity.
    return createFlow(__db, false, arrayOf("schedule_blocks")) { _connection ->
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
        val _columnIndexOfBlockType: Int = getColumnIndexOrThrow(_stmt, "blockType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<ScheduleBlockEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ScheduleBlockEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpBlockType: String
          _tmpBlockType = _stmt.getText(_columnIndexOfBlockType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          _item =
              ScheduleBlockEntity(id = _tmpId,
              tenantId = _tmpTenantId,
              aircraftId = _tmpAircraftId,
              title = _tmpTitle,
              blockType = _tmpBlockType,
              startAt = _tmpStartAt,
              endAt = _tmpEndAt,
              notes = _tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Tenant-wide block stream across all aircraft, sorted by startAt text; a tenant with no blocks
   * gets an empty list, not null.
   */
  public override fun observeBlocks(tenantId: String): Flow<List<ScheduleBlockEntity>> {
    val _sql: String = "SELECT * FROM schedule_blocks WHERE tenantId = ? ORDER BY startAt ASC"
    return createFlow(__db, false, arrayOf("schedule_blocks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfBlockType: Int = getColumnIndexOrThrow(_stmt, "blockType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<ScheduleBlockEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ScheduleBlockEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpBlockType: String
          _tmpBlockType = _stmt.getText(_columnIndexOfBlockType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          _item =
              ScheduleBlockEntity(id = _tmpId,
              tenantId = _tmpTenantId,
              aircraftId = _tmpAircraftId,
              title = _tmpTitle,
              blockType = _tmpBlockType,
              startAt = _tmpStartAt,
              endAt = _tmpEndAt,
              notes = _tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of a tenant's policies, with performSuspending given isReadOnly true and
   * inTransaction false. Unlike observePolicies, it returns once and does not watch the table.
   */
  public override suspend fun listPolicies(tenantId: String): List<SchedulingPolicyEntity> {
    // No ORDER BY, so unlike the observe variant, the row order is whatever SQLite produces, and
    // callers should not rely on it.
    val _sql: String = "SELECT * FROM scheduling_policies WHERE tenantId = ?"
    // Suspends until the read finishes; the statement is prepared and closed inside the connection
    // block, so it never outlives the call.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfTurnaroundBufferMinutes: Int = getColumnIndexOrThrow(_stmt, "turnaroundBufferMinutes")
        val _columnIndexOfMinBookingMinutes: Int = getColumnIndexOrThrow(_stmt, "minBookingMinutes")
        val _columnIndexOfMaxBookingMinutes: Int = getColumnIndexOrThrow(_stmt, "maxBookingMinutes")
        val _columnIndexOfMaxAdvanceBookingDays: Int = getColumnIndexOrThrow(_stmt, "maxAdvanceBookingDays")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfFixedBookingFee: Int = getColumnIndexOrThrow(_stmt, "fixedBookingFee")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfHireBasisDefault: Int = getColumnIndexOrThrow(_stmt, "hireBasisDefault")
        val _columnIndexOfHireBasisMode: Int = getColumnIndexOrThrow(_stmt, "hireBasisMode")
        val _columnIndexOfWetHourlyRate: Int = getColumnIndexOrThrow(_stmt, "wetHourlyRate")
        val _columnIndexOfDryHourlyRate: Int = getColumnIndexOrThrow(_stmt, "dryHourlyRate")
        val _columnIndexOfEngineFundPerHour: Int = getColumnIndexOrThrow(_stmt, "engineFundPerHour")
        val _columnIndexOfLandingFee: Int = getColumnIndexOrThrow(_stmt, "landingFee")
        val _columnIndexOfFuelUnit: Int = getColumnIndexOrThrow(_stmt, "fuelUnit")
        val _columnIndexOfFuelPricePerUnit: Int = getColumnIndexOrThrow(_stmt, "fuelPricePerUnit")
        val _columnIndexOfEstimatedFuelBurnPerHour: Int = getColumnIndexOrThrow(_stmt,
            "estimatedFuelBurnPerHour")
        val _columnIndexOfFuelEstimateNotes: Int = getColumnIndexOrThrow(_stmt, "fuelEstimateNotes")
        val _columnIndexOfNoShowMinimumFee: Int = getColumnIndexOrThrow(_stmt, "noShowMinimumFee")
        val _columnIndexOfNoShowCurrency: Int = getColumnIndexOrThrow(_stmt, "noShowCurrency")
        val _columnIndexOfNotifyAllMembers: Int = getColumnIndexOrThrow(_stmt, "notifyAllMembers")
        val _columnIndexOfAllowBookingWhenUnserviceable: Int = getColumnIndexOrThrow(_stmt,
            "allowBookingWhenUnserviceable")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<SchedulingPolicyEntity> = mutableListOf()
        // Same row mapping as observePolicies: booleans are nonzero checks, Int settings are
        // narrowed from Long, and everything else is text.
        while (_stmt.step()) {
          val _item: SchedulingPolicyEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpTurnaroundBufferMinutes: Int
          _tmpTurnaroundBufferMinutes = _stmt.getLong(_columnIndexOfTurnaroundBufferMinutes).toInt()
          val _tmpMinBookingMinutes: Int
          _tmpMinBookingMinutes = _stmt.getLong(_columnIndexOfMinBookingMinutes).toInt()
          val _tmpMaxBookingMinutes: Int
          _tmpMaxBookingMinutes = _stmt.getLong(_columnIndexOfMaxBookingMinutes).toInt()
          val _tmpMaxAdvanceBookingDays: Int
          _tmpMaxAdvanceBookingDays = _stmt.getLong(_columnIndexOfMaxAdvanceBookingDays).toInt()
          val _tmpHourlyRate: String
          _tmpHourlyRate = _stmt.getText(_columnIndexOfHourlyRate)
          val _tmpFixedBookingFee: String
          _tmpFixedBookingFee = _stmt.getText(_columnIndexOfFixedBookingFee)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpHireBasisDefault: String
          _tmpHireBasisDefault = _stmt.getText(_columnIndexOfHireBasisDefault)
          val _tmpHireBasisMode: String
          _tmpHireBasisMode = _stmt.getText(_columnIndexOfHireBasisMode)
          val _tmpWetHourlyRate: String
          _tmpWetHourlyRate = _stmt.getText(_columnIndexOfWetHourlyRate)
          val _tmpDryHourlyRate: String
          _tmpDryHourlyRate = _stmt.getText(_columnIndexOfDryHourlyRate)
          val _tmpEngineFundPerHour: String
          _tmpEngineFundPerHour = _stmt.getText(_columnIndexOfEngineFundPerHour)
          val _tmpLandingFee: String
          _tmpLandingFee = _stmt.getText(_columnIndexOfLandingFee)
          val _tmpFuelUnit: String
          _tmpFuelUnit = _stmt.getText(_columnIndexOfFuelUnit)
          val _tmpFuelPricePerUnit: String
          _tmpFuelPricePerUnit = _stmt.getText(_columnIndexOfFuelPricePerUnit)
          val _tmpEstimatedFuelBurnPerHour: String
          _tmpEstimatedFuelBurnPerHour = _stmt.getText(_columnIndexOfEstimatedFuelBurnPerHour)
          val _tmpFuelEstimateNotes: String
          _tmpFuelEstimateNotes = _stmt.getText(_columnIndexOfFuelEstimateNotes)
          val _tmpNoShowMinimumFee: String
          _tmpNoShowMinimumFee = _stmt.getText(_columnIndexOfNoShowMinimumFee)
          val _tmpNoShowCurrency: String
          _tmpNoShowCurrency = _stmt.getText(_columnIndexOfNoShowCurrency)
          val _tmpNotifyAllMembers: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfNotifyAllMembers).toInt()
          _tmpNotifyAllMembers = _tmp_1 != 0
          val _tmpAllowBookingWhenUnserviceable: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAllowBookingWhenUnserviceable).toInt()
          _tmpAllowBookingWhenUnserviceable = _tmp_2 != 0
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          _item =
              SchedulingPolicyEntity(id = _tmpId,
              tenantId = _tmpTenantId,
              aircraftId = _tmpAircraftId,
              enabled = _tmpEnabled,
              turnaroundBufferMinutes = _tmpTurnaroundBufferMinutes,
              minBookingMinutes = _tmpMinBookingMinutes,
              maxBookingMinutes = _tmpMaxBookingMinutes,
              maxAdvanceBookingDays = _tmpMaxAdvanceBookingDays,
              hourlyRate = _tmpHourlyRate,
              fixedBookingFee = _tmpFixedBookingFee,
              currency = _tmpCurrency,
              hireBasisDefault = _tmpHireBasisDefault,
              hireBasisMode = _tmpHireBasisMode,
              wetHourlyRate = _tmpWetHourlyRate,
              dryHourlyRate = _tmpDryHourlyRate,
              engineFundPerHour = _tmpEngineFundPerHour,
              landingFee = _tmpLandingFee,
              fuelUnit = _tmpFuelUnit,
              fuelPricePerUnit = _tmpFuelPricePerUnit,
              estimatedFuelBurnPerHour = _tmpEstimatedFuelBurnPerHour,
              fuelEstimateNotes = _tmpFuelEstimateNotes,
              noShowMinimumFee = _tmpNoShowMinimumFee,
              noShowCurrency = _tmpNoShowCurrency,
              notifyAllMembers = _tmpNotifyAllMembers,
              allowBookingWhenUnserviceable = _tmpAllowBookingWhenUnserviceable,
              notes = _tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot reservation read for the tenant, read-only and outside a transaction; each row's
   * syncState goes through the converter exactly as in the Flow readers.
   */
  public override suspend fun listReservations(tenantId: String): List<SchedulingReservationEntity> {
    // No ORDER BY here either, so reservations come back in no guaranteed order, unlike
    // observeReservations, which sorts by startAt.
    val _sql: String = "SELECT * FROM scheduling_reservations WHERE tenantId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfBookedByUserId: Int = getColumnIndexOrThrow(_stmt, "bookedByUserId")
        val _columnIndexOfReservedForUserId: Int = getColumnIndexOrThrow(_stmt, "reservedForUserId")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfEstimatedTotalCharge: Int = getColumnIndexOrThrow(_stmt,
            "estimatedTotalCharge")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfCheckedOutByUserId: Int = getColumnIndexOrThrow(_stmt, "checkedOutByUserId")
        val _columnIndexOfFuelOnboardAtStart: Int = getColumnIndexOrThrow(_stmt, "fuelOnboardAtStart")
        val _columnIndexOfFuelAddedQuantity: Int = getColumnIndexOrThrow(_stmt, "fuelAddedQuantity")
        val _columnIndexOfFuelUsedQuantity: Int = getColumnIndexOrThrow(_stmt, "fuelUsedQuantity")
        val _columnIndexOfFuelHandoverNotes: Int = getColumnIndexOrThrow(_stmt, "fuelHandoverNotes")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<SchedulingReservationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SchedulingReservationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpBookedByUserId: String
          _tmpBookedByUserId = _stmt.getText(_columnIndexOfBookedByUserId)
          val _tmpReservedForUserId: String
          _tmpReservedForUserId = _stmt.getText(_columnIndexOfReservedForUserId)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPurpose: String
          _tmpPurpose = _stmt.getText(_columnIndexOfPurpose)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpEstimatedTotalCharge: String
          _tmpEstimatedTotalCharge = _stmt.getText(_columnIndexOfEstimatedTotalCharge)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpCheckedOutByUserId: String
          _tmpCheckedOutByUserId = _stmt.getText(_columnIndexOfCheckedOutByUserId)
          val _tmpFuelOnboardAtStart: String
          _tmpFuelOnboardAtStart = _stmt.getText(_columnIndexOfFuelOnboardAtStart)
          val _tmpFuelAddedQuantity: String
          _tmpFuelAddedQuantity = _stmt.getText(_columnIndexOfFuelAddedQuantity)
          val _tmpFuelUsedQuantity: String
          _tmpFuelUsedQuantity = _stmt.getText(_columnIndexOfFuelUsedQuantity)
          val _tmpFuelHandoverNotes: String
          _tmpFuelHandoverNotes = _stmt.getText(_columnIndexOfFuelHandoverNotes)
          val _tmpSyncState: SyncState
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncState)
          _tmpSyncState = __airframeTypeConverters.stringToSyncState(_tmp)
          _item =
              SchedulingReservationEntity(id = _tmpId,
              tenantId = _tmpTenantId,
              aircraftId = _tmpAircraftId,
              bookedByUserId = _tmpBookedByUserId,
              reservedForUserId = _tmpReservedForUserId,
              startAt = _tmpStartAt,
              endAt = _tmpEndAt,
              status = _tmpStatus,
              purpose = _tmpPurpose,
              notes = _tmpNotes,
              estimatedTotalCharge = _tmpEstimatedTotalCharge,
              currency = _tmpCurrency,
              checkedOutByUserId = _tmpCheckedOutByUserId,
              fuelOnboardAtStart = _tmpFuelOnboardAtStart,
              fuelAddedQuantity = _tmpFuelAddedQuantity,
              fuelUsedQuantity = _tmpFuelUsedQuantity,
              fuelHandoverNotes = _tmpFuelHandoverNotes,
              syncState = _tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot block read for the tenant with no ordering clause; an empty result gives an empty
   * list.
   */
  public override suspend fun listBlocks(tenantId: String): List<ScheduleBlockEntity> {
    val _sql: String = "SELECT * FROM schedule_blocks WHERE tenantId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfBlockType: Int = getColumnIndexOrThrow(_stmt, "blockType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<ScheduleBlockEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ScheduleBlockEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpBlockType: String
          _tmpBlockType = _stmt.getText(_columnIndexOfBlockType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          _item =
              ScheduleBlockEntity(id = _tmpId,
              tenantId = _tmpTenantId,
              aircraftId = _tmpAircraftId,
              title = _tmpTitle,
              blockType = _tmpBlockType,
              startAt = _tmpStartAt,
              endAt = _tmpEndAt,
              notes = _tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the reservation rows whose tenantId and id both match, inside a write transaction.
   * Because the tenant must match too, an id belonging to another tenant deletes nothing, and an
   * id that matches nothing is not an error.
   */
  public override suspend fun deleteReservation(tenantId: String, id: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM scheduling_reservations WHERE tenantId = ? AND id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tenantId)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      // A DELETE yields no result rows, so a single step runs it to completion; the returned flag
      // is not used.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every policy of the tenant whose id is not in keepIds and leaves other tenants
   * untouched; for example, rows a, b and c with keepIds [a, c] leave a and c. The SQL is built
   * before performSuspending because its placeholder count depends on the list size, so each list
   * length prepares a different statement text.
   */
  public override suspend fun deletePoliciesExcept(tenantId: String, keepIds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The opening parenthesis is appended here and closed after the placeholders, so the full text
    // for two ids ends in NOT IN (?,?).
    _stringBuilder.append("DELETE FROM scheduling_policies WHERE tenantId = ? AND id NOT IN (")
    val _inputSize: Int = keepIds.size
    // appendPlaceholders writes one comma-separated '?' per id. An empty keepIds writes nothing
    // and gives NOT IN (), which SQLite treats as true for every row, so all the tenant's policies
    // are deleted.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs as a write inside a transaction. A very long keepIds list can exceed SQLite's limit on
    // bound parameters; preparing the statement then fails, and nothing is deleted.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholder 1 is the tenant and the ids start at 2, so for keepIds [x, y], x goes to 2
        // and y to 3, matching the order of the placeholders written above.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        _argIndex = 2
        // Duplicate ids are bound twice and do no harm, since NOT IN only tests membership.
        for (_item: String in keepIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step executes the delete; the number of removed rows is not reported to the caller.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same pruning as deletePoliciesExcept, applied to reservations. Any reservation of the tenant
   * whose id is missing from keepIds is deleted regardless of its syncState, and an empty list
   * deletes them all.
   */
  public override suspend fun deleteReservationsExcept(tenantId: String, keepIds: List<String>):
      Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    // Same placeholder layout: the tenant at 1, then one '?' per kept id from 2 onward.
    _stringBuilder.append("DELETE FROM scheduling_reservations WHERE tenantId = ? AND id NOT IN (")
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

  /**
   * Prunes the tenant's schedule blocks to keepIds, with the same statement shape, parameter order
   * and empty-list behaviour as the other two deleteExcept methods.
   */
  public override suspend fun deleteBlocksExcept(tenantId: String, keepIds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM schedule_blocks WHERE tenantId = ? AND id NOT IN (")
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
    /**
     * Returns an empty list; the only converter this class uses is created in its own field rather
     * than supplied from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
