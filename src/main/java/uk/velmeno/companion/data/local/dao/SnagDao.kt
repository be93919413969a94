/*
 * Room data access for snag rows, always filtered by tenantId, plus the outbox and pending-media
 * inserts that go with local edits. Synced rows arrive through the REPLACE upserts. A local edit
 * goes through enqueueWrite, so the snag, its outbox entry and any media are written together or
 * not at all. Reads are either one-shot suspend lookups by server id or local id, or Flows that
 * Room re-emits when the queried tables change.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.local.entity.SnagEntity

/**
 * Snag access. Local writes go through [enqueueWrite].
 */
@Dao
abstract class SnagDao {

    /**
     * REPLACE deletes and reinserts a row whose key already exists, so receiving the same snag
     * from sync again overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(entities: List<SnagEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(entity: SnagEntity)

    @Transaction
    @Query("SELECT * FROM snag WHERE tenantId = :tenantId AND aircraftId = :aircraftId AND status IN ('todo','deferred')")
    abstract fun observeOpenForAircraft(tenantId: String, aircraftId: String): Flow<List<SnagEntity>>

    /** Open snags for a tenant. */
    @Transaction
    @Query("SELECT * FROM snag WHERE tenantId = :tenantId AND status IN ('todo','deferred')")
    abstract fun observeOpen(tenantId: String): Flow<List<SnagEntity>>

    /** All snags of any state for a tenant. */
    @Transaction
    @Query("SELECT * FROM snag WHERE tenantId = :tenantId")
    abstract suspend fun listAll(tenantId: String): List<SnagEntity>

    /**
     * Both lookups are scoped to the tenant and return null when no row matches.
     */
    @Query("SELECT * FROM snag WHERE tenantId = :tenantId AND serverId = :serverId")
    abstract suspend fun getByServerId(tenantId: String, serverId: String): SnagEntity?

    @Query("SELECT * FROM snag WHERE tenantId = :tenantId AND localId = :localId")
    abstract suspend fun getByLocalId(tenantId: String, localId: String): SnagEntity?

    /** Live watch by localId. */
    @Query("SELECT * FROM snag WHERE tenantId = :tenantId AND localId = :localId")
    abstract fun observeByLocalId(tenantId: String, localId: String): Flow<SnagEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(entity: SnagEntity)

    @Update
    abstract suspend fun update(entity: SnagEntity)

    /**
     * This uses Room's default ABORT strategy, so a duplicate outbox key throws; inside
     * enqueueWrite that rolls back the snag insert as well.
     */
    @Insert
    abstract suspend fun insertOutbox(outbox: OutboxEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertMedia(media: List<PendingMediaEntity>)

    /**
     * A local write: the snag row, one outbox entry and any media parts, in one transaction.
     */
    @Transaction
    open suspend fun enqueueWrite(
        entity: SnagEntity,
        outbox: OutboxEntity,
        media: List<PendingMediaEntity> = emptyList(),
    ) {
        // The steps run in a fixed order: snag, then outbox, then media. A failure at any step
        // undoes all of them.
        insert(entity)
        insertOutbox(outbox)
        // An empty media list skips the insert call entirely.
        if (media.isNotEmpty()) insertMedia(media)
    }

    @Query("DELETE FROM snag WHERE tenantId = :tenantId AND localId = :localId")
    abstract suspend fun delete(tenantId: String, localId: String)
}
