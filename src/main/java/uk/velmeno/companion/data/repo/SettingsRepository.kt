package uk.velmeno.companion.data.repo

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

import retrofit2.HttpException

import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.dao.WorkspaceSettingsDao
import uk.velmeno.companion.data.local.entity.WorkspaceSettingsEntity
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.HttpErrors
import uk.velmeno.companion.data.remote.dto.GoverningAuthoritiesResponse
import uk.velmeno.companion.data.remote.dto.PlatformSettingsDto
import uk.velmeno.companion.data.remote.dto.TenantMemberDto
import uk.velmeno.companion.data.remote.dto.UpdateSettingsRequest
import uk.velmeno.companion.data.sync.PullScope
import uk.velmeno.companion.data.sync.SyncScheduler

@Singleton
class SettingsRepository @Inject constructor(
    private val api: ApiService,
    private val workspaceSettingsDao: WorkspaceSettingsDao,
    private val tenantScope: TenantScope,
    private val syncScheduler: SyncScheduler,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /**
     * Workspace settings of the current tenant, live from the cached
     * settings row.
     */
    fun observeSettings(): Flow<WorkspaceSettingsEntity?> =
        tenantScope.observe(null) { tenantId -> workspaceSettingsDao.observe(tenantId) }

    /**
     * The governing authorities a workspace can pick from, fetched live.
     */
    suspend fun listGoverningAuthorities(): Result<GoverningAuthoritiesResponse> = withContext(io) {
        apiCall { api.getGoverningAuthorities() }
    }

    /**
     * Every member of the current workspace, fetched live.
     */
    suspend fun listTenantMembers(): Result<List<TenantMemberDto>> = withContext(io) {
        // Maps failures the same way as apiCall.
        try {
            Result.Ok(api.listTenantMembers().users)
        } catch (e: HttpException) {
            Result.Err(AppError.Network(HttpErrors.message(e)))
        } catch (e: IOException) {
            Result.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
        }
    }

    /**
     * Remove a user from the current workspace. On success, re-pull so the
     * local cache reflects the change.
     */
    suspend fun removeTenantMember(userId: String): Result<Unit> = withContext(io) {
        val result = try {
            Result.Ok(api.removeTenantMember(userId))
        } catch (e: HttpException) {
            Result.Err(AppError.Network(HttpErrors.message(e)))
        } catch (e: IOException) {
            Result.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
        }
        // A failed removal returns before the pull. A successful one returns Unit whatever the API
        // gave back.
        if (result is Result.Err) return@withContext result
        syncScheduler.pullNow(PullScope.ALL)
        Result.Ok(Unit)
    }

    /**
     * Set the workspace's governing authority. Online only; on success the
     * cache is written from the response and a pull is triggered.
     */
    suspend fun updateAuthority(authority: String): Result<PlatformSettingsDto> = withContext(io) {
        updateSettings(UpdateSettingsRequest(authority = authority))
    }

    /**
     * Set the workspace's expiry reminder windows (days before expiry and
     * the interval in hours). Online only; on success the cache is written
     * from the response and a pull is triggered.
     */
    suspend fun updateReminders(reminderDays: Int, reminderHours: Int): Result<PlatformSettingsDto> =
        withContext(io) {
            updateSettings(UpdateSettingsRequest(reminderDays = reminderDays, reminderHours = reminderHours))
        }

    // Sends the update, caches the returned settings for the current tenant, then triggers a full pull.
    private suspend fun updateSettings(body: UpdateSettingsRequest): Result<PlatformSettingsDto> {
        // The tenant is read before the request, so the cached row goes to the tenant that was
        // current when the update started. With no tenant, the API is never called.
        val tenantId = tenantScope.tenantId ?: return Result.Err(AppError.Unauthorized)
        val result = apiCall { api.updateSettings(body) }
        // On failure nothing is cached and no pull is triggered.
        if (result !is Result.Ok) return result
        // The row is built from the server's response, not from the request. An update that sets
        // only the authority still caches every setting the server returned. A null authority is
        // stored as an empty string.
        workspaceSettingsDao.upsert(
            WorkspaceSettingsEntity(
                tenantId = tenantId,
                authority = result.value.authority.orEmpty(),
                reminderDays = result.value.reminderDays,
                reminderHours = result.value.reminderHours,
                fuelHandoverTrackingEnabled = result.value.fuelHandoverTrackingEnabled,
                safetyManagementEnabled = result.value.safetyManagementEnabled,
            ),
        )
        // The pull runs after the upsert, so the cache already holds the response when syncing
        // starts.
        syncScheduler.pullNow(PullScope.ALL)
        return result
    }

    // Maps transport failures to AppError.Network.
    private inline fun <T> apiCall(block: () -> T): Result<T> = try {
        // Inline, so the block may call suspend API methods. Only HttpException and IOException
        // become Err; any other exception reaches the caller.
        Result.Ok(block())
    } catch (e: HttpException) {
        Result.Err(AppError.Network(HttpErrors.message(e)))
    } catch (e: IOException) {
        // An IOException with no message falls back to a fixed text.
        Result.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
    }
}
