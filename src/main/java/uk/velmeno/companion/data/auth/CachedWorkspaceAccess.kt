/*
 * Decides, on the IO dispatcher, whether the app can offer to reopen the last workspace from local
 * data. It returns an offer only when offline access is enabled, both the last tenant id and slug
 * are stored, and the flight or pilot table holds at least one row for that tenant. In every other
 * case it returns null.
 */
package uk.velmeno.companion.data.auth

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.workspace.WorkspaceNames

@Singleton
class CachedWorkspaceAccess @Inject constructor(
    private val workspaceNames: WorkspaceNames,
    private val flightDao: FlightDao,
    private val pilotDao: PilotDao,
    private val offlineAccess: OfflineAccess,
    @param:Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) : OfflineWorkspaceResume {
    override suspend fun resumeOffer(): CachedWorkspaceResume? = withContext(io) {
        if (!offlineAccess.isEnabled()) return@withContext null
        val tenantId = workspaceNames.lastTenantId() ?: return@withContext null
        val tenantSlug = workspaceNames.lastTenantSlug() ?: return@withContext null
        // The pilot count is only queried when the tenant has no flights, because || stops at the
        // first true result.
        val hasCachedRecord =
            flightDao.countForTenant(tenantId) > 0 || pilotDao.countForTenant(tenantId) > 0
        if (!hasCachedRecord) return@withContext null
        CachedWorkspaceResume(
            tenantId = tenantId,
            workspaceName = workspaceNames.name.value.ifBlank { tenantSlug },
            tenantSlug = tenantSlug,
            email = workspaceNames.lastEmail(),
        )
    }
}
