/*
 * Implements SaleListingDao on a RoomDatabase, with one shared insert adapter serving both upsert
 * overloads. Each read prepares a statement, binds tenantId (and id for getById), looks up column
 * positions by name, walks the rows into SaleListingEntity objects and closes the statement in
 * finally. observeAll wraps that read in a Flow tied to the sale_listings table, while getById and
 * listAll run once on a read-only connection. Writes go through performSuspending with a writable
 * connection and a transaction. The INSERT column list, the bind positions and the entity
 * constructor order must all stay aligned.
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
import uk.velmeno.companion.data.local.entity.SaleListingEntity

@Suppress(
  "CAST_NEVER_SUCCEEDS",
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL"
)
/**
 * Needs the RoomDatabase whose connections every query and write below runs on.
 */
public class SaleListingDao_Impl(
  __db: RoomDatabase,
) : SaleListingDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by both upsert overloads, so the insert SQL and bind order live
   * in one place.
   */
  private val __insertAdapterOfSaleListingEntity: EntityInsertAdapter<SaleListingEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfSaleListingEntity = object : EntityInsertAdapter<SaleListingEntity>() {
      // INSERT OR REPLACE deletes any row that collides on a key or unique column before
      // inserting, which is what makes both inserts act as upserts. The column order here fixes
      // the bind indices below.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `sale_listings` (`id`,`tenantId`,`title`,`registration`,`make`,`model`,`description`,`askingPrice`,`currency`,`status`,`aircraftId`,`imageFileIds`,`publishedAt`,`sellerLocation`,`aircraftClass`,`sellerName`,`sellerEmail`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds are 1-based and follow the column list: id at 1, tenantId at 2, and so on up to
      // sellerEmail at 17. Adding a column anywhere but the end shifts every later index.
      protected override fun bind(statement: SQLiteStatement, entity: SaleListingEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tenantId)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.registration)
        statement.bindText(5, entity.make)
        statement.bindText(6, entity.model)
        statement.bindText(7, entity.description)
        // askingPrice is the only numeric column. It is bound as a double, for example 125000.0,
        // and read back with getDouble.
        statement.bindDouble(8, entity.askingPrice)
        statement.bindText(9, entity.currency)
        statement.bindText(10, entity.status)
        statement.bindText(11, entity.aircraftId)
        // imageFileIds is a single String field bound as one text value; this class neither splits
        // nor joins it.
        statement.bindText(12, entity.imageFileIds)
        statement.bindText(13, entity.publishedAt)
        statement.bindText(14, entity.sellerLocation)
        statement.bindText(15, entity.aircraftClass)
        statement.bindText(16, entity.sellerName)
        statement.bindText(17, entity.sellerEmail)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction, so a batch of listings is written all or
   * nothing. An empty list inserts nothing.
   */
  public override suspend fun upsert(entities: List<SaleListingEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSaleListingEntity.insert(_connection, entities)
  }

  /**
   * Single-row form of the same write, also in its own transaction.
   */
  public override suspend fun upsert(entity: SaleListingEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSaleListingEntity.insert(_connection, entity)
  }

  /**
   * Unlike listAll, the block runs again whenever sale_listings is written through Room, and the
   * Flow emits a fresh list each time. Nothing runs until the Flow is collected.
   */
  public override fun observeAll(tenantId: String): Flow<List<SaleListingEntity>> {
    val _sql: String = "SELECT * FROM sale_listings WHERE tenantId = ? ORDER BY publishedAt DESC, title ASC"
    // The false flag keeps the query out of a transaction. The table array names what to watch, so
    // writes to other tables do not trigger a re-query.
    return createFlow(__db, false, arrayOf("sale_listings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // There is only one placeholder here: tenantId at index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // Column positions are looked up by name on each run rather than assumed. A missing column
        // throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfRegistration: Int = getColumnIndexOrThrow(_stmt, "registration")
        val _columnIndexOfMake: Int = getColumnIndexOrThrow(_stmt, "make")
        val _columnIndexOfModel: Int = getColumnIndexOrThrow(_stmt, "model")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfAskingPrice: Int = getColumnIndexOrThrow(_stmt, "askingPrice")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfImageFileIds: Int = getColumnIndexOrThrow(_stmt, "imageFileIds")
        val _columnIndexOfPublishedAt: Int = getColumnIndexOrThrow(_stmt, "publishedAt")
        val _columnIndexOfSellerLocation: Int = getColumnIndexOrThrow(_stmt, "sellerLocation")
        val _columnIndexOfAircraftClass: Int = getColumnIndexOrThrow(_stmt, "aircraftClass")
        val _columnIndexOfSellerName: Int = getColumnIndexOrThrow(_stmt, "sellerName")
        val _columnIndexOfSellerEmail: Int = getColumnIndexOrThrow(_stmt, "sellerEmail")
        // An empty result yields an empty list, never null.
        val _result: MutableList<SaleListingEntity> = mutableListOf()
        // step advances one row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: SaleListingEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpRegistration: String
          _tmpRegistration = _stmt.getText(_columnIndexOfRegistration)
          val _tmpMake: String
          _tmpMake = _stmt.getText(_columnIndexOfMake)
          val _tmpModel: String
          _tmpModel = _stmt.getText(_columnIndexOfModel)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpAskingPrice: Double
          _tmpAskingPrice = _stmt.getDouble(_columnIndexOfAskingPrice)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpImageFileIds: String
          _tmpImageFileIds = _stmt.getText(_columnIndexOfImageFileIds)
          val _tmpPublishedAt: String
          _tmpPublishedAt = _stmt.getText(_columnIndexOfPublishedAt)
          val _tmpSellerLocation: String
          _tmpSellerLocation = _stmt.getText(_columnIndexOfSellerLocation)
          val _tmpAircraftClass: String
          _tmpAircraftClass = _stmt.getText(_columnIndexOfAircraftClass)
          val _tmpSellerName: String
          _tmpSellerName = _stmt.getText(_columnIndexOfSellerName)
          val _tmpSellerEmail: String
          _tmpSellerEmail = _stmt.getText(_columnIndexOfSellerEmail)
          // Arguments follow the entity's declared order from id through sellerEmail. askingPrice
          // is the eighth and the only Double.
          _item = SaleListingEntity(_tmpId,_tmpTenantId,_tmpTitle,_tmpRegistration,_tmpMake,_tmpModel,_tmpDescription,_tmpAskingPrice,_tmpCurrency,_tmpStatus,_tmpAircraftId,_tmpImageFileIds,_tmpPublishedAt,_tmpSellerLocation,_tmpAircraftClass,_tmpSellerName,_tmpSellerEmail)
          _result.add(_item)
        }
        // The list is the value of the try block, so it is returned after finally has closed the
        // statement.
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getById(
    tenantId: String,
    id: String,
  ): SaleListingEntity? {
    // Both placeholders are bound by position. Passing the tenantId and id arguments the wrong way
    // round matches nothing rather than failing.
    val _sql: String = "SELECT * FROM sale_listings WHERE tenantId = ? AND id = ? LIMIT 1"
    // The true, false flags mean a read-only connection and no transaction, since a single SELECT
    // needs neither.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        // id fills the second placeholder, after tenantId at 1, matching their order in the SQL.
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfRegistration: Int = getColumnIndexOrThrow(_stmt, "registration")
        val _columnIndexOfMake: Int = getColumnIndexOrThrow(_stmt, "make")
        val _columnIndexOfModel: Int = getColumnIndexOrThrow(_stmt, "model")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfAskingPrice: Int = getColumnIndexOrThrow(_stmt, "askingPrice")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfImageFileIds: Int = getColumnIndexOrThrow(_stmt, "imageFileIds")
        val _columnIndexOfPublishedAt: Int = getColumnIndexOrThrow(_stmt, "publishedAt")
        val _columnIndexOfSellerLocation: Int = getColumnIndexOrThrow(_stmt, "sellerLocation")
        val _columnIndexOfAircraftClass: Int = getColumnIndexOrThrow(_stmt, "aircraftClass")
        val _columnIndexOfSellerName: Int = getColumnIndexOrThrow(_stmt, "sellerName")
        val _columnIndexOfSellerEmail: Int = getColumnIndexOrThrow(_stmt, "sellerEmail")
        val _result: SaleListingEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpRegistration: String
          _tmpRegistration = _stmt.getText(_columnIndexOfRegistration)
          val _tmpMake: String
          _tmpMake = _stmt.getText(_columnIndexOfMake)
          val _tmpModel: String
          _tmpModel = _stmt.getText(_columnIndexOfModel)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpAskingPrice: Double
          _tmpAskingPrice = _stmt.getDouble(_columnIndexOfAskingPrice)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpImageFileIds: String
          _tmpImageFileIds = _stmt.getText(_columnIndexOfImageFileIds)
          val _tmpPublishedAt: String
          _tmpPublishedAt = _stmt.getText(_columnIndexOfPublishedAt)
          val _tmpSellerLocation: String
          _tmpSellerLocation = _stmt.getText(_columnIndexOfSellerLocation)
          val _tmpAircraftClass: String
          _tmpAircraftClass = _stmt.getText(_columnIndexOfAircraftClass)
          val _tmpSellerName: String
          _tmpSellerName = _stmt.getText(_columnIndexOfSellerName)
          val _tmpSellerEmail: String
          _tmpSellerEmail = _stmt.getText(_columnIndexOfSellerEmail)
          _result = SaleListingEntity(_tmpId,_tmpTenantId,_tmpTitle,_tmpRegistration,_tmpMake,_tmpModel,_tmpDescription,_tmpAskingPrice,_tmpCurrency,_tmpStatus,_tmpAircraftId,_tmpImageFileIds,_tmpPublishedAt,_tmpSellerLocation,_tmpAircraftClass,_tmpSellerName,_tmpSellerEmail)
        } else {
          // A missing tenant and id pair leaves the result null rather than throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query and mapping as observeAll, but only once. The returned list is a snapshot
   * and does not update.
   */
  public override suspend fun listAll(tenantId: String): List<SaleListingEntity> {
    val _sql: String = "SELECT * FROM sale_listings WHERE tenantId = ? ORDER BY publishedAt DESC, title ASC"
    // Read-only connection without a transaction, the same as getById.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tenantId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfRegistration: Int = getColumnIndexOrThrow(_stmt, "registration")
        val _columnIndexOfMake: Int = getColumnIndexOrThrow(_stmt, "make")
        val _columnIndexOfModel: Int = getColumnIndexOrThrow(_stmt, "model")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfAskingPrice: Int = getColumnIndexOrThrow(_stmt, "askingPrice")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAircraftId: Int = getColumnIndexOrThrow(_stmt, "aircraftId")
        val _columnIndexOfImageFileIds: Int = getColumnIndexOrThrow(_stmt, "imageFileIds")
        val _columnIndexOfPublishedAt: Int = getColumnIndexOrThrow(_stmt, "publishedAt")
        val _columnIndexOfSellerLocation: Int = getColumnIndexOrThrow(_stmt, "sellerLocation")
        val _columnIndexOfAircraftClass: Int = getColumnIndexOrThrow(_stmt, "aircraftClass")
        val _columnIndexOfSellerName: Int = getColumnIndexOrThrow(_stmt, "sellerName")
        val _columnIndexOfSellerEmail: Int = getColumnIndexOrThrow(_stmt, "sellerEmail")
        val _result: MutableList<SaleListingEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SaleListingEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTenantId: String
          _tmpTenantId = _stmt.getText(_columnIndexOfTenantId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpRegistration: String
          _tmpRegistration = _stmt.getText(_columnIndexOfRegistration)
          val _tmpMake: String
          _tmpMake = _stmt.getText(_columnIndexOfMake)
          val _tmpModel: String
          _tmpModel = _stmt.getText(_columnIndexOfModel)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpAskingPrice: Double
          _tmpAskingPrice = _stmt.getDouble(_columnIndexOfAskingPrice)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAircraftId: String
          _tmpAircraftId = _stmt.getText(_columnIndexOfAircraftId)
          val _tmpImageFileIds: String
          _tmpImageFileIds = _stmt.getText(_columnIndexOfImageFileIds)
          val _tmpPublishedAt: String
          _tmpPublishedAt = _stmt.getText(_columnIndexOfPublishedAt)
          val _tmpSellerLocation: String
          _tmpSellerLocation = _stmt.getText(_columnIndexOfSellerLocation)
          val _tmpAircraftClass: String
          _tmpAircraftClass = _stmt.getText(_columnIndexOfAircraftClass)
          val _tmpSellerName: String
          _tmpSellerName = _stmt.getText(_columnIndexOfSellerName)
          val _tmpSellerEmail: String
          _tmpSellerEmail = _stmt.getText(_columnIndexOfSellerEmail)
          _item = SaleListingEntity(_tmpId,_tmpTenantId,_tmpTitle,_tmpRegistration,_tmpMake,_tmpModel,_tmpDescription,_tmpAskingPrice,_tmpCurrency,_tmpStatus,_tmpAircraftId,_tmpImageFileIds,_tmpPublishedAt,_tmpSellerLocation,_tmpAircraftClass,_tmpSellerName,_tmpSellerEmail)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction, and the SQL is prepared inside the block
   * on each call.
   */
  public override suspend fun delete(tenantId: String, id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM sale_listings WHERE tenantId = ? AND id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tenantId)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      // One step executes the DELETE. If no row matches, nothing is removed and no error is
      // raised.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps directly to text or a double.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
