/*
 * Reads and writes three tenant-scoped Room tables: scheduling reservations, scheduling policies
 * and schedule blocks. Each observe query returns a Flow that Room re-runs whenever its table
 * changes, while the list queries are one-shot suspend reads. Writes go through upsert, which
 * inserts new rows or updates rows whose key already exists. Calling an upsert and then the
 * matching deleteExcept with the same ids leaves a tenant's table holding exactly that set of
 * rows.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.ScheduleBlockEntity
import uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

@Dao
interface SchedulingDao {
    /**
     * Rows come back with the earliest start first, and every query here filters by tenantId, so
     * one tenant's rows never appear in another's results.
     */
    @Query("SELECT * FROM scheduling_reservations WHERE tenantId = :tenantId ORDER BY startUtc ASC")
    fun observeReservations(tenantId: String): Flow<List<SchedulingReservationEntity>>

    @Query(
        "SELECT * FROM scheduling_reservations WHERE tenantId = :tenantId AND aircraftId = :aircraftId ORDER BY startUtc ASC",
    )
    fun observeReservationsForAircraft(tenantId: String, aircraftId: String): Flow<List<SchedulingReservationEntity>>

    /**
     * There is no ORDER BY, so unlike the observed lists the row order is whatever SQLite returns.
     */
    @Query("SELECT * FROM scheduling_reservations WHERE tenantId = :tenantId")
    suspend fun listReservations(tenantId: String): List<SchedulingReservationEntity>

    @Upsert
    suspend fun upsertReservations(rows: List<SchedulingReservationEntity>)

    @Query("DELETE FROM scheduling_reservations WHERE tenantId = :tenantId AND id = :id")
    suspend fun deleteReservation(tenantId: String, id: String)

    /**
     * Only rows of the given tenant are removed; with an empty keepIds list SQLite treats NOT IN
     * () as true, so every reservation of that tenant is deleted.
     */
    @Query("DELETE FROM scheduling_reservations WHERE tenantId = :tenantId AND id NOT IN (:keepIds)")
    suspend fun deleteReservationsExcept(tenantId: String, keepIds: List<String>)

    @Query("SELECT * FROM scheduling_policies WHERE tenantId = :tenantId")
    fun observePolicies(tenantId: String): Flow<List<SchedulingPolicyEntity>>

    /**
     * Emits null when the aircraft has no policy row; if several rows match, only the first one
     * returned is delivered.
     */
    @Query("SELECT * FROM scheduling_policies WHERE tenantId = :tenantId AND aircraftId = :aircraftId")
    fun observePolicyForAircraft(tenantId: String, aircraftId: String): Flow<SchedulingPolicyEntity?>

    @Query("SELECT * FROM scheduling_policies WHERE tenantId = :tenantId")
    suspend fun listPolicies(tenantId: String): List<SchedulingPolicyEntity>

    @Upsert
    suspend fun upsertPolicies(rows: List<SchedulingPolicyEntity>)

    @Query("DELETE FROM scheduling_policies WHERE tenantId = :tenantId AND id NOT IN (:keepIds)")
    suspend fun deletePoliciesExcept(tenantId: String, keepIds: List<String>)

    @Query("SELECT * FROM schedule_blocks WHERE tenantId = :tenantId ORDER BY startUtc ASC")
    fun observeBlocks(tenantId: String): Flow<List<ScheduleBlockEntity>>

    @Query("SELECT * FROM schedule_blocks WHERE tenantId = :tenantId AND aircraftId = :aircraftId ORDER BY startUtc ASC")
    fun observeBlocksForAircraft(tenantId: String, aircraftId: String): Flow<List<ScheduleBlockEntity>>

    @Query("SELECT * FROM schedule_blocks WHERE tenantId = :tenantId")
    suspend fun listBlocks(tenantId: String): List<ScheduleBlockEntity>

    @Upsert
    suspend fun upsertBlocks(rows: List<ScheduleBlockEntity>)

    @Query("DELETE FROM schedule_blocks WHERE tenantId = :tenantId AND id NOT IN (:keepIds)")
    suspend fun deleteBlocksExcept(tenantId: String, keepIds: List<String>)
}
