package uk.velmeno.companion.data.sync

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import retrofit2.HttpException
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.core.common.WorkspaceIdentity
import uk.velmeno.companion.data.auth.OfflineSessionController
import uk.velmeno.companion.data.billing.BillingSnapshots
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.ComponentDao
import uk.velmeno.companion.data.local.dao.DocumentArchiveDao
import uk.velmeno.companion.data.local.dao.EngineLogRecordDao
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.MaintenanceDao
import uk.velmeno.companion.data.local.dao.ModificationDao
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PartDao
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.dao.PilotConflictDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.dao.PilotTallySnapshotDao
import uk.velmeno.companion.data.local.dao.RecordAccessRequestDao
import uk.velmeno.companion.data.local.dao.SafetyIssueDao
import uk.velmeno.companion.data.local.dao.SaleListingDao
import uk.velmeno.companion.data.local.dao.SchedulingDao
import uk.velmeno.companion.data.local.dao.ServiceBulletinDao
import uk.velmeno.companion.data.local.dao.SnagDao
import uk.velmeno.companion.data.local.dao.SyncCursorDao
import uk.velmeno.companion.data.local.dao.SyndicateDao
import uk.velmeno.companion.data.local.dao.TicketDao
import uk.velmeno.companion.data.local.dao.WorkspaceSettingsDao
import uk.velmeno.companion.data.media.ArchiveFileStore
import uk.velmeno.companion.data.media.PortraitStore
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.AuthCookies
import uk.velmeno.companion.data.remote.dto.BrandingDto
import uk.velmeno.companion.data.remote.dto.TokenRequest
import uk.velmeno.companion.data.remote.dto.TokenResponse
import uk.velmeno.companion.data.repo.BusinessLedgerRepository
import uk.velmeno.companion.data.repo.SyndicateAccountingStore
import uk.velmeno.companion.data.workspace.WorkspaceNames

/**
 * A single instance is shared by every injection site, so its cached state and locks are common to
 * all callers.
 */
@Singleton
class SyncEngine @Inject constructor(
    private val api: ApiService,
    private val json: Json,
    private val tenantScope: TenantScope,
    private val outboxDao: OutboxDao,
    private val flightDao: FlightDao,
    private val maintenanceDao: MaintenanceDao,
    private val partDao: PartDao,
    private val ticketDao: TicketDao,
    private val recordAccessRequestDao: RecordAccessRequestDao,
    private val pilotDao: PilotDao,
    private val aircraftDao: AircraftDao,
    private val componentDao: ComponentDao,
    private val snagDao: SnagDao,
    private val safetyIssueDao: SafetyIssueDao,
    private val documentArchiveDao: DocumentArchiveDao,
    private val engineLogRecordDao: EngineLogRecordDao,
    private val schedulingDao: SchedulingDao,
    private val serviceBulletinDao: ServiceBulletinDao,
    private val workspaceSettingsDao: WorkspaceSettingsDao,
    private val modificationDao: ModificationDao,
    private val saleListingDao: SaleListingDao,
    private val syndicateDao: SyndicateDao,
    private val syndicateAccountingStore: SyndicateAccountingStore,
    private val businessLedgerRepository: BusinessLedgerRepository,
    private val cursorDao: SyncCursorDao,
    private val pendingMediaDao: PendingMediaDao,
    private val pilotConflictDao: PilotConflictDao,
    private val pilotTallySnapshotDao: PilotTallySnapshotDao,
    private val offlineSessionController: OfflineSessionController,
    private val mergeNeededBus: MergeNeededBus,
    private val tokenStore: TokenStore,
    private val workspaceNames: WorkspaceNames,
    private val billingSnapshots: BillingSnapshots,
    private val companionUpdates: CompanionUpdates,
    private val portraitStore: PortraitStore,
    private val archiveFileStore: ArchiveFileStore,
    @ApplicationContext private val context: Context,
) : TokenIssuer {

    private val drainLock = Mutex()
    private val pullLock = Mutex()

    @Throws(IOException::class)
    override suspend fun issueToken(tenantSlug: String, email: String, password: String): TokenResponse {
        val response = api.login(TokenRequest(tenantSlug, email, password))
        // A non-2xx status surfaces as retrofit's HttpException, an unchecked exception that is
        // not an IOException, so callers must catch it separately from the declared IOException.
        if (!response.isSuccessful) throw HttpException(response)
        // A successful status with no body is reported as an IOException, so it matches the
        // declared failure type.
        val body = response.body() ?: throw IOException("Empty login response")
        // The session credential is resolved from the response cookies, falling back
        // to the body's bearer token; the same value is stored as access and refresh token.
        val requestUrl = response.raw().request.url
        val sessionToken = AuthCookies.sessionToken(
            requestUrl = requestUrl,
            responseHeaders = response.headers(),
            bearerToken = body.token,
        ) ?: throw IOException("Login succeeded but no session was returned")
        // Cache the billing status and the non-blank workspace role carried by the login response.
        body.billing?.let { billingSnapshots.saveStatus(it, body.user?.role) }
        // The role passed to saveStatus above may be blank; only a non-blank role replaces the
        // cached role here.
        body.user?.role?.takeIf { it.isNotBlank() }?.let { billingSnapshots.saveRole(it) }
        // Tenant id and name are read without a null check, while the user fields may be null, so
        // userId and userName can be null even after a successful login.
        return TokenResponse(
            accessToken = sessionToken,
            refreshToken = sessionToken,
            tenantId = body.tenant.id,
            userId = body.user?.id,
            tenantName = body.tenant.name,
            userName = body.user?.name,
        )
    }

    /** Fetches the workspace branding from the server. */
    suspend fun fetchBranding(): BrandingDto = api.getBranding()

    /** Re-fetch the current identity and overwrite the cached workspace display name,
     *  so a server-side rename is reflected without a fresh login. Best-effort:
     *  on any failure the cached values are left unchanged. */
    suspend fun refreshWorkspaceIdentity() {
        // Any exception from getMe returns here before any cache is written, so a failed refresh
        // never leaves the name, billing and session caches partly updated.
        val me = runCatching { api.getMe() }.getOrNull() ?: return
        // Written on every successful getMe, even when the user is null; the display name is then
        // built from the tenant name and a null user name.
        workspaceNames.save(WorkspaceIdentity.displayName(me.tenant.name, me.user?.name))
        // Keep the billing and role caches fresh: a null `billing` leaves the cached
        // status untouched; a null or blank role leaves the cached role untouched.
        me.billing?.let { billingSnapshots.saveStatus(it, me.user?.role) }
        me.user?.role?.takeIf { it.isNotBlank() }?.let { billingSnapshots.saveRole(it) }

        // Backfill the signed-in member's display name and email into the stored
        // session, only when the server returned a non-blank value. The current
        // token slots are read back so tokens and tenant id are left untouched.
        val serverName = me.user?.name?.trim().orEmpty()
        // Trimming first means whitespace-only values count as empty and never overwrite the
        // stored session.
        val serverEmail = me.user?.email?.trim().orEmpty()
        if (serverName.isNotEmpty() || serverEmail.isNotEmpty()) {
            // When only one of name and email is non-blank, the other is passed as null. Token and
            // tenant slots that are absent are written back as empty strings.
            tokenStore.saveSession(
                accessToken = tokenStore.accessToken().orEmpty(),
                refreshToken = tokenStore.refreshToken().orEmpty(),
                tenantId = tokenStore.tenantId().orEmpty(),
                userEmail = serverEmail.takeIf { it.isNotEmpty() },
                userId = me.user?.id,
                userName = serverName.takeIf { it.isNotEmpty() },
            )
        }
    }

}
