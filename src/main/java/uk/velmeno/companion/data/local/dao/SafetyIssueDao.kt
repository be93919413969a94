/*
 * Room access to tenant-scoped safety issues: reads return either a Flow that re-emits when the
 * table changes or a one-shot suspend result. Writes touch only the issue table, except
 * enqueueWrite, which writes an issue row and an outbox row together.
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
import uk.velmeno.companion.data.local.entity.SafetyIssueEntity

@Dao
abstract class SafetyIssueDao {
    /**
     * Most severe first, and most recently updated within equal severity; the order follows the
     * stored column values.
     */
    @Query("SELECT * FROM safety_issues WHERE tenantId = :tenantId ORDER BY severity DESC, updatedAt DESC")
    abstract fun observeAll(tenantId: String): Flow<List<SafetyIssueEntity>>

    @Query("SELECT * FROM safety_issues WHERE tenantId = :tenantId AND localId = :localId")
    abstract suspend fun getByLocalId(tenantId: String, localId: String): SafetyIssueEntity?

    @Query("SELECT * FROM safety_issues WHERE tenantId = :tenantId ORDER BY updatedAt DESC")
    abstract suspend fun listAll(tenantId: String): List<SafetyIssueEntity>

    /**
     * Uses the same REPLACE strategy as upsert, so a conflicting row is removed and the new one is
     * written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(entity: SafetyIssueEntity)

    @Update
    abstract suspend fun update(entity: SafetyIssueEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(entity: SafetyIssueEntity)

    @Query("DELETE FROM safety_issues WHERE tenantId = :tenantId AND localId = :localId")
    abstract suspend fun delete(tenantId: String, localId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOutbox(outbox: OutboxEntity)

    /**
     * Both inserts commit or roll back together, so this path never stores an issue without its
     * outbox row; the method is open so Room can wrap it.
     */
    @Transaction
    open suspend fun enqueueWrite(entity: SafetyIssueEntity, outbox: OutboxEntity) {
        insert(entity)
        insertOutbox(outbox)
    }
}
