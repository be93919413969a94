/*
 * Declares tenant-scoped access to modification records: Flow observers and one-shot suspend
 * lists, for all records or for one aircraft, plus single and batch upserts and deletion by id.
 */
package uk.velmeno.companion.data.local.dao

import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.ModificationEntity

interface ModificationDao {

    fun observeAll(tenantId: String): Flow<List<ModificationEntity>>

    suspend fun listAll(tenantId: String): List<ModificationEntity>

    fun observeForAircraft(
        tenantId: String,
        aircraftId: String,
    ): Flow<List<ModificationEntity>>

    suspend fun listForAircraft(
        tenantId: String,
        aircraftId: String,
    ): List<ModificationEntity>

    suspend fun upsert(entity: ModificationEntity)

    suspend fun upsert(entities: List<ModificationEntity>)

    suspend fun delete(
        tenantId: String,
        id: String,
    )
}
