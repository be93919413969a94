/*
 * Keeps tally snapshot rows keyed by tenant. upsert replaces any row whose key conflicts.
 * observeForTenant re-emits the tenant's row, or null when there is none, as the table changes.
 * getForTenant reads that row once.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.PilotTallySnapshotEntity

@Dao
interface PilotTallySnapshotDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(row: PilotTallySnapshotEntity)

    @Query("SELECT * FROM pilot_tally_snapshot WHERE tenantId = :tenantId")
    fun observeForTenant(tenantId: String): Flow<PilotTallySnapshotEntity?>

    @Query("SELECT * FROM pilot_tally_snapshot WHERE tenantId = :tenantId")
    suspend fun getForTenant(tenantId: String): PilotTallySnapshotEntity?
}
