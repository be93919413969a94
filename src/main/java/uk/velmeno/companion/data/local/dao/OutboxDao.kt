/*
 * Declares Room queries over the sync_outbox table. They cover per-tenant reads in createdAt
 * order, lookup and delete by opKey, per-tenant counts, and single-row lookups of a create
 * operation tied to a local target id.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.OutboxEntity

@Dao
interface OutboxDao {
    @Query("SELECT * FROM sync_outbox WHERE tenantId = :tenantId ORDER BY createdAt")
    fun observeAll(tenantId: String): Flow<List<OutboxEntity>>

    /**
     * Only rows whose status is exactly PENDING are returned, oldest createdAt first.
     */
    @Query("SELECT * FROM sync_outbox WHERE tenantId = :tenantId AND status = 'PENDING' ORDER BY createdAt")
    suspend fun pendingOldestFirst(tenantId: String): List<OutboxEntity>

    @Query("SELECT * FROM sync_outbox WHERE tenantId = :tenantId ORDER BY createdAt")
    suspend fun oldestFirst(tenantId: String): List<OutboxEntity>

    /**
     * REPLACE makes an insert with a clashing key overwrite the earlier row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: OutboxEntity)

    @Update
    suspend fun update(entity: OutboxEntity)

    /**
     * get and delete match on opKey alone, without a tenant filter.
     */
    @Query("SELECT * FROM sync_outbox WHERE opKey = :key")
    suspend fun get(key: String): OutboxEntity?

    @Query("DELETE FROM sync_outbox WHERE opKey = :key")
    suspend fun delete(key: String)

    @Query("SELECT COUNT(*) FROM sync_outbox WHERE tenantId = :tenantId")
    fun observeCount(tenantId: String): Flow<Int>

    @Query("SELECT COUNT(*) FROM sync_outbox WHERE tenantId = :tenantId")
    suspend fun count(tenantId: String): Int

    /**
     * Returns null when nothing matches. With several matches, LIMIT 1 without ORDER BY leaves
     * which row comes back unspecified.
     */
    @Query("SELECT * FROM sync_outbox WHERE tenantId = :tenantId AND opType = 'CREATE_RESERVATION' AND targetLocalId = :targetLocalId LIMIT 1")
    suspend fun getCreateReservationForTarget(tenantId: String, targetLocalId: String): OutboxEntity?

    @Query("SELECT * FROM sync_outbox WHERE tenantId = :tenantId AND opType = 'CREATE_FLIGHT' AND targetLocalId = :targetLocalId LIMIT 1")
    suspend fun getCreateFlightForTarget(tenantId: String, targetLocalId: String): OutboxEntity?
}
