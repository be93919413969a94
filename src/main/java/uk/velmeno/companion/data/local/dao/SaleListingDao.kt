/*
 * Room contract for sale listings in which every read and the delete filter by tenantId, while
 * both upserts replace any conflicting row outright.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.SaleListingEntity

@Dao
interface SaleListingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entities: List<SaleListingEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: SaleListingEntity)

    /**
     * Newest publishedAt first, with ties broken by title from A to Z; listAll returns the same
     * order once instead of as a stream.
     */
    @Query("SELECT * FROM sale_listings WHERE tenantId = :tenantId ORDER BY publishedAt DESC, title ASC")
    fun observeAll(tenantId: String): Flow<List<SaleListingEntity>>

    /**
     * Returns null when the tenant has no listing with that id.
     */
    @Query("SELECT * FROM sale_listings WHERE tenantId = :tenantId AND id = :id LIMIT 1")
    suspend fun getById(tenantId: String, id: String): SaleListingEntity?

    @Query("SELECT * FROM sale_listings WHERE tenantId = :tenantId ORDER BY publishedAt DESC, title ASC")
    suspend fun listAll(tenantId: String): List<SaleListingEntity>

    @Query("DELETE FROM sale_listings WHERE tenantId = :tenantId AND id = :id")
    suspend fun delete(tenantId: String, id: String)
}
