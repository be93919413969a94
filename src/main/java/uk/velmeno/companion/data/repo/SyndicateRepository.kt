package uk.velmeno.companion.data.repo

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.collections.emptyList

import kotlinx.coroutines.flow.Flow

import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.dao.SyndicateDao
import uk.velmeno.companion.data.local.dao.SyndicateWithMembers

/**
 * Read view of the active tenant's syndicates, backed by the tenant-scoped
 * [SyndicateDao].
 */
@Singleton
class SyndicateRepository @Inject constructor(
    private val syndicateDao: SyndicateDao,
    private val tenantScope: TenantScope,
) {
    /** Syndicates for the active tenant, with their members. */
    fun observeSyndicates(): Flow<List<SyndicateWithMembers>> =
        tenantScope.observe(emptyList()) { tenantId ->
            syndicateDao.observeAll(tenantId)
        }
}
