/*
 * Room access to parts, always scoped by tenant id. Both aircraft reads skip rows with deletedAt
 * set and return the oldest first: one as a Flow that re-emits when the table changes, one as a
 * single suspend read. Writes insert with REPLACE. enqueueWrite ties a part row to its outbox
 * entry and media rows so all commit together or none do.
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
import uk.velmeno.companion.data.local.entity.PartEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity

/** Parts DAO. Local store with outbox and media registration. */
@Dao
abstract class PartDao {

    @Query(
        "SELECT * FROM parts WHERE tenantId = :tenantId AND aircraftId = :aircraftId " +
            "AND deletedAt IS NULL ORDER BY createdAt ASC",
    )
    abstract fun observeForAircraft(tenantId: String, aircraftId: String): Flow<List<PartEntity>>

    @Query(
        "SELECT * FROM parts WHERE tenantId = :tenantId AND aircraftId = :aircraftId " +
            "AND deletedAt IS NULL ORDER BY createdAt ASC",
    )
    abstract suspend fun listForAircraft(tenantId: String, aircraftId: String): List<PartEntity>

    /**
     * Unlike the aircraft reads, this does not filter on deletedAt, so a soft-deleted part is
     * still returned; null when no row matches.
     */
    @Query("SELECT * FROM parts WHERE tenantId = :tenantId AND id = :localId")
    abstract suspend fun getByLocalId(tenantId: String, localId: String): PartEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(entity: PartEntity)

    /**
     * Same REPLACE strategy as upsert: a row with a clashing key is deleted, then the new row is
     * inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(entity: PartEntity)

    /**
     * Matches on primary key only; if no row exists, nothing is written and no row is inserted.
     */
    @Update
    abstract suspend fun update(entity: PartEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOutbox(outbox: OutboxEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertMedia(media: List<PendingMediaEntity>)

    /** Writes the part, its outbox entry and any media rows in one transaction. */
    @Transaction
    open suspend fun enqueueWrite(
        entity: PartEntity,
        outbox: OutboxEntity,
        media: List<PendingMediaEntity> = emptyList(),
    ) {
        // An exception from any of the three inserts rolls back the whole transaction, so no
        // outbox entry exists without its part.
        insert(entity)
        insertOutbox(outbox)
        if (media.isNotEmpty()) insertMedia(media)
    }

    /**
     * Removes the row outright, whereas the reads above only hide rows that have deletedAt set.
     */
    @Query("DELETE FROM parts WHERE tenantId = :tenantId AND id = :localId")
    abstract suspend fun delete(tenantId: String, localId: String)
}
