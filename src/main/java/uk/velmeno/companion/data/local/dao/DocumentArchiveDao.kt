/*
 * Holds the archived documents of each tenant and lists them grouped by mimeType and then by name,
 * either for the whole tenant or for one aircraft. Writes go through upsert, and single and bulk
 * deletes stay inside the tenant because every delete filters on tenantId.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.DocumentArchiveEntity

@Dao
interface DocumentArchiveDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entities: List<DocumentArchiveEntity>)

    /**
     * Sorting on mimeType first keeps documents of the same type together; name only sets the
     * order within a type.
     */
    @Query("SELECT * FROM documents WHERE tenantId = :tenantId ORDER BY mimeType ASC, name ASC")
    fun observeAll(tenantId: String): Flow<List<DocumentArchiveEntity>>

    @Query("SELECT * FROM documents WHERE tenantId = :tenantId ORDER BY mimeType ASC, name ASC")
    suspend fun listAll(tenantId: String): List<DocumentArchiveEntity>

    @Query("SELECT * FROM documents WHERE tenantId = :tenantId AND aircraftId = :aircraftId ORDER BY mimeType ASC, name ASC")
    fun observeForAircraft(tenantId: String, aircraftId: String): Flow<List<DocumentArchiveEntity>>

    @Query("DELETE FROM documents WHERE tenantId = :tenantId AND id = :id")
    suspend fun delete(tenantId: String, id: String)

    /** Deletes the tenant's documents whose id is not in [keepIds]. */
    @Query("DELETE FROM documents WHERE tenantId = :tenantId AND id NOT IN (:keepIds)")
    suspend fun deleteExcept(tenantId: String, keepIds: List<String>)
}
