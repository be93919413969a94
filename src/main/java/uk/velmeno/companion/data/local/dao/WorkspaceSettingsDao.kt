/*
 * Declares Room access to per-tenant workspace settings: a replace-on-conflict write, and a
 * single-row lookup by tenantId either as a Flow that re-queries on table changes or as one
 * suspend read, each giving null when no row matches.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.WorkspaceSettingsEntity

@Dao
interface WorkspaceSettingsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: WorkspaceSettingsEntity)

    @Query("SELECT * FROM workspace_settings WHERE tenantId = :tenantId LIMIT 1")
    fun observe(tenantId: String): Flow<WorkspaceSettingsEntity?>

    @Query("SELECT * FROM workspace_settings WHERE tenantId = :tenantId LIMIT 1")
    suspend fun get(tenantId: String): WorkspaceSettingsEntity?
}
