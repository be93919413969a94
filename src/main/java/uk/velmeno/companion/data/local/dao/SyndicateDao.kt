package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.SyndicateEntity
import uk.velmeno.companion.data.local.entity.SyndicateMemberEntity

/**
 * Syndicate access. Synced rows are written via [upsertSyndicates] / [upsertMembers].
 */
@Dao
interface SyndicateDao {

    /**
     * On key conflict the old row is removed and every column takes the incoming value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSyndicates(entities: List<SyndicateEntity>)

    /**
     * Same replace rule for member rows; members absent from the list are left in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertMembers(entities: List<SyndicateMemberEntity>)

    /** Reactive syndicate list for a tenant, each with its members. */
    @Transaction
    @Query("SELECT * FROM syndicates WHERE tenantId = :tenantId")
    fun observeAll(tenantId: String): Flow<List<SyndicateWithMembers>>
}
