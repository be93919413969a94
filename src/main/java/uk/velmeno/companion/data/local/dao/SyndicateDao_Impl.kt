/*
 * Implements SyndicateDao on a RoomDatabase: the two upsert methods write syndicate and member
 * rows through INSERT OR REPLACE adapters built once in init, and observeAll emits a tenant's
 * syndicates, each paired with its members. observeAll steps through the same statement twice. The
 * first pass collects syndicate ids as keys of a map. The relationship helper then fills each
 * key's list with one IN query over syndicate_members, and the second pass builds a
 * SyndicateWithMembers from each row and its filled list. The flow watches both tables, so a write
 * to either re-runs the whole query.
 */
package uk.velmeno.companion.data.local.dao

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import uk.velmeno.companion.data.local.entity.SyndicateEntity
import uk.velmeno.companion.data.local.entity.SyndicateMemberEntity

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class SyndicateDao_Impl(
  __db: RoomDatabase,
) : SyndicateDao {
  /**
   * Every statement runs on connections taken from this database by performSuspending or
   * createFlow.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by each upsertSyndicates call.
   */
  private val __insertAdapterOfSyndicateEntity: EntityInsertAdapter<SyndicateEntity>

  private val __insertAdapterOfSyndicateMemberEntity: EntityInsertAdapter<SyndicateMemberEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSyndicateEntity = object : EntityInsertAdapter<SyndicateEntity>() {
      // INSERT OR REPLACE deletes a row whose key or unique constraint clashes and inserts the new
      // one, so an upsert overwrites instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `syndicates` (`id`,`tenantId`,`aircraftId`,`name`,`wetRatePence`,`monthlyFixedPence`,`minHoursPerYear`) VALUES (?,?,?,?,?,?,?)"

      // Bind indices are 1-based and must follow the column order in createQuery. Int fields are
      // widened to Long because SQLite stores integers as 64-bit.
      protected override fun bind(statement: SQLiteStatement, entity: SyndicateEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.aircraftId)
        statement.bindText(4, entity.name)
        statement.bindLong(5, entity.wetRatePence.toLong())
        statement.bindLong(6, entity.monthlyFixedPence.toLong())
        statement.bindLong(7, entity.minHoursPerYear.toLong())
      }
    }
    this.__insertAdapterOfSyndicateMemberEntity = object :
        EntityInsertAdapter<SyndicateMemberEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `syndicate_members` (`syndicateId`,`pilotId`,`tenantId`,`shareType`,`role`,`hoursYtdMinutes`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SyndicateMemberEntity) {
        statement.bindText(1, entity.syndicateId)
        statement.bindText(2, entity.pilotId)
        statement.bindText(3, entity.tenantId)
        statement.bindText(4, entity.shareType)
        statement.bindText(5, entity.role)
        statement.bindLong(6, entity.hoursYtdMinutes.toLong())
      }
    }
  }

  /**
   * The arguments after __db are read-only false and in-transaction true, so the whole list is
   * written in one transaction and rolls back if any row fails.
   */
  public override suspend fun upsertSyndicates(entities: List<SyndicateEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSyndicateEntity.insert(_connection, entities)
  }

  public override suspend fun upsertMembers(entities: List<SyndicateMemberEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSyndicateMemberEntity.insert(_connection, entities)
  }

  /**
   * createFlow runs the query in a transaction, so the syndicate rows and their member rows are
   * read from the same snapshot.
   */
  public override fun observeAll(tenantId: String): Flow<List<SyndicateWithMembers>> {
    val _sql: String = "SELECT * FROM syndicates WHERE tenantId = ? ORDER BY name ASC"
    return createFlow(__db, true, arrayOf("syndicate_members", "syndicates")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // Throws if a named column is missing from the SELECT * result, because the indices below
        // depend on the table's columns.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfWetRatePence: Int = getColumnIndexOrThrow(_stmt, "wetRatePence")
        val _columnIndexOfMonthlyFixedPence: Int = getColumnIndexOrThrow(_stmt, "monthlyFixedPence")
        val _columnIndexOfMinHoursPerYear: Int = getColumnIndexOrThrow(_stmt, "minHoursPerYear")
        // Maps each syndicate id to the list that will hold its members. ArrayMap keys are unique,
        // so a repeated id shares one list.
        val _collectionSyndicateMember: ArrayMap<String, MutableList<SyndicateMemberEntity>> = ArrayMap()
        // First pass: this loop only records ids and builds no entities.
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfId)
          if (!_collectionSyndicateMember.containsKey(_key)) {
            _collectionSyndicateMember.put(_key, mutableListOf())
          }
        }
        // Rewinds the statement so the second loop re-reads the same rows. The tenantId binding
        // stays in place.
        _stmt.reset()
        // Must run after every key is collected and before the second pass, because the second
        // pass reads the lists this call fills.
        __fetchRelationshipsyndicateMembersAsukAirframeCompanionDataLocalEntitySyndicateMemberEntity(_connection, _collectionSyndicateMember)
        val _result: MutableList<SyndicateWithMembers> = mutableListOf()
        while (_stmt.step()) {
          val _tmpSyndicate: SyndicateEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpWetRatePence: Int
          // toInt keeps only the low 32 bits of the stored value.
          _tmpWetRatePence = _stmt.getLong(_columnIndexOfWetRatePence).toInt()
          val _tmpMonthlyFixedPence: Int
          _tmpMonthlyFixedPence = _stmt.getLong(_columnIndexOfMonthlyFixedPence).toInt()
          val _tmpMinHoursPerYear: Int
          _tmpMinHoursPerYear = _stmt.getLong(_columnIndexOfMinHoursPerYear).toInt()
          _tmpSyndicate = SyndicateEntity(_tmpId,_tmpTenantId,_tmpAircraftId,_tmpName,_tmpWetRatePence,_tmpMonthlyFixedPence,_tmpMinHoursPerYear)
          val _tmpMembersCollection: MutableList<SyndicateMemberEntity>
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          // getValue cannot miss here, because the first pass added every id. A syndicate with no
          // members gets the empty list created for it there.
          _tmpMembersCollection = _collectionSyndicateMember.getValue(_tmpKey)
          _result.add(SyndicateWithMembers(_tmpSyndicate,_tmpMembersCollection))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private
      /**
       * Appends into _map's lists every syndicate_members row whose syndicateId is one of the
       * map's keys. It changes the caller's lists in place and returns nothing.
       */
      fun __fetchRelationshipsyndicateMembersAsukAirframeCompanionDataLocalEntitySyndicateMemberEntity(_connection:
      SQLiteConnection, _map: ArrayMap<String, MutableList<SyndicateMemberEntity>>) {
    val __mapKeySet: Set<String> = _map.keys
    // For a tenant with no syndicates, no member query is issued.
    if (__mapKeySet.isEmpty()) {
      return
    }
    // This keeps each IN list within SQLite's 999 bound-parameter limit. recursiveFetchArrayMap
    // splits the map into chunks and calls this method on each; for example, 1,500 keys become
    // chunks of 999 and 501.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipsyndicateMembersAsukAirframeCompanionDataLocalEntitySyndicateMemberEntity(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `syndicateId`,`pilotId`,`tenantId`,`shareType`,`role`,`hoursYtdMinutes` FROM `syndicate_members` WHERE `syndicateId` IN (")
    val _inputSize: Int = __mapKeySet.size
    // Writes one comma-separated placeholder per key, for example "?,?,?" for three keys.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in key-set order. Order has no effect on an IN match.
    for (_item: String in __mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "syndicateId")
      // If the key column is absent, the method returns and leaves every list empty.
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed indices match the explicit column order in the SELECT built above, so they
      // must change if that list changes.
      val _columnIndexOfSyndicateId: Int = 0
      val _columnIndexOfPilotId: Int = 1
      val _columnIndexOfTenantId: Int = 2
      val _columnIndexOfShareType: Int = 3
      val _columnIndexOfRole: Int = 4
      val _columnIndexOfHoursYtdMinutes: Int = 5
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // Rows whose syndicateId is not a key of this map are skipped.
        val _tmpRelation: MutableList<SyndicateMemberEntity>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: SyndicateMemberEntity
          val _tmpSyndicateId: String
          _tmpSyndicateId = _stmt.getText(_columnIndexOfSyndicateId)
          val _tmpPilotId: String
          _tmpPilotId = _stmt.getText(_columnIndexOfPilotId)
          val _tmpTenantId_1: String
          _tmpTenantId_1 = _stmt.getText(_columnIndexOfTenantId)
          val _tmpShareType: String
          _tmpShareType = _stmt.getText(_columnIndexOfShareType)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpHoursYtdMinutes: Int
          _tmpHoursYtdMinutes = _stmt.getLong(_columnIndexOfHoursYtdMinutes).toInt()
          _item_1 = SyndicateMemberEntity(_tmpSyndicateId,_tmpPilotId,_tmpTenantId_1,_tmpShareType,_tmpRole,_tmpHoursYtdMinutes)
          // Adds to the list object held in the caller's map, which is how observeAll receives the
          // members.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every mapped column is bound as text or a long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
