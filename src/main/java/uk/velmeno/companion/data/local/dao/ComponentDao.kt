/*
 * Keeps the components table for each tenant, either as a whole or narrowed to one aircraft, with
 * lists sorted by name; the Flow queries re-run whenever the components table changes.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.ComponentEntity

@Dao
interface ComponentDao {

    /**
     * REPLACE overwrites a row whose key already exists instead of raising a conflict, so the same
     * list can be written again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entities: List<ComponentEntity>)

    @Query("SELECT * FROM components WHERE tenantId = :tenantId ORDER BY name ASC")
    fun observeAll(tenantId: String): Flow<List<ComponentEntity>>

    @Query("SELECT * FROM components WHERE tenantId = :tenantId AND aircraftId = :aircraftId ORDER BY name ASC")
    fun observeForAircraft(tenantId: String, aircraftId: String): Flow<List<ComponentEntity>>

    @Query("SELECT * FROM components WHERE tenantId = :tenantId AND aircraftId = :aircraftId ORDER BY name ASC")
    suspend fun listForAircraft(tenantId: String, aircraftId: String): List<ComponentEntity>

    /** Deletes every component of the given tenant. */
    @Query("DELETE FROM components WHERE tenantId = :tenantId")
    suspend fun deleteAll(tenantId: String)
}
