/*
 * Room access to the service_bulletins table, scoped by tenant: Flow queries for one aircraft or
 * for all aircraft, a one-shot list, replacing inserts, and deletion by id or by a keep list.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.ServiceBulletinEntity

@Dao
interface ServiceBulletinDao {
    /**
     * Newest issueDate first, compared as text; bulletins sharing a date are ordered by
     * bulletinNumber.
     */
    @Query(
        """
        SELECT * FROM service_bulletins
        WHERE tenantId = :tenantId AND aircraftId = :aircraftId
        ORDER BY issueDate DESC, bulletinNumber ASC
        """
    )
    fun observeForAircraft(tenantId: String, aircraftId: String): Flow<List<ServiceBulletinEntity>>

    @Query("SELECT * FROM service_bulletins WHERE tenantId = :tenantId ORDER BY issueDate DESC")
    fun observeAll(tenantId: String): Flow<List<ServiceBulletinEntity>>

    @Query("SELECT * FROM service_bulletins WHERE tenantId = :tenantId")
    suspend fun listAll(tenantId: String): List<ServiceBulletinEntity>

    /**
     * On a primary key clash, SQLite's REPLACE deletes the old row and inserts the new one rather
     * than updating it in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(rows: List<ServiceBulletinEntity>)

    @Query("DELETE FROM service_bulletins WHERE tenantId = :tenantId AND id = :id")
    suspend fun delete(tenantId: String, id: String)

    @Query("DELETE FROM service_bulletins WHERE tenantId = :tenantId AND id NOT IN (:keepIds)")
    suspend fun deleteExcept(tenantId: String, keepIds: List<String>)
}
