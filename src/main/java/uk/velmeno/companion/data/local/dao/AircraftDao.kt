/*
 * Stores and queries aircraft in the fleet table one tenant at a time: every read and delete
 * filters on tenantId, and the Flow variants re-emit whenever Room sees the fleet table change.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.AircraftEntity

@Dao
interface AircraftDao {

    /**
     * On a key conflict REPLACE drops the old row and inserts this one, so upserting the same
     * aircraft again overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entities: List<AircraftEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: AircraftEntity)

    @Query("SELECT * FROM fleet WHERE tenantId = :tenantId ORDER BY tailNumber ASC")
    fun observeFleet(tenantId: String): Flow<List<AircraftEntity>>

    @Query("SELECT * FROM fleet WHERE tenantId = :tenantId ORDER BY tailNumber ASC")
    suspend fun listAll(tenantId: String): List<AircraftEntity>

    @Query("SELECT * FROM fleet WHERE tenantId = :tenantId AND id = :id LIMIT 1")
    suspend fun getById(tenantId: String, id: String): AircraftEntity?

    @Query("SELECT * FROM fleet WHERE tenantId = :tenantId AND id = :id LIMIT 1")
    fun observeById(tenantId: String, id: String): Flow<AircraftEntity?>

    @Query("DELETE FROM fleet WHERE tenantId = :tenantId AND id = :id")
    suspend fun delete(tenantId: String, id: String)
}
