/*
 * Declares the Room queries for the pilots table, with every read, delete and count scoped by
 * tenantId. It also declares inserts into the outbox and pending media tables. enqueueWrite is the
 * path that joins them: it upserts the pilot, then adds its outbox entry and any media tasks in
 * one call.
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
import uk.velmeno.companion.data.local.entity.PilotEntity

@Dao
abstract class PilotDao {
    /**
     * ABORT makes a row whose primary or unique key already exists throw instead of overwriting
     * it.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun insert(entity: PilotEntity)

    /**
     * With REPLACE, SQLite deletes any row that conflicts on a key and then inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(entity: PilotEntity)

    @Update
    abstract suspend fun update(entity: PilotEntity)

    @Query("SELECT * FROM pilots WHERE tenantId = :tenantId AND localId = :localId LIMIT 1")
    abstract suspend fun getByLocalId(tenantId: String, localId: String): PilotEntity?

    @Query("SELECT * FROM pilots WHERE tenantId = :tenantId AND localId = :localId LIMIT 1")
    abstract fun observeByLocalId(tenantId: String, localId: String): Flow<PilotEntity?>

    /**
     * With COLLATE NOCASE, names sort without regard to ASCII case, so "bob" comes before "Carl"
     * and after "alice".
     */
    @Query("SELECT * FROM pilots WHERE tenantId = :tenantId ORDER BY name COLLATE NOCASE ASC")
    abstract fun observeAll(tenantId: String): Flow<List<PilotEntity>>

    @Query("SELECT * FROM pilots WHERE tenantId = :tenantId ORDER BY name COLLATE NOCASE ASC")
    abstract suspend fun listAll(tenantId: String): List<PilotEntity>

    /**
     * This returns null when no pilot in the tenant carries that serverId.
     */
    @Query("SELECT * FROM pilots WHERE tenantId = :tenantId AND serverId = :serverId LIMIT 1")
    abstract suspend fun getByServerId(tenantId: String, serverId: String): PilotEntity?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun insertOutbox(outbox: OutboxEntity)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun insertMedia(media: List<PendingMediaEntity>)

    /**
     * Atomically stages a sync outbox entry:
     * the entity upsert, matching outbox entry, and any media-upload tasks land in a single
     * DAO transaction so the local row and its sync bookkeeping can never diverge.
     */
    @Transaction
    open suspend fun enqueueWrite(
        entity: PilotEntity,
        outbox: OutboxEntity,
        media: List<PendingMediaEntity> = emptyList(),
    ) {
        upsert(entity)
        // The outbox insert uses ABORT, so a duplicate outbox key throws here and the transaction
        // undoes the upsert above.
        insertOutbox(outbox)
        // An empty list skips the insert, so no media rows are written.
        if (media.isNotEmpty()) insertMedia(media)
    }

    /**
     * This removes only the pilot row; the query leaves outbox and media rows as they are.
     */
    @Query("DELETE FROM pilots WHERE tenantId = :tenantId AND localId = :localId")
    abstract suspend fun delete(tenantId: String, localId: String)

    @Query("SELECT COUNT(*) FROM pilots WHERE tenantId = :tenantId")
    abstract suspend fun countForTenant(tenantId: String): Int
}
