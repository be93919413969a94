/*
 * Reads and writes one tenant's maintenance rows; each query filters by tenant_id.
 * observeForAircraft re-emits its list whenever Room sees the table change. enqueueWrite groups
 * the item insert, its outbox entry and any pending media so that a failure rolls back all three,
 * while upsert and delete act alone.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.MaintenanceEntity
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity

/** DAO for the `maintenance_items` table (per-aircraft record). */
@Dao
abstract class MaintenanceDao {

    /**
     * Newest date_logged first; rows with equal dates have no fixed order.
     */
    @Query(
        "SELECT * FROM maintenance_items " +
            "WHERE tenant_id = :tenantId AND aircraft_id = :aircraftId " +
            "ORDER BY date_logged DESC",
    )
    abstract fun observeForAircraft(
        tenantId: String,
        aircraftId: String,
    ): Flow<List<MaintenanceEntity>>

    @Query(
        "SELECT * FROM maintenance_items WHERE tenant_id = :tenantId AND local_id = :localId",
    )
    /**
     * Null when no row matches both ids, including a local id held only by another tenant.
     */
    abstract suspend fun getByLocalId(tenantId: String, localId: String): MaintenanceEntity?

    @Insert
    abstract suspend fun insert(entity: MaintenanceEntity)

    @Update
    abstract suspend fun update(entity: MaintenanceEntity)

    @Insert
    abstract suspend fun insertMedia(media: List<PendingMediaEntity>)

    @Insert
    abstract suspend fun insertOutbox(outbox: OutboxEntity)

    @Query(
        "DELETE FROM maintenance_items WHERE tenant_id = :tenantId AND local_id = :localId",
    )
    abstract suspend fun delete(tenantId: String, localId: String)

    /**
     * REPLACE removes any row with a clashing key, then inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(entity: MaintenanceEntity)

    /**
     * Inserts the item, its outbox op, and any attached pending media
     * in one transaction.
     */
    @Transaction
    open suspend fun enqueueWrite(
        entity: MaintenanceEntity,
        outbox: OutboxEntity,
        media: List<PendingMediaEntity> = emptyList(),
    ) {
        // Plain @Insert aborts on a duplicate key, which also undoes the outbox and media inserts.
        insert(entity)
        insertOutbox(outbox)
        if (media.isNotEmpty()) insertMedia(media)
    }
}
