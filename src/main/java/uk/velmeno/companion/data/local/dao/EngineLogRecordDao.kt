/*
 * Room DAO contract for engine_log_record rows, every call scoped to a tenant; Room generates the
 * implementation from these annotations.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.EngineLogRecordEntity

@Dao
interface EngineLogRecordDao {
    /**
     * A conflicting row is replaced instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(rows: List<EngineLogRecordEntity>)

    /**
     * Rows whose deletedAt is set are hidden here and in listAll, newest entryDate first.
     */
    @Query(
        "SELECT * FROM engine_log_record " +
        "WHERE tenantId = :tenantId AND aircraftId = :aircraftId AND deletedAt IS NULL " +
        "ORDER BY entryDate DESC",
    )
    fun observeForAircraft(tenantId: String, aircraftId: String): Flow<List<EngineLogRecordEntity>>

    /**
     * Does not filter on deletedAt, so rows with deletedAt set are returned too; returns null when
     * nothing matches.
     */
    @Query("SELECT * FROM engine_log_record WHERE id = :id AND tenantId = :tenantId")
    suspend fun getById(tenantId: String, id: String): EngineLogRecordEntity?

    @Query(
        "SELECT * FROM engine_log_record " +
        "WHERE tenantId = :tenantId AND deletedAt IS NULL " +
        "ORDER BY entryDate DESC",
    )
    suspend fun listAll(tenantId: String): List<EngineLogRecordEntity>

    /**
     * Removes the row outright, whatever its deletedAt.
     */
    @Query("DELETE FROM engine_log_record WHERE tenantId = :tenantId AND id = :id")
    suspend fun delete(tenantId: String, id: String)
}
