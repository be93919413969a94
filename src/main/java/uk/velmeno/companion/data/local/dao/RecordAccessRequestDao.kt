/*
 * Keeps the pilot's record-access requests per tenant, and ties each client-side change to an
 * outbox row. Reads filter by tenantId, hide rows whose audit_deleted_at is set and list by
 * submitted_at, newest first, while delete removes a row whatever that marker holds.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.RecordAccessRequestEntity

/**
 * Records of the pilot's own record-access requests. Client-created:
 * [enqueueWrite] upserts locally and queues the outbox change.
 * [listAll] / [getById] exclude the soft-deleted.
 */
@Dao
abstract class RecordAccessRequestDao {

    @Upsert
    abstract suspend fun upsert(entity: RecordAccessRequestEntity)

    /**
     * Matches by primary key; when no row matches, nothing is written, unlike upsert.
     */
    @Update
    abstract suspend fun update(entity: RecordAccessRequestEntity)

    /**
     * With REPLACE, an outbox row that clashes on a key overwrites the earlier one instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    abstract suspend fun insertOutbox(outbox: OutboxEntity)

    /**
     * Runs as one transaction, so if insertOutbox throws, the upsert rolls back and no request is
     * saved without its queued change.
     */
    @Transaction
    @Suppress("kotlin:S6519")
    open suspend fun enqueueWrite(entity: RecordAccessRequestEntity, outbox: OutboxEntity) {
        upsert(entity)
        insertOutbox(outbox)
    }

    @Query(
        "SELECT * FROM record_access_requests " +
            "WHERE tenantId = :tenantId AND audit_deleted_at IS NULL " +
            "ORDER BY submitted_at DESC",
    )
    abstract fun observeAll(tenantId: String): Flow<List<RecordAccessRequestEntity>>

    @Query(
        "SELECT * FROM record_access_requests " +
            "WHERE tenantId = :tenantId AND audit_deleted_at IS NULL " +
            "ORDER BY submitted_at DESC",
    )
    abstract suspend fun listAll(tenantId: String): List<RecordAccessRequestEntity>

    @Query(
        "SELECT * FROM record_access_requests " +
            "WHERE tenantId = :tenantId AND id = :id AND audit_deleted_at IS NULL",
    )
    /**
     * Null both when the row is absent and when it is soft-deleted.
     */
    abstract suspend fun getById(tenantId: String, id: String): RecordAccessRequestEntity?

    /** Hard delete of a request. */
    @Query("DELETE FROM record_access_requests WHERE tenantId = :tenantId AND id = :id")
    abstract suspend fun delete(tenantId: String, id: String)
}
