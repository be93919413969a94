/*
 * Keeps a tenant's local Room store and the platform REST API in step, in both directions, and
 * also handles login, workspace identity and billing calls. Pushing goes through drainOutbox:
 * under drainLock it takes the oldest pending outbox row, and drainOne first uploads any queued
 * media and writes the returned file ids back into the row's payload. The op-specific handler then
 * posts the payload and writes the server's reply into the matching DAO, and only after that are
 * the row and its media deleted. Pulling goes through pull under pullLock: it fetches the
 * bootstrap snapshot and paged records, persistSnapshot reconciles every local table, and then
 * sync cursors and secondary lists are refreshed. Both paths resolve the tenant through
 * ensureTenant, and offline-only sessions skip both.
 */
package uk.velmeno.companion.data.sync

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.time.Instant
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import uk.velmeno.companion.core.common.MediaMimeTypes
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.core.common.WorkspaceIdentity
import uk.velmeno.companion.data.auth.OfflineSessionController
import uk.velmeno.companion.data.billing.BillingSnapshots
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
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
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.ModificationEntity
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.local.entity.PilotConflictEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.SaleListingEntity
import uk.velmeno.companion.data.local.entity.SyncCursorEntity
import uk.velmeno.companion.data.local.entity.TicketEntity
import uk.velmeno.companion.data.local.entity.WorkspaceSettingsEntity
import uk.velmeno.companion.data.logbook.mergePaperworkFileIds
import uk.velmeno.companion.data.logbook.parsePassengerCostShareJson
import uk.velmeno.companion.data.logbook.serializePassengerCostShareRecord
import uk.velmeno.companion.data.maintenance.EngineerAttestationPayload
import uk.velmeno.companion.data.mapper.DocumentArchiveMappers
import uk.velmeno.companion.data.mapper.EngineLogRecordMappers
import uk.velmeno.companion.data.mapper.MaintenanceMappers
import uk.velmeno.companion.data.mapper.PilotMappers
import uk.velmeno.companion.data.mapper.PilotTallyMappers
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.mapper.RecordAccessMappers
import uk.velmeno.companion.data.mapper.SchedulingMappers
import uk.velmeno.companion.data.mapper.ServiceBulletinMappers
import uk.velmeno.companion.data.mapper.TicketMappers
import uk.velmeno.companion.data.media.ArchiveFileStore
import uk.velmeno.companion.data.media.DownloadedFile
import uk.velmeno.companion.data.media.PortraitStore
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.AuthCookies
import uk.velmeno.companion.data.remote.HttpErrors
import uk.velmeno.companion.data.remote.dto.BillingCheckoutRequest
import uk.velmeno.companion.data.remote.dto.BillingPortalRequest
import uk.velmeno.companion.data.remote.dto.BrandingDto
import uk.velmeno.companion.data.remote.dto.CreateAircraftIssueRequest
import uk.velmeno.companion.data.remote.dto.CreateCrewRequest
import uk.velmeno.companion.data.remote.dto.CreateFlightRequest
import uk.velmeno.companion.data.remote.dto.CreateMaintenanceRequest
import uk.velmeno.companion.data.remote.dto.CreatePartRequest
import uk.velmeno.companion.data.remote.dto.CreateSafetyIssueRequest
import uk.velmeno.companion.data.remote.dto.CreateSchedulingReservationRequest
import uk.velmeno.companion.data.remote.dto.CreateSnagOutboxPayload
import uk.velmeno.companion.data.remote.dto.CreateSyndicateContributionRequest
import uk.velmeno.companion.data.remote.dto.CreateSyndicateRecurringExpenseRequest
import uk.velmeno.companion.data.remote.dto.CreateTicketRequest
import uk.velmeno.companion.data.remote.dto.CreateTicketResponse
import uk.velmeno.companion.data.remote.dto.LegacyCreateMaintenanceOutboxPayload
import uk.velmeno.companion.data.remote.dto.LegacyCreatePartOutboxPayload
import uk.velmeno.companion.data.remote.dto.LegacyCreatePilotOutboxPayload
import uk.velmeno.companion.data.remote.dto.PatchFlightOutboxPayload
import uk.velmeno.companion.data.remote.dto.PatchPilotRequest
import uk.velmeno.companion.data.remote.dto.PlatformCrewDto
import uk.velmeno.companion.data.remote.dto.PlatformDocumentArchiveDto
import uk.velmeno.companion.data.remote.dto.PlatformIssueDto
import uk.velmeno.companion.data.remote.dto.PlatformModificationDto
import uk.velmeno.companion.data.remote.dto.PlatformRecordDto
import uk.velmeno.companion.data.remote.dto.PlatformSafetyIssueDto
import uk.velmeno.companion.data.remote.dto.PlatformSaleListingDto
import uk.velmeno.companion.data.remote.dto.PlatformServiceBulletinDto
import uk.velmeno.companion.data.remote.dto.PlatformSettingsDto
import uk.velmeno.companion.data.remote.dto.RecordAccessRequestDto
import uk.velmeno.companion.data.remote.dto.ReviewRecordAccessPayload
import uk.velmeno.companion.data.remote.dto.SyndicateExpenseOutboxEnvelope
import uk.velmeno.companion.data.remote.dto.TenantSnapshotDto
import uk.velmeno.companion.data.remote.dto.TokenRequest
import uk.velmeno.companion.data.remote.dto.TokenResponse
import uk.velmeno.companion.data.repo.BusinessLedgerRepository
import uk.velmeno.companion.data.repo.SyndicateAccountingStore
import uk.velmeno.companion.data.workspace.WorkspaceNames

/**
 * Coordinates sync between the local store and the REST API.
 *
 * A single instance is shared by every injection site, so its cached state and locks are common to
 * all callers.
 *
 * Pushes queued outbox rows to the platform, sending each row's idempotency key with the create
 * call. Each handler sends one outbox row to the API and writes the server's reply back into local
 * storage. PermanentClientException marks rows that retrying cannot fix. Posts safety issues, snags
 * and tickets; scheduling reservations, syndicate expenses with optional receipt upload, and
 * syndicate contributions; and records the results locally.
 *
 * Per-tenant synchronisation from the platform API into the local store. Persists a tenant's
 * scheduling policies, blocks and reservations, and removes stale rows when replacing.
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
    // Photos queued offline for an outbox row. The engine uploads the files on drain
    // and stitches the resulting server file ids into the payload.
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

    // Serialises whole drains. It is held across every network call in the loop, and because the
    // class is a singleton it is shared by all callers, so two drains cannot work on the same
    // oldest row at once.
    private val drainLock = Mutex()

    // A separate lock from drainLock, so a pull and a drain can overlap. Only two pulls exclude
    // each other.
    private val pullLock = Mutex()

    @Throws(IOException::class)
    override suspend fun issueToken(tenantSlug: String, email: String, password: String): TokenResponse {
        // Retrofit hands back the raw Response here, so a non-2xx status is turned into an
        // HttpException by hand on the next line rather than being thrown by the call.
        val response = api.login(TokenRequest(tenantSlug, email, password))
        if (!response.isSuccessful) throw HttpException(response)
        // A successful status with no parsed body cannot yield a session, so it fails as an
        // IOException instead of returning a half-filled TokenResponse.
        val body = response.body() ?: throw IOException("Empty login response")
        // The session credential is resolved from the response cookies, falling back
        // to the body's bearer token; the same value is stored as access and refresh token.
        val requestUrl = response.raw().request.url
        // The request URL is passed along with the headers, which suggests the cookie lookup
        // depends on which host answered. A null result from every source aborts the login even
        // though the HTTP call itself succeeded.
        val sessionToken = AuthCookies.sessionToken(
            url = requestUrl,
            headers = response.headers(),
            bodyToken = body.token,
        ) ?: throw IOException("Login succeeded but no session was returned")
        // Cache the billing status and the non-blank workspace role carried by the login response.
        body.billing?.let { billingSnapshots.saveStatus(it, body.user?.role) }
        // The role is saved separately from saveStatus, so a login reply that carries a role but
        // no billing block still refreshes the cached role.
        body.user?.role?.takeIf { it.isNotBlank() }?.let { billingSnapshots.saveRole(it) }
        // Tenant id and name come from body.tenant, which is dereferenced without a null check,
        // while every user field may be null when the reply has no user.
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
        // Any failure of getMe returns before anything is written, so the name, billing, role and
        // session caches are changed together or not at all by this step.
        val me = runCatching { api.getMe() }.getOrNull() ?: return
        // The cached display name combines the tenant name with the optional user name through
        // WorkspaceIdentity.displayName, so a missing user still yields a name from the tenant
        // alone.
        workspaceNames.save(WorkspaceIdentity.displayName(me.tenant.name, me.user?.name))
        // Keep the billing and role caches fresh: a null `billing` leaves the cached
        // status untouched; a null or blank role leaves the cached role untouched.
        me.billing?.let { billingSnapshots.saveStatus(it, me.user?.role) }
        me.user?.role?.takeIf { it.isNotBlank() }?.let { billingSnapshots.saveRole(it) }

        // Backfill the signed-in member's display name and email into the stored
        // session, only when the server returned a non-blank value. The current
        // token slots are read back so tokens and tenant id are left untouched.
        val serverName = me.user?.name?.trim().orEmpty()
        val serverEmail = me.user?.email?.trim().orEmpty()
        // Both values are trimmed first, so a name or email made only of spaces counts as empty.
        // If both are empty, the session is not rewritten at all.
        if (serverName.isNotEmpty() || serverEmail.isNotEmpty()) {
            // saveSession takes every slot at once, so the stored tokens and tenant id are passed
            // back in unchanged. A blank name or email is passed as null, and the user id is
            // passed through as the server sent it, including null.
            tokenStore.saveSession(
                accessToken = tokenStore.accessToken().orEmpty(),
                refreshToken = tokenStore.refreshToken().orEmpty(),
                tenantId = tokenStore.tenantId().orEmpty(),
                email = serverEmail.takeIf { it.isNotEmpty() },
                userId = me.user?.id,
                userName = serverName.takeIf { it.isNotEmpty() },
            )
        }
    }

    /** Refreshes the workspace identity, then the billing status and the plan catalogue. */
    suspend fun refreshBilling() {
        // The order matters because both of the first two calls can write the billing status. The
        // identity refresh saves the status carried by /me with its role, and the dedicated status
        // call then overwrites it when that call succeeds. Plan and status failures are swallowed
        // inside their own helpers.
        refreshWorkspaceIdentity()
        pullBillingStatus()
        pullBillingPlans()
    }

    /** Asks the backend for a billing checkout URL and returns it trimmed.
     *  @throws IOException when the backend returns no URL.
     *  @return the checkout page URL. */
    @Throws(IOException::class)
    suspend fun createBillingCheckout(
        plan: String,
        aircraftSlots: Int,
        interval: String,
        returnUrl: String,
        cancelUrl: String,
    ): String {
        // HTTP and transport errors from the checkout call are not caught here and reach the
        // caller unchanged. The URL check below only covers a reply that succeeded.
        val response = api.createBillingCheckout(
            BillingCheckoutRequest(
                plan = plan,
                aircraftSlots = aircraftSlots,
                returnUrl = returnUrl,
                interval = interval,
                cancelUrl = cancelUrl,
            ),
        )
        // The throw sits inside the ifBlank lambda, so a URL made only of spaces fails as well as
        // an empty one. Any other URL is returned with its surrounding whitespace removed.
        return response.url.trim().ifBlank {
            throw IOException("Checkout did not return a URL")
        }
    }

    /** Asks the backend for a billing portal session and returns its URL trimmed.
     *  @param returnUrl the URL the portal page returns to.
     *  @throws IOException when the backend returns no URL. */
    @Throws(IOException::class)
    suspend fun createBillingPortal(returnUrl: String): String {
        // Same shape as checkout: call errors propagate, and only the success path checks that a
        // non-blank URL came back.
        val response = api.createBillingPortal(BillingPortalRequest(returnUrl = returnUrl))
        return response.url.trim().ifBlank {
            throw IOException("Billing portal did not return a URL")
        }
    }

    // Asks the backend to move the subscription to annual billing, stores any returned
    // billing status and hands back a display-friendly message. The effective date comes
    // from the server; "already annual" is a normal response returned as text.
    suspend fun switchBillingToAnnual(): String {
        val response = api.switchBillingToAnnual()
        // This saves the status without a role, so the cached role is left as it was.
        response.billing?.let { billingSnapshots.saveStatus(it) }
        // The order of the branches sets the priority. alreadyAnnual wins even when an effective
        // date is also present, and displayDate keeps the first ten characters of the trimmed
        // value, which is the date part of an ISO-8601 timestamp.
        return when {
            response.alreadyAnnual -> "Your subscription is already billed annually."
            !response.effectiveAt.isNullOrBlank() ->
                "Annual billing is scheduled from ${displayDate(response.effectiveAt)}."
            else -> "Annual billing has been scheduled."
        }
    }

    // Success and PermanentFailure both let drainOutbox move on to the next row. RetryLater ends
    // the whole drain.
    private enum class RowResult { Success, PermanentFailure, RetryLater }

    // Returns Idle when the session is offline-only or no tenant can be resolved, RetryLater when
    // a row hit a transient failure, and Completed once no pending row is left.
    suspend fun drainOutbox(): DrainOutcome {
        // Serialize the whole drain: a second caller waits for the running one to finish.
        drainLock.lock()
        try {
            // An offline-only session leaves the queue untouched and reports Idle, not Completed.
            if (offlineSessionController.isOfflineOnly()) return DrainOutcome.Idle

            // ensureTenant may re-enter the tenant scope from the stored session, so a drain can
            // run before any screen has set the tenant.
            val tenantId = ensureTenant() ?: return DrainOutcome.Idle
            // Re-queue failed flight and ticket posts so they are sent in this run.
            reviveFailedFlightPosts(tenantId)
            reviveFailedTicketPosts(tenantId)
            while (true) {
                // The pending list is queried again on every pass instead of being iterated once.
                // The loop only ends if each handled row stops being returned. Success deletes the
                // row, and a permanent failure records lastError and an extra attempt through
                // markFailed, so this query has to skip such rows for the loop to move on.
                val row = outboxDao.pendingOldestFirst(tenantId).firstOrNull() ?: break
                when (drainOne(row)) {
                    RowResult.Success,
                    RowResult.PermanentFailure -> Unit
                    // Stopping at the first transient failure keeps oldest-first order: later rows
                    // wait for the next drain rather than overtaking the one that failed.
                    RowResult.RetryLater -> return DrainOutcome.RetryLater
                }
            }
            return DrainOutcome.Completed
        } finally {
            drainLock.unlock()
        }
    }

    /**
     * Runs the ordered pull steps for [scope] under the pull lock. Server errors and 401
     * responses surface as [IOException]; other HTTP errors propagate unchanged.
     */
    suspend fun pull(scope: PullScope = PullScope.ALL): Unit = pullLock.withLock {
        // An offline-only session returns before any network call, so no cache, cursor or
        // companion-update marker changes.
        if (offlineSessionController.isOfflineOnly()) return@withLock
        val tenantId = ensureTenant() ?: return@withLock

        // Refresh the workspace identity before persisting records; best-effort.
        runCatching { refreshWorkspaceIdentity() }
        // Billing plans first, then billing status; both best-effort.
        runCatching { pullBillingPlans() }
        runCatching { pullBillingStatus() }

        // A pending companion update that is not yet applied forces a full pull.
        val pendingRowId = peekCompanionUpdateId()
        // An unapplied update widens any requested scope to a full pull. For example, a MOVEMENT
        // request while the server reports an update id different from the last applied one is run
        // as ALL.
        val effectiveScope = when {
            isUnappliedCompanionUpdate(pendingRowId) -> PullScope.ALL
            else -> scope
        }

        // Only this block is covered by the HTTP mapping below. Errors in the identity and billing
        // steps above are already absorbed by runCatching.
        try {
            // Reference-only pulls skip the record walk.
            val bootstrap = api.getBootstrap()
            // A reference pull pairs an empty record list with a null error, so sawSyncListHttp is
            // also null for it. allRecordsComplete tests the scope on its own for that reason.
            val pull = if (effectiveScope == PullScope.REFERENCE) {
                emptyList<PlatformRecordDto>() to null
            } else {
                // Returns the records collected so far together with the 5xx that stopped
                // pagination early, or null when every page arrived.
                fetchAllRecordsBestEffort()
            }
            val allRecords = pull.first
            val sawSyncListHttp = pull.second
            // A failed record read keeps the existing flights instead of replacing them.
            val allRecordsComplete = effectiveScope != PullScope.REFERENCE && sawSyncListHttp == null

            // replaceFlights also tells persistSnapshot whether snags, safety issues, archive
            // entries, engine logs, modifications, sale listings, scheduling and bulletins may
            // prune rows the server no longer lists. A partial or reference pull therefore only
            // adds and updates in those tables.
            persistSnapshot(
                tenantId = tenantId,
                snapshot = bootstrap,
                records = allRecords,
                replaceFlights = allRecordsComplete && effectiveScope != PullScope.REFERENCE,
            )

            // Each cursor is a per-tenant, per-collection timestamp written by advanceCursor. The
            // reference collections move only on scopes that actually ran the reference steps.
            if (effectiveScope == PullScope.ALL || effectiveScope == PullScope.REFERENCE) {
                advanceCursor(tenantId, "aircraft")
                advanceCursor(tenantId, "pilots")
                advanceCursor(tenantId, "syndicates")
            }
            if (effectiveScope == PullScope.ALL || effectiveScope == PullScope.MOVEMENT) {
                // A record walk cut short by a server error leaves the flights cursor where it
                // was, since the flights were not fully refreshed.
                if (sawSyncListHttp == null) {
                    advanceCursor(tenantId, "flights")
                }
                // Support tickets, record-access requests and scheduling reservations advance
                // their own cursors only when their pull succeeded.
                runCatching { pullSupportTickets(tenantId) }.onSuccess { advanceCursor(tenantId, "tickets") }
                runCatching { pullRecordAccessRequests(tenantId) }.onSuccess { advanceCursor(tenantId, "record_access") }
                runCatching { pullSchedulingReservations(tenantId) }.onSuccess { advanceCursor(tenantId, "scheduling") }
            }

            // Remember the companion update as applied unless this was a reference-only pull.
            if (!pendingRowId.isNullOrBlank() && effectiveScope != PullScope.REFERENCE) {
                // The update is marked applied only after the snapshot was persisted. If bootstrap
                // or persistence throws, nothing is remembered and the next pull is forced to ALL
                // again.
                companionUpdates.rememberApplied(pendingRowId)
            }
            // Tallies ride the flight pull — refresh after an ALL/MOVEMENT pull.
            if (effectiveScope == PullScope.ALL || effectiveScope == PullScope.MOVEMENT) {
                runCatching { pullPilotTallies(tenantId) }
            }
            // Business-ledger cache refresh on full and reference pulls; best-effort.
            if (effectiveScope == PullScope.ALL || effectiveScope == PullScope.REFERENCE) {
                runCatching { businessLedgerRepository.refreshFromServer() }
            }
        } catch (e: HttpException) {
            // Maps HTTP failures for callers: a 401 or any code of 500 and above becomes an
            // IOException, for example 503 becomes "pull HTTP 503", while other codes such as 404
            // or 409 are rethrown as the original HttpException.
            if (e.code() < 500 && e.code() != 401) throw e
            throw IOException("pull HTTP ${e.code()}", e)
        }
    }

    /**
     * Read-only check for whether this tenant has a companion update to apply.
     *
     * Without a tenant the answer is `false`. Otherwise the current update command's id is fetched
     * and judged by [isUnappliedCompanionUpdate]; a failed fetch or an empty id also gives `false`.
     */
    suspend fun hasPendingCompanionUpdate(): Boolean {
        // The tenant is resolved first only as a gate. Without one, no fetch is made and the
        // answer is false.
        ensureTenant() ?: return false
        val pending = peekCompanionUpdateId()
        return isUnappliedCompanionUpdate(pending)
    }

    /** True when [pendingId] is non-blank and differs from the last applied update id. */
    private fun isUnappliedCompanionUpdate(pendingId: String?): Boolean =
        !pendingId.isNullOrBlank() && pendingId != companionUpdates.lastAppliedId()

    /**
     * The update command's `id`, trimmed, or null when it is missing or empty.
     *
     * Any failure of the fetch yields null, but cancellation is rethrown so it propagates.
     */
    private suspend fun peekCompanionUpdateId(): String? = try {
        // The id is trimmed before the empty check, so an id of only spaces is reported as null,
        // the same as a missing one.
        api.getCompanionUpdateCommand().id?.trim()?.ifEmpty { null }
    } catch (e: CancellationException) {
        // On the JVM, coroutine cancellation uses this same java.util.concurrent type, so this
        // clause keeps a cancelled pull from being mistaken for "no update pending".
        throw e
    } catch (e: Exception) {
        null
    }

    /** A failure that re-sending cannot fix. */
    private class PermanentClientException(message: String) : RuntimeException(message)

    /**
     * Drain one outbox row: upload any attached files, send the row, then clear it and its
     * pending media from the local queue.
     *
     *  - [PermanentClientException] -> marked failed, permanent failure.
     *  - [HttpException] -> outcome decided by `handleHttp`.
     *  - [IOException] -> attempts bumped, retry later.
     *  - cancellation -> rethrown.
     *  - anything else -> recorded as a permanent failure rather than rethrown.
     */
    private suspend fun drainOne(row: OutboxEntity): RowResult {
        /**
         * The catch clauses are ordered on purpose. PermanentClientException is a RuntimeException
         * and must be matched before the generic Exception clause, and CancellationException is an
         * IllegalStateException, so it too has to come before that clause or cancellation would be
         * parked as a permanent failure.
         */
        return try {
            // Ops with attachments upload their files first and return the payload to send.
            val payload = when (row.opType) {
                // These ops send their stored payload unchanged. The syndicate expense uploads its
                // own receipt inside postSyndicateExpense, and REVIEW_RECORD_ACCESS reaches the
                // generic else branch, which returns the payload as is when no media is queued.
                OutboxOp.CREATE_TICKET,
                OutboxOp.CREATE_RESERVATION,
                OutboxOp.CREATE_SYNDICATE_EXPENSE,
                OutboxOp.CREATE_SYNDICATE_CONTRIBUTION,
                OutboxOp.CREATE_SYNDICATE_RECURRING_EXPENSE,
                OutboxOp.CONFIRM_SYNDICATE_EXPENSE,
                OutboxOp.CREATE_SAFETY_ISSUE -> row.payloadJson
                // The upload helpers save the rewritten payload back into the outbox row, so a
                // retry after a failed post reuses the stored file ids instead of starting from
                // the original text.
                OutboxOp.CREATE_SNAG -> uploadSnagFilesThenPayload(row)
                OutboxOp.CREATE_PART -> uploadPartFilesThenPayload(row)
                OutboxOp.CREATE_MAINTENANCE -> uploadMaintenanceFilesThenPayload(row)
                OutboxOp.CREATE_FLIGHT, OutboxOp.PATCH_FLIGHT -> uploadFlightFilesThenPayload(row)
                OutboxOp.CREATE_PILOT, OutboxOp.PATCH_PILOT -> uploadPilotPhotoThenPayload(row)
                else -> uploadMediaThenPayload(row)
            }
            when (row.opType) {
                OutboxOp.CREATE_TICKET -> postTicket(row, payload)
                OutboxOp.CREATE_RESERVATION -> postReservation(row, payload)
                OutboxOp.CREATE_SYNDICATE_EXPENSE -> postSyndicateExpense(row, payload)
                OutboxOp.CREATE_SYNDICATE_CONTRIBUTION -> postSyndicateContribution(row, payload)
                OutboxOp.CREATE_SYNDICATE_RECURRING_EXPENSE -> postSyndicateRecurringExpense(row, payload)
                OutboxOp.CONFIRM_SYNDICATE_EXPENSE -> confirmSyndicateExpense(row, payload)
                OutboxOp.CREATE_SAFETY_ISSUE -> postSafetyIssue(row, payload)
                OutboxOp.CREATE_SNAG -> postSnag(row, payload)
                OutboxOp.CREATE_PART -> postPart(row, payload)
                OutboxOp.CREATE_MAINTENANCE -> postMaintenance(row, payload)
                OutboxOp.CREATE_FLIGHT -> postFlight(row, payload)
                OutboxOp.PATCH_FLIGHT -> patchFlight(row, payload)
                OutboxOp.CREATE_PILOT -> postPilot(row, payload)
                OutboxOp.PATCH_PILOT -> patchPilot(row, payload)
                OutboxOp.REVIEW_RECORD_ACCESS -> reviewRecordAccess(row, payload)
            }
            // Both deletions are keyed by the idempotency key. They run only after the handler
            // returned, so a failure in any handler keeps the row and its media for the next
            // attempt.
            pendingMediaDao.deleteForOutbox(row.idempotencyKey)
            outboxDao.delete(row.idempotencyKey)
            RowResult.Success
        } catch (e: PermanentClientException) {
            // markFailed raises the attempt count, stores the message as lastError and marks the
            // targeted local record FAILED.
            markFailed(row, e.message ?: "client error")
            RowResult.PermanentFailure
        } catch (e: HttpException) {
            // handleHttp chooses between a permanent failure, a retry or a pilot merge conflict
            // based on the status code.
            handleHttp(row, e)
        } catch (e: IOException) {
            // Transport failure — assume transient and retry this row later.
            bumpAttempts(row)
            // Only the attempt count changes. lastError is left as it was, and the local record
            // keeps its current sync state.
            RowResult.RetryLater
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Anything else: park it as a permanent failure.
            markFailed(row, e.message?.takeIf { it.isNotBlank() } ?: e.javaClass.simpleName)
            RowResult.PermanentFailure
        }
    }

    private suspend fun postFlight(row: OutboxEntity, payload: String) {
        // The payload here may already carry uploaded file ids from uploadFlightFilesThenPayload,
        // so it is decoded again rather than read from the row.
        val body = json.decodeFromString(CreateFlightRequest.serializer(), payload)
        // A missing local aircraft does not stop the post. It is passed on as null, and the
        // airframe total and engine log then work from zero or without aircraft data.
        val aircraft = aircraftDao.getById(row.tenantId, body.aircraftId)
        val pilots = pilotDao.listAll(row.tenantId)
        // The crew id and the captain name are resolved on every push from the current local
        // pilots, not stored in the payload, so later pilot edits or syncs change what is sent.
        val crewMemberId = resolveCrewMemberId(body.pilotId, body.aircraftId, pilots)
        val captain = resolveCaptain(body.pilotId, crewMemberId, pilots)
        // Wraps the create call with the 400/403 fallbacks, all under this row's idempotency key.
        val created = postFlightRecord(row.idempotencyKey, body, aircraft, crewMemberId, captain, pilots)
        // The new airframe total is the local total plus this flight's duration. For example, 1200
        // stored minutes plus a 90-minute flight gives 1290; with no local aircraft it is just 90.
        val airframeAfter = (aircraft?.airframeMinutes ?: 0) + body.durationMin
        // The flight is marked SYNCED under its server id before the aircraft totals are bumped.
        applyFlightSuccess(
            row,
            serverId = created.id,
            catalogId = created.catalogId,
            airframeAfterMinutes = airframeAfter,
            body = body,
        )
        // The local aircraft totals are raised by this flight without waiting for the next pull.
        // For example, 250 landings plus a flight with 3 gives 253.
        if (aircraft != null) {
            aircraftDao.upsert(
                aircraft.copy(
                    airframeMinutes = airframeAfter,
                    landings = aircraft.landings + body.landings,
                ),
            )
        }
        // The flight row is already SYNCED and the outbox row is deleted after this returns, so a
        // failed engine-log post is dropped and is not retried through this path.
        runCatching {
            postEngineLog(
                row = row,
                body = body,
                flightServerId = created.id,
                aircraft = aircraft,
                captainName = captain,
            )
        }
    }

    private suspend fun postFlightRecord(
        idempotencyKey: String,
        body: CreateFlightRequest,
        aircraft: AircraftEntity?,
        crewMemberId: String?,
        captain: String?,
        pilots: List<PilotEntity>,
    ): PlatformRecordDto {
        // Moves the paperwork file ids into the passenger cost-share record before mapping, so
        // every one of the three possible bodies carries them.
        val prepared = flightRequestWithPaperwork(body)
        // The first attempt uses the pilot-flight catalogue for the aircraft's authority, with the
        // resolved crew member as pilot.
        val primary = PlatformMappers.toCreateFlightRecord(
            request = prepared,
            catalogId = PlatformMappers.pilotFlightCatalogId(aircraft?.authority),
            crewMemberId = crewMemberId,
            aircraft = aircraft,
            captain = captain,
        )
        return try {
            // All attempts below reuse this one idempotency key, so the server sees them as the
            // same logical create.
            api.createRecord(idempotencyKey, primary)
        } catch (error: HttpException) {
            // On 400/403, retry as the session crew member, then fall back to an aircraft record without crew.
            val code = error.code()
            // Only 400 and 403 start the fallbacks. Any other code reaches drainOne unchanged and
            // is classified by handleHttp.
            val rejected = code == 400 || code == 403
            if (!rejected) throw error
            // The second try is made only when the session's crew member exists and differs from
            // the one that was just rejected. Retrying the same id would make no difference.
            val sessionCrewId = sessionCrewMemberId(pilots)
            if (!sessionCrewId.isNullOrBlank() && sessionCrewId != crewMemberId) {
                try {
                    // The captain name found for the requested pilot is kept. Only when none was
                    // found is the session crew member's name used instead.
                    val altCaptain = captain ?: resolveCaptain(
                        requestedPilotId = sessionCrewId,
                        crewMemberId = sessionCrewId,
                        pilots = pilots,
                    )
                    val altBody = PlatformMappers.toCreateFlightRecord(
                        request = prepared,
                        catalogId = PlatformMappers.pilotFlightCatalogId(aircraft?.authority),
                        crewMemberId = sessionCrewId,
                        aircraft = aircraft,
                        captain = altCaptain,
                    )
                    api.createRecord(idempotencyKey, altBody)
                } catch (nested: HttpException) {
                    val nestedCode = nested.code()
                    if (nestedCode == 400 || nestedCode == 403) {
                        // The last resort swaps to the aircraft-flight catalogue and sends no crew
                        // member, keeping the first attempt's captain name.
                        val fallback = PlatformMappers.toCreateFlightRecord(
                            request = prepared,
                            catalogId = PlatformMappers.aircraftFlightCatalogId(aircraft?.authority),
                            crewMemberId = null,
                            aircraft = aircraft,
                            captain = captain,
                        )
                        api.createRecord(idempotencyKey, fallback)
                    } else {
                        // Codes other than 400 and 403 on the second try propagate, so for example
                        // a 500 is retried later instead of degrading to an aircraft record.
                        throw nested
                    }
                }
            } else {
                // With no distinct session crew member, the second try is skipped and the aircraft
                // record without crew is sent straight away.
                val fallback = PlatformMappers.toCreateFlightRecord(
                    request = prepared,
                    catalogId = PlatformMappers.aircraftFlightCatalogId(aircraft?.authority),
                    crewMemberId = null,
                    aircraft = aircraft,
                    captain = captain,
                )
                api.createRecord(idempotencyKey, fallback)
            }
        }
    }

    /**
     * Marks the local flight as synced under the server id, taking its fields from the
     * request when one is given and keeping the stored catalogue id when [catalogId] is blank.
     */
    private suspend fun applyFlightSuccess(
        row: OutboxEntity,
        serverId: String?,
        catalogId: String,
        airframeAfterMinutes: Int,
        body: CreateFlightRequest? = null,
    ) {
        // The server create has already succeeded by the time this runs, so a local flight deleted
        // in the meantime makes the row fail permanently rather than be retried.
        val current = flightDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing flight ${row.targetLocalId}")
        // For example, a reply with an empty catalogId keeps the catalogue id the local row
        // already had.
        val resolvedCatalog = catalogId.ifBlank { current.catalogId }
        // The row keeps its localId and takes the server id. Each field is taken from the request
        // when one is given and otherwise kept, so the patch path, which also passes a body,
        // rewrites the same fields.
        val entity = current.copy(
            id = serverId,
            catalogId = resolvedCatalog,
            aircraftId = body?.aircraftId ?: current.aircraftId,
            pilotId = body?.pilotId ?: current.pilotId,
            date = body?.date ?: current.date,
            fromIcao = body?.from ?: current.fromIcao,
            toIcao = body?.to ?: current.toIcao,
            durationMin = body?.durationMin ?: current.durationMin,
            landings = body?.landings ?: current.landings,
            airframeAfterMinutes = airframeAfterMinutes,
            syncState = SyncState.SYNCED,
            routeLegsJson = body?.routeLegsJson ?: current.routeLegsJson,
        )
        // This is an update, not an upsert, so it only affects the existing row with this local
        // id.
        flightDao.update(entity)
    }

    /** Posts the flight's engine log record, tied to the aircraft's first active engine component. */
    private suspend fun postEngineLog(
        row: OutboxEntity,
        body: CreateFlightRequest,
        flightServerId: String,
        aircraft: AircraftEntity?,
        captainName: String?,
    ) {
        // All active engine components are collected, but only the first is linked. With none
        // found, the engine log is posted with a null component id.
        val engines = componentDao.listForAircraft(row.tenantId, body.aircraftId)
            .filter { it.isActiveEngine() }
        // The ":engine" suffix gives the engine log a key distinct from the flight record's key,
        // for example "k1:engine" next to "k1".
        api.createRecord(
            row.idempotencyKey + ":engine",
            PlatformMappers.toCreateEngineLogRecord(
                flightServerId,
                body,
                aircraft,
                captainName,
                engines.firstOrNull()?.id,
            ),
        )
    }

    private fun ComponentEntity.isActiveEngine(): Boolean {
        // Anything whose kind or name contains "engine" in any case counts as an engine, for
        // example a kind of "Engine (piston)" or a name of "Left engine".
        val isEngine = kind.equals(
            "engine",
            ignoreCase = true,
        ) || kind.contains(
            "engine",
            ignoreCase = true,
        ) || name.contains("engine", ignoreCase = true)
        if (!isEngine) return false
        // A blank status counts as active. Otherwise only active, current or serviceable pass, in
        // any case, so for example "Removed" or "overhaul" is excluded.
        return status.isBlank() || status.equals(
            "active",
            ignoreCase = true,
        ) || status.equals(
            "current",
            ignoreCase = true,
        ) || status.equals("serviceable", ignoreCase = true)
    }

    /**
     * Resolve the crew-member reference for a synced flight. Prefer the requested or the
     * session pilot when linked to the aircraft (a pilot with no linked aircraft counts as
     * linked); otherwise the requested pilot, then the session pilot, and finally the raw
     * requested id when it is not blank.
     */
    private fun resolveCrewMemberId(
        requestedPilotId: String,
        aircraftId: String,
        pilots: List<PilotEntity>,
    ): String? {
        // Sends the server id when one is set and falls back to the local id for a pilot not yet
        // created on the server.
        fun PilotEntity.serverId(): String? = id?.takeIf { it.isNotBlank() } ?: localId
        // A pilot with no linked aircraft counts as linked to every aircraft.
        fun PilotEntity.linked(): Boolean {
            val links = linkedAircraftIdSet()
            return links.isEmpty() || aircraftId in links
        }

        val requested = findPilot(requestedPilotId, pilots)
        val sessionId = sessionCrewMemberId(pilots)
        // A null session id becomes an empty string, which findPilot turns straight into null.
        val session = findPilot(sessionId ?: "", pilots)
        // The requested pilot is checked before the session pilot. For example, if the requested
        // pilot is linked only to another aircraft and the session pilot is linked to this one,
        // the session pilot's id is sent.
        val aircraftLinked = listOf(
            requested,
            session,
        ).firstOrNull { it?.linked() == true }
        if (aircraftLinked != null) return aircraftLinked.serverId()
        if (requested != null) return requested.serverId()
        if (session != null) return session.serverId()
        // The raw requested id is sent only when it matches no local pilot and is not blank.
        // Otherwise the result is null.
        return requestedPilotId.takeIf { it.isNotBlank() }
    }

    private fun sessionCrewMemberId(pilots: List<PilotEntity>): String? {
        // The session pilot is searched in this order: the pilot linked to the signed-in user id,
        // then a single pilot with the login email, then the only pilot on the device.
        val userId = tokenStore.userId()?.takeIf { it.isNotBlank() }
        val email = tokenStore.email()?.trim()?.takeIf { it.isNotEmpty() }
        val byUser = userId?.let { linkedUserId ->
            pilots.firstOrNull { it.linkedUserId == linkedUserId }
        }
        byUser?.let { return it.id?.takeIf { id -> id.isNotBlank() } ?: it.localId }
        val byEmail = email?.let { loginEmail ->
            pilots.filter { it.email.equals(loginEmail, ignoreCase = true) }
        }.orEmpty()
        // The email match has to be unique. If two pilots share the login email, neither is chosen
        // and the search moves on to the single-pilot rule.
        if (byEmail.size == 1) {
            byEmail.single().let { return it.id?.takeIf { id -> id.isNotBlank() } ?: it.localId }
        }
        // A workspace with exactly one local pilot treats that pilot as the session's crew member,
        // even without a user or email match.
        if (pilots.size == 1) {
            pilots.single().let { return it.id?.takeIf { id -> id.isNotBlank() } ?: it.localId }
        }
        return null
    }

    /** Resolve a flight's captain display name: the named local pilot for the resolved
     * crew-member id if known, else the named local pilot for the requested pilot id,
     * else null. */
    private fun resolveCaptain(
        requestedPilotId: String,
        crewMemberId: String?,
        pilots: List<PilotEntity>,
    ): String? {
        // Names are trimmed, and an empty name counts as unknown, so the lookup falls through to
        // the requested pilot.
        val byResolvedId = crewMemberId?.let { findPilot(it, pilots)?.name?.trim()?.takeIf(String::isNotEmpty) }
        if (byResolvedId != null) return byResolvedId
        return findPilot(requestedPilotId, pilots)?.name?.trim()?.takeIf { it.isNotEmpty() }
    }

    private fun findPilot(value: String, pilots: List<PilotEntity>): PilotEntity? {
        // The blank check runs before the scan, so an empty value cannot match a pilot whose
        // localId or id is empty.
        if (value.isBlank()) return null
        return pilots.firstOrNull { it.localId == value || it.id == value }
    }

    private suspend fun patchFlight(row: OutboxEntity, payload: String) {
        // The patch payload wraps the flight request together with the server record id and
        // catalogue id that the update targets.
        val patch = json.decodeFromString(PatchFlightOutboxPayload.serializer(), payload)
        val body = patch.request
        val aircraft = aircraftDao.getById(row.tenantId, body.aircraftId)
        val pilots = pilotDao.listAll(row.tenantId)
        val crewMemberId = resolveCrewMemberId(body.pilotId, body.aircraftId, pilots)
        // Despite its name, this value holds the captain's display name returned by
        // resolveCaptain.
        val captainId = resolveCaptain(body.pilotId, crewMemberId, pilots)
        val req = PlatformMappers.toUpdateFlightRecord(
            request = body,
            catalogId = patch.catalogId,
            crewMemberId = crewMemberId,
            aircraft = aircraft,
            captain = captainId,
        )
        // The update is addressed by the stored server record id and carries this row's
        // idempotency key.
        val dto = api.updateRecord(
            id = patch.serverRecordId,
            idempotencyKey = row.idempotencyKey,
            body = req,
        )
        // A blank id or catalogue id in the reply falls back to the values stored in the payload.
        val serverId = dto.id.ifBlank { patch.serverRecordId }
        val catalogId = dto.catalogId.ifBlank { patch.catalogId }
        // The airframe total saved on the flight is the aircraft's current local total, with this
        // flight's duration not added again. The aircraft row itself is not touched by a patch.
        val after = aircraft?.airframeMinutes ?: 0
        applyFlightSuccess(row = row, serverId = serverId, catalogId = catalogId, airframeAfterMinutes = after, body = body)
    }

    private suspend fun postMaintenance(row: OutboxEntity, payload: String) {
        val request = decodeMaintenancePayload(payload)
        // The local record must exist before anything is sent. A missing one fails the row before
        // any network call.
        val record = maintenanceDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing maintenance ${row.targetLocalId}")
        val aircraft = aircraftDao.getById(row.tenantId, request.aircraftId)
        // The attestation carries the engineer signature file id that
        // uploadMaintenanceFilesThenPayload wrote into the payload.
        val engineer =
            EngineerAttestationPayload(
                certifyingEngineer = request.certifyingEngineer,
                certifyingEngineerReference = request.certifyingEngineerReference,
                certifyingEngineerSignatureFileId = request.certifyingEngineerSignatureFileId,
                certifyingEngineerSignedAt = request.certifyingEngineerSignedAt,
            )
        // The local record is overlaid with the payload's fields only to build the request body.
        // That overlaid copy is not saved.
        val body = MaintenanceMappers.toCreateRecordRequest(
            record.copy(
                date = request.date,
                hoursAtMinutes = request.hoursAtMinutes,
                summary = request.summary,
                org = request.org,
                clearsSnagId = request.clearsSnagId,
            ),
            authority = aircraft?.authority,
            fileIds = request.fileIds,
            attestation = engineer,
        )
        val dto = api.createRecord(row.idempotencyKey, body)
        val id = dto.id.trim()
        // A blank id in the reply fails the row permanently even though the server accepted the
        // create, since the local row could not be linked to it.
        if (id.isBlank()) throw PermanentClientException("maintenance response missing id")
        // Only the server id and sync state are written. The local record keeps its own field
        // values rather than the payload's.
        maintenanceDao.update(
            record.copy(
                id = id,
                syncState = SyncState.SYNCED,
            ),
        )
    }

    private suspend fun postPart(row: OutboxEntity, payload: String) {
        val request = decodePartPayload(payload)
        // The part is posted before the local row is looked up, so a missing local part is only
        // noticed after the server has created it.
        val response = api.createPart(row.idempotencyKey, request)
        val stock = partDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing part ${row.targetLocalId}")
        // The reply id is stored exactly as returned, without the trim or blank check that other
        // handlers apply.
        partDao.update(
            stock.copy(
                id = response.id,
                syncState = SyncState.SYNCED,
            ),
        )
    }

    private suspend fun postSafetyIssue(row: OutboxEntity, payload: String) {
        // No legacy fallback exists for this payload, so an undecodable one becomes a permanent
        // failure through drainOne's generic clause.
        val request = json.decodeFromString<CreateSafetyIssueRequest>(payload)
        val dto = api.createSafetyIssue(row.idempotencyKey, request)
        val remoteId = dto.id.trim()
        // The id is checked before the local lookup, so a reply without an id fails the row even
        // when the local issue exists.
        if (remoteId.isBlank()) {
            throw PermanentClientException("safety issue response missing id")
        }
        val local = safetyIssueDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing safety issue ${row.targetLocalId}")
        // The local row is replaced by the server's mapped copy under the same localId, so any
        // field the server normalised wins locally.
        safetyIssueDao.update(
            PlatformMappers.toSafetyIssue(dto, row.tenantId, local.localId)
                .copy(syncState = SyncState.SYNCED),
        )
    }

    private suspend fun postSnag(row: OutboxEntity, payload: String) {
        val decoded = decodeSnagPayload(payload)
        // Resolve the remote flight link at push time, from the local flight if needed.
        val flightRecordId =
            decoded.request.flightRecordId
                ?: decoded.flightLocalId?.let { flightLocalId ->
                    flightDao.getByLocalId(row.tenantId, flightLocalId)?.id?.takeIf { it.isNotBlank() }
                }
        // For example, a snag queued with only a local flight id gets that flight's server id if
        // the flight has synced by now. If it has not, the link is sent as null.
        val request = decoded.request.copy(flightRecordId = flightRecordId)
        // The request sent here already holds the file ids that uploadSnagFilesThenPayload placed
        // in the payload.
        val dto = api.createAircraftIssue(row.idempotencyKey, request)
        val remoteId = dto.id.trim()
        if (remoteId.isBlank()) {
            throw PermanentClientException("issue response missing id")
        }
        val current = snagDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing snag ${row.targetLocalId}")
        // The file ids actually sent are joined into the stored form archiveFileStore uses, so
        // they match what persistSnags later splits.
        snagDao.update(
            current.copy(
                id = remoteId,
                syncState = SyncState.SYNCED,
                fileIds = archiveFileStore.joined(request.fileIds),
            ),
        )
    }

    private suspend fun postTicket(
        row: OutboxEntity,
        payload: String,
    ) {
        // TicketMappers.liveBody reshapes the queued request before it is sent. The queued payload
        // itself is not changed.
        val request = TicketMappers.liveBody(json.decodeFromString<CreateTicketRequest>(payload))
        val dto = api.createTicket(row.idempotencyKey, request)
        // Passing the local id makes persistTicketThread write onto the queued ticket, skip its
        // SYNCED guard, and reject a reply without a server id.
        persistTicketThread(row.tenantId, dto, row.targetLocalId)
        // The stored ticket must carry the server id after the create response was persisted.
        val local = ticketDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing ticket ${row.targetLocalId}")
        if (local.id.isNullOrBlank()) {
            throw PermanentClientException("ticket response missing id")
        }
    }

    private suspend fun postReservation(row: OutboxEntity, payload: String) {
        val body = json.decodeFromString(CreateSchedulingReservationRequest.serializer(), payload)
        // The reservation is created with this row's idempotency key, and the reply is mapped into
        // the local entity shape.
        val created = api.createSchedulingReservation(row.idempotencyKey, body)
        val entity = SchedulingMappers.toReservationEntity(created, row.tenantId)
        // The queued reservation is stored with its local id as its id, so it is deleted and the
        // server copy is inserted under the server id instead of being updated in place.
        schedulingDao.deleteReservation(row.tenantId, row.targetLocalId)
        schedulingDao.upsertReservations(listOf(entity.copy(syncState = SyncState.SYNCED)))
    }

    private suspend fun postSyndicateExpense(row: OutboxEntity, payload: String) {
        val envelope = json.decodeFromString(SyndicateExpenseOutboxEnvelope.serializer(), payload)
        // A var, because a successful receipt creation replaces it with a copy that links the
        // receipt.
        var req = envelope.expense
        val draft = envelope.receiptDraft
        // Pending media is read directly here because this op sends its stored payload unchanged
        // and never goes through an upload helper.
        val pendingRows = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        // A receipt is only created when there is both a draft and a queued file to attach.
        if (draft != null && pendingRows.isNotEmpty()) {
            // Only the first queued file becomes the receipt. Any further queued files are not
            // uploaded by this handler.
            val head = pendingRows.first()
            val bytes = readBytes(head.localUri)
            // The receipt is sent as generic octet-stream bytes under a fixed file name. No MIME
            // detection is done on this path.
            val part = MultipartBody.Part.createFormData(
                "file",
                "receipt-upload.bin",
                bytes.toRequestBody("application/octet-stream".toMediaType()),
            )
            // The per-file key is the row key plus the media id, for example "k1:m7", so a retried
            // upload reuses the same key.
            val idem = "${row.idempotencyKey}:${head.id}"
            val uploaded = api.uploadFile(idem, part)
            // The media row is not marked uploaded here, so a retry after a later failure uploads
            // the receipt again under the same per-file key.
            val fid = uploaded.id.trim()
            if (fid.isBlank()) {
                throw PermanentClientException("receipt upload missing id")
            }
            // The receipt is created with the same idempotency key as the expense itself, and its
            // only file is the id just uploaded.
            val receipt = api.createReceipt(
                row.idempotencyKey,
                draft.copy(fileIds = listOf(fid)),
            )
            val rid = receipt.id
            // A blank receipt id leaves the expense without a linked receipt rather than sending
            // an empty id.
            req = req.copy(linkedReceiptId = rid.ifBlank { null })
        }
        // The expense is sent even when no receipt was created, for example when a draft exists
        // but no file is queued.
        val created = api.createSyndicateExpense(row.idempotencyKey, req)
        // The queued local entry is removed by its local id, then the server copy is inserted. A
        // null syncState is how the accounting store holds a synced entry.
        syndicateAccountingStore.removeExpense(row.tenantId, row.targetLocalId)
        syndicateAccountingStore.upsertExpense(row.tenantId, created.copy(syncState = null))
    }

    private suspend fun postSyndicateContribution(row: OutboxEntity, payload: String) {
        val body = json.decodeFromString(CreateSyndicateContributionRequest.serializer(), payload)
        // Replies are stored the same way as expenses: the local entry is removed and the server
        // copy is inserted with a cleared sync state.
        val created = api.createSyndicateContribution(row.idempotencyKey, body)
        syndicateAccountingStore.removeContribution(row.tenantId, row.targetLocalId)
        syndicateAccountingStore.upsertContribution(row.tenantId, created.copy(syncState = null))
    }

    private suspend fun postSyndicateRecurringExpense(row: OutboxEntity, payload: String) {
        val request = json.decodeFromString<CreateSyndicateRecurringExpenseRequest>(payload)
        // The server's copy comes back with its own id, which is why the local entry is removed by
        // its queued id before the insert.
        val saved = api.createSyndicateRecurringExpense(row.idempotencyKey, request)
        // Replace the locally queued entry with the server's copy.
        syndicateAccountingStore.removeRecurring(row.tenantId, row.targetLocalId)
        /**
         * The server copy is stored with syncState cleared.
         */
        syndicateAccountingStore.upsertRecurring(row.tenantId, saved.copy(syncState = null))
    }

    private suspend fun confirmSyndicateExpense(row: OutboxEntity, payload: String) {
        // This payload is plain text holding the expense id, not JSON. A blank payload falls back
        // to the row's target id.
        val id = payload.trim().ifBlank { row.targetLocalId }
        // This call takes no idempotency key, unlike the create calls above.
        val confirmed = api.confirmSyndicateExpense(id)
        // The confirmed expense is upserted without removing anything first, since it already
        // carries its server id.
        syndicateAccountingStore.upsertExpense(row.tenantId, confirmed.copy(syncState = null))
    }

    private suspend fun reviewRecordAccess(row: OutboxEntity, payload: String) {
        val request = json.decodeFromString<ReviewRecordAccessPayload>(payload)
        // A blank request id in the payload falls back to the row's target id.
        val id = request.requestId.trim().ifBlank { row.targetLocalId }
        // The action is matched case-insensitively, so "APPROVE" approves. An unknown action such
        // as "revoke" fails the row permanently without a network call.
        val response = when (request.action.lowercase()) {
            "approve" -> api.approveRecordAccessRequest(id)
            "deny" -> api.denyRecordAccessRequest(id)
            else -> throw PermanentClientException("unknown record-access action")
        }
        // A reply without the embedded request, or with a blank id in it, fails permanently
        // because there is nothing to store locally.
        val requestDto = response.request ?: throw PermanentClientException("record access response missing request")
        if (requestDto.id.isBlank()) throw PermanentClientException("record access response missing id")
        // The reviewed request is upserted as mapped from the server, which replaces the row that
        // markFailed would otherwise flag.
        recordAccessRequestDao.upsert(RecordAccessMappers.toEntity(requestDto, row.tenantId))
    }

    /** Create: POST the crew member keyed by the outbox row's idempotency key. */
    private suspend fun postPilot(row: OutboxEntity, payload: String) {
        val request = decodeCreateCrewPayload(payload)
        val crew = api.createCrew(row.idempotencyKey, request)
        applyCrewWrite(row, crew, created = true)
    }

    /** Decodes a create payload, falling back to the legacy pilot payload shape. */
    private fun decodeCreateCrewPayload(payload: String): CreateCrewRequest {
        // If neither shape decodes, the legacy decoder's exception propagates and drainOne records
        // a permanent failure.
        return runCatching { json.decodeFromString<CreateCrewRequest>(payload) }
            .getOrElse {
                val legacy = json.decodeFromString<LegacyCreatePilotOutboxPayload>(payload)
                // The single legacy licence value fills both the certificate and licence numbers,
                // and a missing medical expiry becomes an empty string.
                CreateCrewRequest(
                    name = legacy.name,
                    role = legacy.role,
                    certificateNumber = legacy.licence,
                    licenceNumber = legacy.licence,
                    medicalExpiry = legacy.medicalExpiry.orEmpty(),
                )
            }
    }

    /** Edit: look up the pilot's server id and send the update by that id. */
    private suspend fun patchPilot(row: OutboxEntity, payload: String) {
        // The local pilot is read before the network call because its server id and current fields
        // are needed to build the update.
        val local = pilotDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing pilot ${row.targetLocalId}")
        // A pilot that was never created on the server has no id to patch, so the row fails
        // permanently.
        val serverId = local.id ?: throw PermanentClientException("pilot has no server id")
        // The queued patch is merged with the current local pilot by PilotMappers, so fields
        // changed locally since queuing are also sent.
        val patch = PilotMappers.toUpdateRequest(json.decodeFromString<PatchPilotRequest>(payload), local)
        val crew = api.updateCrew(serverId, row.idempotencyKey, patch)
        applyCrewWrite(row, crew, created = false)
    }

    private suspend fun applyCrewWrite(
        row: OutboxEntity,
        crew: PlatformCrewDto,
        created: Boolean,
    ) {
        // The local pilot must still exist after the server write, or the row fails permanently.
        val existing = pilotDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing pilot ${row.targetLocalId}")
        // The mapper is given only this crew member as the full crew list, together with the
        // session email and user id, for deriving per-pilot fields.
        val refreshed = PlatformMappers.toPilot(
            dto = crew,
            tenantId = row.tenantId,
            localId = existing.localId,
            allCrew = listOf(crew),
            sessionEmail = tokenStore.email(),
            sessionUserId = tokenStore.userId(),
        )
        // Merge rules: a non-blank local email is kept, the version starts at 1 on create and
        // otherwise goes up by one, a non-blank server photo file id wins, and a non-blank local
        // photo URI is kept so the on-device file stays in use.
        pilotDao.update(
            refreshed.copy(
                email = if (existing.email.isBlank()) refreshed.email else existing.email,
                version = if (created) 1 else existing.version + 1,
                syncState = SyncState.SYNCED,
                photoFileId = refreshed.photoFileId.ifBlank { existing.photoFileId },
                photoUri = existing.photoUri.ifBlank { refreshed.photoUri },
            )
        )
    }

    // Goes through the workspace helper, which rejects a row whose queued photos yield no file ids
    // at all.
    private suspend fun uploadSnagFilesThenPayload(row: OutboxEntity): String =
        uploadWorkspaceFilesThenPayload(
            row = row,
            decode = ::decodeSnagPayload,
            encode = { json.encodeToString(CreateSnagOutboxPayload.serializer(), it) },
            readFileIds = { it.request.fileIds },
            copyFileIds = { payload, fileIds -> payload.copy(request = payload.request.copy(fileIds = fileIds)) },
            fileNamePrefix = "snag",
            missingIdsMessage = "snag photos did not produce file ids",
        )

    internal fun decodeSnagPayload(payload: String): CreateSnagOutboxPayload =
        runCatching {
            // A current-shape payload decodes here. Any decode error falls back to reading the
            // text as a bare issue request.
            json.decodeFromString(CreateSnagOutboxPayload.serializer(), payload)
        }.getOrElse {
            // Fall back to a payload that holds only the bare issue request.
            CreateSnagOutboxPayload(
                request = json.decodeFromString(CreateAircraftIssueRequest.serializer(), payload),
            )
        }

    private suspend fun uploadMaintenanceFilesThenPayload(row: OutboxEntity): String {
        // All media for the row is loaded once and split by purpose between the two upload steps.
        val media = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        val template = decodeMaintenancePayload(row.payloadJson)
        // Work files first; the engineer signature is uploaded on its own afterwards.
        val withWorkFiles = uploadScopedMedia(
            row = row,
            body = template,
            media = media.filter { it.purpose != "engineer_signature" },
            encode = { json.encodeToString(CreateMaintenanceRequest.serializer(), it) },
            readFileIds = CreateMaintenanceRequest::fileIds,
            copyFileIds = { request, ids -> request.copy(fileIds = ids) },
            fileNamePrefix = "maintenance",
            requireUploadedFiles = false,
        )
        // Runs whether or not a signature is queued, and uploadEngineerSignature fails permanently
        // when none is. A maintenance row therefore needs a queued engineer_signature media item.
        // It receives the body that already has the work-file ids, so its outbox write holds both.
        val withSignature = uploadEngineerSignature(
            item = row,
            payload = withWorkFiles,
            pendingMedia = media.filter { it.purpose == "engineer_signature" },
            encode = { json.encodeToString(CreateMaintenanceRequest.serializer(), it) },
            copySignature = { request, fileId -> request.copy(certifyingEngineerSignatureFileId = fileId) },
        )
        // The final body is encoded again for the handler, matching what the upload steps last
        // stored in the outbox.
        return json.encodeToString(CreateMaintenanceRequest.serializer(), withSignature)
    }

    private suspend fun uploadPartFilesThenPayload(row: OutboxEntity): String {
        val media = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        // Decoding the stored payload accepts the legacy part shape as well.
        val template = decodePartPayload(row.payloadJson)
        // A var, because the optional signature step may replace it.
        var withFiles = uploadScopedMedia(
            row = row,
            body = template,
            media = media.filter { it.purpose != "engineer_signature" },
            encode = { json.encodeToString(CreatePartRequest.serializer(), it) },
            readFileIds = CreatePartRequest::fileIds,
            copyFileIds = { request, ids -> request.copy(fileIds = ids) },
            fileNamePrefix = "part",
            requireUploadedFiles = false,
        )
        val signatures = media.filter { it.purpose == "engineer_signature" }
        // Parts only upload a signature when one is pending.
        if (signatures.isNotEmpty()) {
            withFiles = uploadEngineerSignature(
                item = row,
                payload = withFiles,
                pendingMedia = signatures,
                encode = { json.encodeToString(CreatePartRequest.serializer(), it) },
                copySignature = { request, fileId -> request.copy(certifyingEngineerSignatureFileId = fileId) },
            )
        }
        // Returned as JSON because postPart decodes the payload again itself.
        return json.encodeToString(CreatePartRequest.serializer(), withFiles)
    }

    // A patch keeps its file ids inside the nested request, while a create keeps them on the body
    // itself. Both paths reject queued photos that yield no ids.
    private suspend fun uploadFlightFilesThenPayload(row: OutboxEntity): String =
        when (row.opType) {
            OutboxOp.PATCH_FLIGHT -> uploadWorkspaceFilesThenPayload(
                row = row,
                decode = { payload -> json.decodeFromString<PatchFlightOutboxPayload>(payload) },
                encode = { body -> json.encodeToString(body) },
                readFileIds = { body -> body.request.fileIds },
                copyFileIds = { body, fileIds -> body.copy(request = body.request.copy(fileIds = fileIds)) },
                fileNamePrefix = "flight-log",
                missingIdsMessage = "flight log photos did not produce file ids",
            )
            else -> uploadWorkspaceFilesThenPayload(
                row = row,
                decode = { payload -> decodeFlightPayload(payload) },
                encode = { body -> json.encodeToString(body) },
                readFileIds = { body -> body.fileIds },
                copyFileIds = { body, fileIds -> body.copy(fileIds = fileIds) },
                fileNamePrefix = "flight-log",
                missingIdsMessage = "flight log photos did not produce file ids",
            )
        }

    // A plain decode with no legacy fallback. Used by the create branch of
    // uploadFlightFilesThenPayload.
    internal fun decodeFlightPayload(payload: String): CreateFlightRequest =
        json.decodeFromString<CreateFlightRequest>(payload)

    internal fun decodePatchFlightPayload(payload: String): PatchFlightOutboxPayload =
        json.decodeFromString<PatchFlightOutboxPayload>(payload)

    /**
     * Uploads the row's pilot photo (the first one not yet uploaded, else the first one),
     * stores the returned file id on the pilot and, for a create, in the outbox payload.
     */
    private suspend fun uploadPilotPhotoThenPayload(row: OutboxEntity): String {
        // Without queued media, the payload is sent unchanged and no pilot fields are touched.
        val media = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        if (media.isEmpty()) return row.payloadJson
        // The first photo not yet uploaded is preferred. If all are marked uploaded, the first is
        // uploaded again under the same per-file key.
        val photo = media.firstOrNull { !it.uploaded } ?: media.first()
        val bytes = readBytes(photo.localUri)
        // An empty file is treated as transient: the IOException leads drainOne to retry the row
        // later.
        if (bytes.isEmpty()) throw IOException("empty pilot photo ${photo.localUri}")
        // Portraits are always sent as JPEG under a name built from the media id, with no
        // detection of the actual format.
        val body = MultipartBody.Part.createFormData(
            "file",
            "pilot-portrait-${photo.id}.jpg",
            bytes.toRequestBody("image/jpeg".toMediaType()),
        )
        val uploaded = api.uploadFile(idempotencyKey = "${row.idempotencyKey}:${photo.id}", file = body)
        val fileId = uploaded.id.trim()
        // A blank file id fails permanently, before the media is marked uploaded.
        if (fileId.isBlank()) throw PermanentClientException("pilot photo upload missing id")
        pendingMediaDao.markUploaded(photo.id)
        val pilot = pilotDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing pilot ${row.targetLocalId}")
        // The pilot is updated before the payload is built, so patchPilot, which reads the local
        // pilot, already sees the new photo file id and local URI.
        pilotDao.update(pilot.copy(photoFileId = fileId, photoUri = photo.localUri))

        // Only a create embeds the photo id in its payload. A patch returns the stored payload,
        // and its update is rebuilt from the local pilot.
        return when (row.opType) {
            OutboxOp.CREATE_PILOT -> {
                val request = decodeCreateCrewPayload(row.payloadJson).copy(photoFileId = fileId)
                val payload = json.encodeToString<CreateCrewRequest>(request)
                // The rewritten payload is stored so a retry sends the same photo id without
                // decoding again.
                if (payload != row.payloadJson) outboxDao.update(row.copy(payloadJson = payload))
                payload
            }
            OutboxOp.PATCH_PILOT -> row.payloadJson
            else -> row.payloadJson
        }
    }

    private suspend fun <T> uploadScopedMedia(
        row: OutboxEntity,
        body: T,
        media: List<PendingMediaEntity>,
        encode: (T) -> String,
        readFileIds: (T) -> List<String>,
        copyFileIds: (T, List<String>) -> T,
        fileNamePrefix: String,
        requireUploadedFiles: Boolean,
    ): T {
        // Returning the untouched body leaves the outbox row as it is when no media was passed in.
        if (media.isEmpty()) return body

        // Keep file ids already present in the body that refer to workspace files.
        val ids = readFileIds(body).filter { isWorkspaceFileId(it) }.toMutableList()

        // Upload only photos not yet marked uploaded; if all are marked, upload all of them again.
        val pending = media.filter { !it.uploaded }

        // The ifEmpty fallback re-uploads every item when all are already marked uploaded, for
        // example after an earlier run stopped between the upload and the outbox write.
        for (photo in pending.ifEmpty { media }) {
                val bytes = readBytes(photo.localUri)
                if (bytes.isEmpty()) throw IOException("empty photo ${photo.localUri}")
                // The MIME type is detected from the bytes. The extension is png or webp when the
                // type names them, and jpg for anything else, while the detected type is still
                // sent as the media type.
                val mime = MediaMimeTypes.detect(bytes)
                val ext = when {
                    mime.contains("png") -> "png"
                    mime.contains("webp") -> "webp"
                    else -> "jpg"
                }
                val part = MultipartBody.Part.createFormData(
                    name = "file",
                    filename = "$fileNamePrefix-${photo.id}.$ext",
                    body = bytes.toRequestBody(mime.toMediaType())
                )
                // The per-file key is the row key plus the media id, so each file keeps a stable
                // key across retries.
                val fileKey = "${row.idempotencyKey}:${photo.id}"
                val uploaded = api.uploadFile(fileKey, part)
                val fileId = uploaded.id.trim()
                if (fileId.isBlank()) throw PermanentClientException("file upload missing id")
                ids += fileId
                // Each file is marked uploaded as soon as its id comes back, before the next file
                // is read.
                pendingMediaDao.markUploaded(photo.id)
        }

        // Duplicates are dropped while keeping first-seen order. For example, existing ids f1 and
        // f2 plus an uploaded f1 give f1 and f2.
        val finalIds = ids.distinct()
        if (requireUploadedFiles && finalIds.isEmpty()) {
            throw PermanentClientException("$fileNamePrefix photos did not produce file ids")
        }

        val updated = copyFileIds(body, finalIds)
        val updatedPayload = encode(updated)
        // The outbox is written only when the encoded text changed, and the copy is built from the
        // row as it was loaded.
        if (updatedPayload != row.payloadJson) {
            outboxDao.update(row.copy(payloadJson = updatedPayload))
        }
        return updated
    }

    /**
     * Upload the first queued captured image as the engineer signature, returning the
     * payload with the server file id substituted in. The rewritten payload is saved back
     * to the outbox when its JSON changed. A missing signature is a permanent failure.
     */
    private suspend fun <T> uploadEngineerSignature(
        item: OutboxEntity,
        payload: T,
        pendingMedia: List<PendingMediaEntity>,
        encode: (T) -> String,
        copySignature: (T, String) -> T,
    ): T {
        // Only the first signature item is used. An empty list means the signature was never
        // queued, which is permanent.
        val media = pendingMedia.firstOrNull()
            ?: throw PermanentClientException("engineer signature missing from queue")
        // An already-uploaded signature returns the payload as is. This relies on its id having
        // been written into the stored payload when it was first uploaded.
        if (media.uploaded) return payload
        val fileBytes = readBytes(media.localUri)
        // Empty bytes are treated as transient and retried, as for photos.
        if (fileBytes.isEmpty()) throw IOException("empty signature ${media.localUri}")

        // The signature is always sent as PNG, unlike work photos, which are typed from their
        // bytes.
        val body = fileBytes.toRequestBody("image/png".toMediaType())
        val part = MultipartBody.Part.createFormData(
            "file", "engineer-signature-${media.id}.png", body,
        )
        val uploaded = api.uploadFile("${item.idempotencyKey}:${media.id}", part)
        val fileId = uploaded.id.trim()
        // A blank id fails permanently, before the media is marked uploaded.
        if (fileId.isBlank()) throw PermanentClientException("signature upload missing id")

        pendingMediaDao.markUploaded(media.id)
        val updated = copySignature(payload, fileId)
        val updatedJson = encode(updated)
        // The comparison is against the payload the row was loaded with, so this write also stores
        // any work-file ids placed in the payload by the earlier step.
        if (updatedJson != item.payloadJson) {
            outboxDao.update(item.copy(payloadJson = updatedJson))
        }
        return updated
    }

    /** Uploads the photos queued for [row], writes the returned file ids into its payload
     *  and returns the payload to send. Already-uploaded ids in the payload are kept. */
    private suspend fun <T> uploadWorkspaceFilesThenPayload(
        row: OutboxEntity,
        decode: (String) -> T,
        encode: (T) -> String,
        readFileIds: (T) -> List<String>,
        copyFileIds: (T, List<String>) -> T,
        fileNamePrefix: String,
        missingIdsMessage: String,
    ): String {
        val media = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        // With nothing queued, the stored payload is returned without being decoded.
        if (media.isEmpty()) return row.payloadJson

        val payload = decode(row.payloadJson)
        // Only real server ids are kept from the payload, so local URIs that were placed there are
        // dropped before the new ids are added.
        val fileIds = readFileIds(payload).filter { isWorkspaceFileId(it) }.toMutableList()

        // Nothing to do when every photo is uploaded and its id is already in the payload;
        // otherwise upload the pending ones, or all of them if none is pending.
        val toUpload = if (media.all { it.uploaded } && fileIds.size >= media.size) {
            emptyList()
        } else {
            media.filter { !it.uploaded }.ifEmpty { media }
        }

        for (item in toUpload) {
            val bytes = readBytes(item.localUri)
            if (bytes.isEmpty()) throw IOException("empty photo ${item.localUri}")
            // These uploads are always named and typed as JPEG, whatever the file holds.
            val part = MultipartBody.Part.createFormData(
                "file",
                "$fileNamePrefix-${item.id}.jpg",
                bytes.toRequestBody("image/jpeg".toMediaType()),
            )
            // The per-file key matches the one used elsewhere, so re-uploading the same media item
            // reuses its key.
            val stored = api.uploadFile("${row.idempotencyKey}:${item.id}", part)
            val fileId = stored.id.trim()
            if (fileId.isBlank()) throw PermanentClientException("file upload missing id")
            fileIds.add(fileId)
            pendingMediaDao.markUploaded(item.id)
        }

        val distinctIds = fileIds.distinct()
        // Queued photos that leave no usable id at all fail the row permanently with the caller's
        // message.
        if (distinctIds.isEmpty()) throw PermanentClientException(missingIdsMessage)

        // The encoded payload is both stored and returned, so the handler decodes exactly what was
        // saved.
        val updated = encode(copyFileIds(payload, distinctIds))
        if (updated != row.payloadJson) {
            outboxDao.update(row.copy(payloadJson = updated))
        }
        return updated
    }

    // Falls back to the legacy outbox payload shape when the current one doesn't parse.
    private fun decodePartPayload(payload: String): CreatePartRequest =
        runCatching { json.decodeFromString(CreatePartRequest.serializer(), payload) }
            .getOrElse {
                // The legacy shape is mapped by position into the first five constructor
                // parameters, and every other field keeps its default.
                val legacy = json.decodeFromString(LegacyCreatePartOutboxPayload.serializer(), payload)
                CreatePartRequest(
                    legacy.aircraftId,
                    legacy.name,
                    legacy.partNo,
                    legacy.serial,
                    legacy.fittedDate,
                )
            }

    // Falls back to the legacy outbox payload shape when the current one doesn't parse.
    private fun decodeMaintenancePayload(payload: String): CreateMaintenanceRequest =
        runCatching { json.decodeFromString(CreateMaintenanceRequest.serializer(), payload) }
            .getOrElse {
                // Same approach as the part fallback: the legacy fields fill the first six
                // constructor parameters by position.
                val legacy = json.decodeFromString(LegacyCreateMaintenanceOutboxPayload.serializer(), payload)
                CreateMaintenanceRequest(
                    legacy.aircraftId,
                    legacy.date,
                    legacy.hoursAtMinutes,
                    legacy.summary,
                    legacy.org,
                    legacy.clearsSnagId,
                )
            }

    // Server file ids only: not blank, not a URI and not a content reference.
    private fun isWorkspaceFileId(id: String): Boolean =
        id.isNotBlank() && !id.contains("://") && !id.startsWith("content:")

    // The generic path for ops without a typed payload. It substitutes server paths for local URIs
    // as plain text.
    private suspend fun uploadMediaThenPayload(row: OutboxEntity): String {
        val media = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        if (media.isEmpty()) return row.payloadJson
        var payload = row.payloadJson
        for (part in media) {
            // Items already uploaded are skipped. This assumes their URIs were already replaced in
            // the stored payload on an earlier run.
            if (part.uploaded) continue
            val bytes = readBytes(part.localUri)
            // These uploads carry no type detection and share one generic file name.
            val body = MultipartBody.Part.createFormData(
                "file",
                "upload.bin",
                bytes.toRequestBody("application/octet-stream".toMediaType()),
            )
            // The reply id is not checked for blank here, so an empty id yields a bare
            // "/api/files/" reference.
            val dto = api.uploadFile("${row.idempotencyKey}:${part.id}", body)
            // The payload references the stored file by its relative /api/files/{id} path.
            val serverRef = "/api/files/${dto.id.trim()}"
            // This is a plain text replace over the whole JSON, so every occurrence of the local
            // URI string is swapped for the server path.
            payload = payload.replace(part.localUri, serverRef)
            pendingMediaDao.markUploaded(part.id)
        }
        // The rewritten payload is stored once after the loop, and only when at least one
        // replacement changed it.
        if (payload != row.payloadJson) outboxDao.update(row.copy(payloadJson = payload))
        return payload
    }

    private fun readBytes(localUri: String): ByteArray {
        val uri = Uri.parse(localUri)
        // A string with no scheme, such as an absolute path, or a file: URI is read straight from
        // disk. A missing file throws an IOException, and the row is retried later.
        if (uri.scheme == null || uri.scheme == "file") {
            return File(uri.path ?: localUri).readBytes()
        }
        // Other schemes, such as content:, go through the content resolver. A null stream is
        // reported as an IOException, so the row is retried rather than parked.
        return context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IOException("unreadable media $localUri")
    }

    private suspend fun handleHttp(row: OutboxEntity, e: HttpException): RowResult = when {
        // A conflict on a pilot patch is the only case that raises a merge event. A 409 on any
        // other op falls to the generic client-error branch.
        e.code() == 409 && row.opType == OutboxOp.PATCH_PILOT -> {
            // The row is parked before the conflict copy is fetched, so it stays failed even if
            // building the comparison fails.
            markFailed(row, HttpErrors.message(e))
            val local = pilotDao.getByLocalId(row.tenantId, row.targetLocalId)
            // May return null, for example when the local pilot has no server id or the bootstrap
            // fetch fails. The event then carries a null server version.
            val conflict = persistPilotConflict(row, local)
            mergeNeededBus.raise(
                PilotMergeNeeded(
                    localId = row.targetLocalId,
                    serverId = local?.id,
                    localVersion = local?.version ?: 0,
                    serverVersion = conflict?.version,
                    idempotencyKey = row.idempotencyKey,
                    message = HttpErrors.message(e),
                ),
            )
            RowResult.PermanentFailure
        }
        // Any other 4xx except 401 is permanent, for example 422. A 401 is retried, on the
        // expectation that a refreshed session will fix it.
        e.code() in 400..499 && e.code() != 401 -> {
            markFailed(row, HttpErrors.message(e))
            RowResult.PermanentFailure
        }
        else -> { bumpAttempts(row); RowResult.RetryLater } // 401, 5xx and other codes are retried
    }

    /** Comparison copy for 409 merge UI (re-fetches latest server pilot row when bootstrap still lists pilot). */
    private suspend fun persistPilotConflict(row: OutboxEntity, local: PilotEntity?): PilotConflictEntity? {
        if (local == null) return null
        // Without a server id there is nothing to look up in the bootstrap crew.
        val id = local.id ?: return null
        return try {
            // The whole bootstrap is fetched just to read the latest server copy of this one crew
            // member.
            val snap = api.getBootstrap()
            val dto = snap.crew.firstOrNull { it.id == id } ?: return null
            // The conflict row is stored under the local id and given the local version plus one,
            // for the merge UI to compare against.
            val conflict = PilotConflictEntity(
                localId = row.targetLocalId,
                tenantId = row.tenantId,
                serverId = dto.id,
                name = dto.name,
                email = PlatformMappers.crewEmail(dto, listOf(dto), tokenStore.email(), tokenStore.userId()),
                role = dto.role,
                licence = dto.licenceNumber.ifBlank { dto.licenceType },
                medicalExpiry = dto.medicalExpiry.trim().takeIf { it.isNotEmpty() },
                version = local.version + 1,
                idempotencyKey = row.idempotencyKey,
            )
            pilotConflictDao.upsert(conflict)
            conflict
        } catch (e: Exception) {
            // Any failure while building or storing the copy yields null instead of affecting how
            // the row is classified.
            null
        }
    }

    // Records a failed attempt on the outbox row, then marks the local record it targets as failed.
    private suspend fun markFailed(row: OutboxEntity, lastError: String) {
        // The attempt count also goes up here, so permanent failures count towards MAX_ATTEMPTS in
        // the revive checks.
        outboxDao.update(row.copy(attempts = row.attempts + 1, lastError = lastError))
        // Each op marks its own local record FAILED. A record that no longer exists is skipped
        // quietly.
        when (row.opType) {
            OutboxOp.CREATE_FLIGHT, OutboxOp.PATCH_FLIGHT ->
                flightDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { flightDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_MAINTENANCE ->
                maintenanceDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { maintenanceDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_PART ->
                partDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { partDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_TICKET ->
                ticketDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { ticketDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.REVIEW_RECORD_ACCESS ->
                recordAccessRequestDao.getById(row.tenantId, row.targetLocalId)
                    ?.let { recordAccessRequestDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_PILOT, OutboxOp.PATCH_PILOT ->
                pilotDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { pilotDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_SNAG ->
                snagDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { snagDao.update(it.copy(syncState = SyncState.FAILED)) }
            OutboxOp.CREATE_SAFETY_ISSUE ->
                safetyIssueDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.let { safetyIssueDao.update(it.copy(syncState = SyncState.FAILED)) }
            // Queued reservations keep their local id in the id field, so the row is found by
            // scanning the tenant's reservations.
            OutboxOp.CREATE_RESERVATION ->
                schedulingDao.listReservations(row.tenantId)
                    .firstOrNull { it.id == row.targetLocalId }
                    ?.let { schedulingDao.upsertReservations(listOf(it.copy(syncState = SyncState.FAILED))) }
            // The accounting store takes its sync state as a string rather than a SyncState value.
            OutboxOp.CREATE_SYNDICATE_EXPENSE ->
                syndicateAccountingStore.markExpenseSyncState(
                    row.tenantId, row.targetLocalId, "failed",
                )
            OutboxOp.CREATE_SYNDICATE_CONTRIBUTION ->
                syndicateAccountingStore.markContributionSyncState(
                    row.tenantId, row.targetLocalId, "failed",
                )
            OutboxOp.CREATE_SYNDICATE_RECURRING_EXPENSE ->
                syndicateAccountingStore.markRecurringSyncState(
                    row.tenantId, row.targetLocalId, "failed",
                )
            OutboxOp.CONFIRM_SYNDICATE_EXPENSE ->
                syndicateAccountingStore.markExpenseSyncState(
                    row.tenantId, row.targetLocalId, "failed",
                )
        }
    }

    companion object {
        /**
         * Used only by the two revive passes, which stop reviving a row after eight attempts.
         * drainOne itself does not check it.
         */
        private const val MAX_ATTEMPTS = 8
    }

    /** Increment attempts on an outbox row. */
    private suspend fun bumpAttempts(e: OutboxEntity) {
        // Only the count changes. lastError and the local record's state stay as they were.
        val next = e.attempts + 1
        outboxDao.update(e.copy(attempts = next))
    }

    /**
     * Ensure tenant scope is entered. If the scope has no tenant, try to
     * re-enter from the tenant stored in TokenStore. If that also fails,
     * return null.
     */
    private fun ensureTenant(): String? {
        // A blank tenant in the scope counts as no tenant, and the stored session id is tried
        // next.
        tenantScope.tenantId?.ifBlank { null }?.let { return it }
        val id = tokenStore.tenantId()?.ifBlank { null } ?: return null
        // Entering the scope here means later code that reads tenantScope sees the restored tenant
        // too.
        tenantScope.enter(id)
        return id
    }

    /**
     * Fetch the pilot tallies and store them in the local snapshot table.
     */
    private suspend fun pullPilotTallies(tenantId: String) {
        val dto = api.getCompanionPilotTallies()
        // The whole tally reply is mapped into a single snapshot entity for the tenant and
        // upserted over the previous one.
        val entity = PilotTallyMappers.toEntity(tenantId, dto)
        pilotTallySnapshotDao.upsert(entity)
    }

    /**
     * Clears the last error of retryable flight creations and puts failed
     * flights back into the pending state.
     */
    private suspend fun reviveFailedFlightPosts(tenantId: String) {
        // This scans every outbox row, not only pending ones, since the rows it revives are
        // exactly those that have a lastError set.
        val ops = outboxDao.oldestFirst(tenantId)
        for (op in ops) {
            if (op.opType != OutboxOp.CREATE_FLIGHT) continue
            if (op.attempts >= MAX_ATTEMPTS) continue
            if (!isRetryableFlightError(op.lastError)) continue

            // Clearing lastError is what lets the drain loop that follows pick the row up again.
            outboxDao.update(op.copy(lastError = null))
            val flight = flightDao.getByLocalId(tenantId, op.targetLocalId)
            // Only a flight still marked FAILED is moved back to PENDING. Other states are left
            // alone.
            if (flight != null && flight.syncState == SyncState.FAILED) {
                flightDao.update(flight.copy(syncState = SyncState.PENDING))
            }
        }
    }

    private fun isRetryableFlightError(lastError: String?): Boolean {
        val err = lastError.orEmpty()
        if (err.isEmpty()) return false

        // Matches substrings of the message stored by markFailed. For example, text containing
        // "HTTP 403" is revived, while text containing only "HTTP 422" is not.
        return err.contains("HTTP 404") ||
            err.contains("HTTP 400") ||
            err.contains("HTTP 403") ||
            err.contains("Client Error")
    }

    /**
     * Clears the last error of retryable ticket creations and puts failed
     * tickets back into the pending state.
     */
    private suspend fun reviveFailedTicketPosts(tenantId: String) {
        val ops = outboxDao.oldestFirst(tenantId)
        for (op in ops) {
            if (op.opType != OutboxOp.CREATE_TICKET) continue
            if (op.attempts >= MAX_ATTEMPTS) continue
            if (!isRetryableTicketError(op.lastError)) continue

            // Same revival as for flights: the row becomes pending again and a FAILED ticket goes
            // back to PENDING.
            outboxDao.update(op.copy(lastError = null))
            val ticket = ticketDao.getByLocalId(tenantId, op.targetLocalId)
            if (ticket != null && ticket.syncState == SyncState.FAILED) {
                ticketDao.update(ticket.copy(syncState = SyncState.PENDING))
            }
        }
    }

    private fun isRetryableTicketError(lastError: String?): Boolean {
        val err = lastError.orEmpty()
        if (err.isEmpty()) return false

        // Both parts must match. A 404 that also names the tickets path or says the API route was
        // not found is revived, while a bare "HTTP 404" is not.
        return err.contains("HTTP 404") &&
            (err.contains("/tickets") || err.contains("API route not found"))
    }

    private suspend fun pullSupportTickets(tenantId: String) {
        val summaries = try {
            // The list endpoint returns summaries, and each thread is then fetched in full on its
            // own.
            api.listSupportTickets()
        } catch (he: HttpException) {
            // 401 and 5xx propagate to the caller; any other client error just skips this pull.
            val code = he.code()
            // Only a 401 or a 5xx escapes. pull catches that with runCatching, so the tickets
            // cursor does not advance.
            if (code == 401 || code >= 500) throw he
            return
        }
        for (summary in summaries.tickets) {
            val remoteId = summary.id.trim()
            // Summaries with a blank id are skipped, since no thread could be fetched for them.
            if (remoteId.isBlank()) continue
            val full = try {
                api.getSupportTicket(remoteId)
            } catch (_: Throwable) {
                continue // one bad thread must not abort the whole pull
            }
            // Background persistence: unsynced local tickets with the same id are left untouched.
            persistTicketThread(tenantId, full)
        }
    }

    // The shared persist half of pullSupportTickets. Two row identities:
    //  - Background pull (`preferredLocalId == null`): the row is found by server id, or a
    //    local-id-only row keyed by the server id; a non-SYNCED row is left untouched.
    //  - Hydration with `preferredLocalId`: the row with that local id is used (falling back
    //    to the server-id row) and the SYNCED guard is bypassed.
    // A response without a server id is skipped on a background pull and rejected otherwise.
    private suspend fun persistTicketThread(
        tenantId: String,
        response: CreateTicketResponse,
        preferredLocalId: String? = null,
    ) {
        // The server id is trimmed once and used as the row id, and as the local id when no row
        // exists.
        val serverId = response.serverId().trim()
        if (serverId.isBlank()) {
            // On hydration the caller needs the id, so its absence fails the push. A background
            // pull just skips the thread.
            if (preferredLocalId != null) throw PermanentClientException("ticket response missing id")
            return
        }
        val existing = ticketDao.getByServerId(tenantId, serverId)
        val target = if (preferredLocalId == null) {
            // An on-device-id row (server dropped/never echoed the id) is still keyed by its
            // own local id — fall back so a relaunch reconciles instead of duplicating.
            existing ?: ticketDao.getByLocalId(tenantId, serverId)
        } else {
            // Hydration prefers the queued row by local id, so the created ticket lands on the row
            // the user made rather than on a new one.
            ticketDao.getByLocalId(tenantId, preferredLocalId) ?: existing
        }
        // For example, a background pull that meets a ticket still PENDING locally returns without
        // changing it or its messages.
        if (preferredLocalId == null && target != null && target.syncState != SyncState.SYNCED) {
            return
        }
        val msgs = response.messages
        val thread = response.ticket
        // The local id is chosen in the order: preferred local id, existing row, then server id.
        // The same choice keys the message replacement below.
        ticketDao.upsert(TicketEntity(
            localId = preferredLocalId ?: target?.localId ?: serverId,
            id = serverId, tenantId = tenantId,
            // A blank server value keeps the cached row value.
            subject = thread?.subject?.trim().orEmpty().ifBlank { target?.subject ?: "" },
            body = TicketMappers.openingBody(msgs, target?.body ?: "").ifBlank { target?.body ?: "" },
            severity = thread?.category?.trim().orEmpty().ifBlank { target?.severity ?: "" }
                .ifBlank { "other" },
            status = thread?.status?.trim().orEmpty().ifBlank { target?.status ?: "" }
                .ifBlank { "open" },
            syncState = SyncState.SYNCED,
            // Falls back to the cached row's value. See lastActivityMillis().
            lastActivityAt = TicketMappers.lastActivityMillis(response, target?.lastActivityAt ?: 0L),
        ))
        // All messages for the chosen local id are replaced by the server's list rather than
        // merged with it.
        ticketDao.replaceMessages(
            preferredLocalId ?: target?.localId ?: serverId,
            TicketMappers.toMessages(tenantId, preferredLocalId ?: target?.localId ?: serverId, response.messages),
        )
    }

    // ---- Record-access requests ---------------------------

    private suspend fun pullRecordAccessRequests(tenantId: String) {
        val served = try {
            // The same error rule as tickets: a 401 or a 5xx is thrown to pull's runCatching, and
            // any other client error keeps the cache.
            api.listRecordAccessRequests()
        } catch (he: HttpException) {
            // 401 and 5xx propagate to the caller; any other client error just skips this pull.
            val code = he.code()
            if (code == 401 || code >= 500) throw he
            return
        }
        // Every request in the reply is passed on, and blank ids are filtered inside the persist
        // step.
        persistRecordAccessRequests(tenantId, served.requests)
    }

    /**
     * Scheduling reservation list for the active tenant, merged into the local cache. A client
     * error keeps the existing cache; an auth failure or a server error propagates.
     */
    private suspend fun pullSchedulingReservations(tenantId: String) {
        val dtos = try {
            api.listSchedulingReservations()
        } catch (e: HttpException) {
            when {
                e.code() == 401 || e.code() >= 500 -> throw e
                else -> return
            }
        }
        // Server reservations are mapped with the tenant id before being merged with the local
        // ones.
        val entities = dtos.map { SchedulingMappers.toReservationEntity(it, tenantId) }
        val existing = schedulingDao.listReservations(tenantId)
        // LocalReplicationPolicy decides which rows to write and which ids survive, given the
        // local and server lists.
        val merge = LocalReplicationPolicy.mergeSchedulingReservations(existing, entities)
        if (merge.upsert.isNotEmpty()) {
            schedulingDao.upsertReservations(merge.upsert)
        }
        // The delete runs only with a non-empty keep set, so a merge that keeps nothing does not
        // clear the table.
        if (merge.keepIds.isNotEmpty()) {
            schedulingDao.deleteReservationsExcept(tenantId, merge.keepIds.toList())
        }
    }

    /**
     * Read-only billing status. Any HTTP, connectivity or parse error keeps the cached snapshot;
     * cancellation propagates.
     */
    private suspend fun pullBillingStatus() {
        val status = try {
            // Every failure except cancellation returns early, so the cached status stays until a
            // call succeeds.
            api.getBillingStatus()
        } catch (_: HttpException) {
            // Keep the existing snapshot on an HTTP error.
            return
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Connectivity / parse error: keep the cached status.
            return
        }
        // Saved without a role, so the cached role is left as it was.
        billingSnapshots.saveStatus(status)
    }

    /** Cache the tenant-facing plan catalogue + billing-disabled posture. */
    private suspend fun pullBillingPlans() {
        val plans = try {
            api.getBillingPlans()
        } catch (_: HttpException) {
            // Keep the existing cached catalogue on an HTTP error.
            return
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Connectivity / parse error: keep the cached catalogue.
            return
        }
        // The plans and the billing-disabled flag are saved together, so the cached catalogue and
        // flag stay consistent.
        billingSnapshots.savePlans(plans.plans, plans.billingDisabled)
    }

    // Strings shorter than ten characters are returned whole after trimming.
    private fun displayDate(raw: String): String =
        raw.trim().take(10)

    private suspend fun persistSafetyIssues(
        tenantId: String,
        issues: List<PlatformSafetyIssueDto>,
        replace: Boolean,
    ) {
        val existing = safetyIssueDao.listAll(tenantId)
        // Rows with a blank server id are left out of this index and can only be matched by local
        // id.
        val existingById = existing.mapNotNull { issue -> issue.id?.takeIf { it.isNotBlank() }?.let { it to issue } }.toMap()
        val existingByLocalId = existing.associateBy { it.localId }
        val entities = issues.mapNotNull { dto ->
            val id = dto.id.trim().takeIf { it.isNotBlank() } ?: return@mapNotNull null
            // The local-id lookup finds rows first inserted from the server, which use the server
            // id as their local id.
            val existingIssue = existingById[id] ?: existingByLocalId[id]
            // Locally modified rows are kept; new or already synced rows take the server copy.
            if (existingIssue == null || existingIssue.syncState == SyncState.SYNCED) {
                // New rows use the server id as their local id. Existing rows keep theirs, so
                // references to them stay valid.
                PlatformMappers.toSafetyIssue(dto, tenantId, existingIssue?.localId ?: id)
            } else {
                existingIssue
            }
        }
        // Locally modified rows pass through unchanged and are not written back.
        entities.filter { it.syncState == SyncState.SYNCED }.forEach { safetyIssueDao.upsert(it) }

        if (!replace) return

        val returnedIds = entities.mapNotNull { it.id?.takeIf { id -> id.isNotBlank() } }.toSet()
        val returnedLocalIds = entities.map { it.localId }.toSet()
        existing
            .filter { it.syncState == SyncState.SYNCED }
            .forEach { issue ->
                val id = issue.id?.takeIf { it.isNotBlank() }
                // A synced row is stale when neither its server id nor its local id came back.
                // Rows with no server id are judged by local id alone.
                val staleById = id != null && id !in returnedIds && issue.localId !in returnedLocalIds
                val staleByLocalId = id == null && issue.localId !in returnedLocalIds
                if (staleById || staleByLocalId) {
                    // Only SYNCED rows are considered, so local edits and queued issues are not
                    // deleted by a replace.
                    safetyIssueDao.delete(tenantId, issue.localId)
                }
            }
    }

    // Brings the local snags of a tenant into line with the platform's issues.
    // Rows that hold unsynced local changes are kept as they are; with pruneMissing
    // set, synced rows no longer present remotely are deleted.
    private suspend fun persistSnags(
        tenantId: String,
        issues: List<PlatformIssueDto>,
        pruneMissing: Boolean
    ) {
        val existingSnags = snagDao.listAll(tenantId)
        val existingById = existingSnags.mapNotNull { entity ->
            entity.id?.takeIf { it.isNotBlank() }?.let { it to entity }
        }.toMap()
        val existingByLocalId = existingSnags.associateBy { it.localId }
        val entities = issues.mapNotNull { issue ->
            val issueId = issue.id.trim()
            if (issueId.isBlank()) return@mapNotNull null

            val existing = existingById[issueId] ?: existingByLocalId[issueId]
            // Rows with local changes are returned unchanged, with no file sync, and are filtered
            // out before the upsert.
            if (existing != null && existing.syncState != SyncState.SYNCED) return@mapNotNull existing

            val remoteFileIds = issue.fileIds
            // archiveFileStore is given the remote ids plus the stored ids and URIs, and returns
            // the file ids and local URIs in matching order, downloading missing files through
            // downloadFile.
            val (fileIds, localFileUris) = archiveFileStore.syncEntryFiles(
                tenantId = tenantId,
                entryId = issueId,
                remoteFileIds = remoteFileIds,
                existingFileIds = existing?.fileIds?.let { archiveFileStore.split(it) }.orEmpty(),
                existingUris = existing?.localFileUris?.let { archiveFileStore.split(it) }.orEmpty(),
                download = { remoteFileId -> downloadFile(remoteFileId) }
            )

            // The local id is kept for existing rows, and new rows take the server issue id.
            PlatformMappers.toSnag(
                dto = issue,
                tenantId = tenantId,
                localId = existing?.localId ?: issueId,
                fileIds = fileIds,
                localFileUris = localFileUris
            )
        }
        // Only synced rows are written, so kept local rows are not rewritten.
        entities.filter { it.syncState == SyncState.SYNCED }.forEach { snagDao.upsert(it) }

        if (!pruneMissing) return

        // Pruning matches persistSafetyIssues: a synced row survives if either its server id or
        // its local id is in the server list.
        val remoteLocalIds = entities.map { it.localId }.toSet()
        val remoteIds = entities.mapNotNull { it.id?.takeIf { id -> id.isNotBlank() } }.toSet()
        existingSnags
            .filter { it.syncState == SyncState.SYNCED }
            .forEach { entity ->
                val remoteId = entity.id?.takeIf { id -> id.isNotBlank() }
                val missingRemotely = if (remoteId != null) {
                    remoteId !in remoteIds && entity.localId !in remoteLocalIds
                } else {
                    entity.localId !in remoteLocalIds
                }
                if (missingRemotely) {
                    // Runs only when pruneMissing is set, which persistSnapshot ties to a complete
                    // record walk.
                    snagDao.delete(tenantId, entity.localId)
                }
            }
    }

    // Pending local requests are never overwritten; non-pending rows that the
    // platform no longer returns are deleted.
    private suspend fun persistRecordAccessRequests(
        tenantId: String,
        requests: List<RecordAccessRequestDto>
    ) {
        val existingRequests = recordAccessRequestDao.listAll(tenantId)
        // Rows still PENDING are protected from both the upsert and the delete below.
        val protectedIds = existingRequests
            .filter { it.syncState == SyncState.PENDING }
            .map { it.id }
            .toSet()
        // Server ids are trimmed, and blank ones are dropped before the membership tests.
        val remoteIds = requests
            .mapNotNull { it.id.trim().takeIf(String::isNotBlank) }
            .toSet()

        requests
            .mapNotNull { request ->
                val id = request.id.trim()
                // A server row whose id matches a pending local request is skipped, so the local
                // review is not overwritten.
                if (id.isBlank() || id in protectedIds) null
                else RecordAccessMappers.toEntity(request, tenantId)
            }
            .forEach { recordAccessRequestDao.upsert(it) }

        // This prune does not depend on a replace flag. For example, an empty server list deletes
        // every non-pending row, FAILED ones included.
        existingRequests
            .filter { it.syncState != SyncState.PENDING && it.id !in remoteIds }
            .forEach { recordAccessRequestDao.delete(tenantId, it.id) }
    }

    private suspend fun persistSnapshot(
        tenantId: String,
        snapshot: TenantSnapshotDto,
        records: List<PlatformRecordDto>,
        replaceFlights: Boolean,
    ) {
        // The session email and user id are read once and passed to every pilot mapping below.
        val email = tokenStore.email()
        val userId = tokenStore.userId()
        // Only flight-type records are picked out of the record list, and each one is matched to a
        // local row by server id.
        val mappedFlights = PlatformMappers.flightRecords(records).map { flight ->
            val existing = flightDao.getByServerId(tenantId, flight.id)
            // An existing local id is kept. A flight first seen on this device uses its server id
            // as its local id.
            val stableLocalId = existing?.localId ?: flight.id

            if (existing == null || existing.syncState == SyncState.SYNCED) {
                PlatformMappers.toFlight(flight, tenantId, stableLocalId).let { entity ->
                    val defaultPilotId = snapshot.crew.singleOrNull()?.id?.takeIf { it.isNotBlank() }
                    if (entity.pilotId.isBlank() && defaultPilotId != null) {
                        entity.copy(pilotId = defaultPilotId)
                    } else {
                        entity
                    }
                }
            } else {
                existing
            }
        }
        // Flights from the records are written only on a complete pull. After a partial or
        // reference pull the stored flights stay as they are.
        if (replaceFlights) {
            mappedFlights.forEach { flight ->
                if (flight.syncState == SyncState.SYNCED) flightDao.upsert(flight)
            }
            // For example, a synced flight whose server id and local id are both missing from this
            // record list is deleted.
            val snapshotLocalIds = mappedFlights.map { it.localId }.toSet()
            val snapshotServerIds = mappedFlights.mapNotNull { it.id?.takeIf(String::isNotBlank) }.toSet()
            // Keep unsynced local edits/deletions; only reconcile rows that believe they are server-owned.
            flightDao.listAll(tenantId)
                .filter { existing ->
                    existing.syncState == SyncState.SYNCED &&
                        existing.id?.takeIf { it.isNotBlank() }?.let {
                            it !in snapshotServerIds && existing.localId !in snapshotLocalIds
                        } ?: (existing.localId !in snapshotLocalIds)
                }
                .forEach { flightDao.delete(tenantId, it.localId) }
        }
        // The flights are read back after the reconcile, so aircraft and component usage are
        // computed from what is now stored.
        val flights = flightDao.listAll(tenantId)

        // An empty aircraft list in the snapshot leaves local aircraft alone instead of deleting
        // them all.
        val aircraftServerIds = snapshot.aircraft.map { it.id }.toSet()
        if (aircraftServerIds.isNotEmpty()) {
            // Stale aircraft are removed whatever their sync state, and the portrait is deleted
            // before the row.
            val staleAircraft = aircraftDao.listAll(tenantId)
                .filterNot { it.id in aircraftServerIds }
            staleAircraft.forEach {
                portraitStore.delete(tenantId, "aircraft", it.id)
                aircraftDao.delete(tenantId, it.id)
            }
        }

        snapshot.aircraft.forEach { dto ->
            val existing = aircraftDao.getById(tenantId, dto.id)
            // Aircraft totals are derived from the stored flights, the crew, component logs,
            // life-limited components and the records.
            val mapped = PlatformMappers.toAircraft(
                dto,
                tenantId,
                flights,
                snapshot.crew,
                snapshot.componentLogs,
                snapshot.lifeLimitedComponents,
                records,
            )
            // portraitStore.sync decides whether to keep the cached photo or download the remote
            // one through downloadFile, and returns the file id and URI to store.
            val synced = portraitStore.sync(
                tenantId = tenantId,
                kind = "aircraft",
                entityId = dto.id,
                remoteFileId = dto.photoFileId,
                existingFileId = existing?.photoFileId.orEmpty(),
                existingUri = existing?.photoUri.orEmpty(),
                download = ::downloadFile,
            )
            aircraftDao.upsert(mapped.copy(photoFileId = synced.fileId, photoUri = synced.uri))
        }

        snapshot.crew.forEach { dto ->
            val existing = pilotDao.getByServerId(tenantId, dto.id)
            // Unlike aircraft, pilots with unsynced changes are skipped entirely, portrait
            // included.
            if (existing != null && existing.syncState != SyncState.SYNCED) {
                // Unsynced local changes win over the snapshot.
                return@forEach
            }
            // As with flights, a new pilot uses its server id as its local id.
            val stableLocalId = existing?.localId ?: dto.id
            PlatformMappers.toPilot(
                dto,
                tenantId,
                stableLocalId,
                snapshot.crew,
                email,
                userId,
            ).let { mapped ->
                val synced = portraitStore.sync(
                    tenantId = tenantId,
                    kind = "pilot",
                    entityId = dto.id,
                    remoteFileId = dto.photoFileId,
                    existingFileId = existing?.photoFileId.orEmpty(),
                    existingUri = existing?.photoUri.orEmpty(),
                    download = ::downloadFile,
                )
                pilotDao.upsert(mapped.copy(photoFileId = synced.fileId, photoUri = synced.uri))
            }
        }
        val pilotServerIds = snapshot.crew.map { it.id }.toSet()
        // Pilot pruning needs a non-empty crew list and touches only SYNCED rows. A row without a
        // server id is judged by its local id.
        if (pilotServerIds.isNotEmpty()) {
            pilotDao.listAll(tenantId)
                .filter {
                    it.syncState == SyncState.SYNCED &&
                        (it.id?.takeIf(String::isNotBlank)?.let { id -> id !in pilotServerIds } ?: (it.localId !in pilotServerIds))
                }
                .forEach {
                    // The portrait is deleted under the same key used when it was synced, falling
                    // back to the local id.
                    portraitStore.delete(tenantId, "pilot", it.id ?: it.localId)
                    pilotDao.delete(tenantId, it.localId)
                }
        }
        // Rebuilt in full on every pull from the snapshot and the stored flights.
        persistComponents(tenantId, snapshot, flights, records)
        // These tables prune only when the record walk was complete, otherwise they only add and
        // update.
        persistSnags(tenantId, snapshot.aircraftIssues, replaceFlights)
        persistSafetyIssues(tenantId, snapshot.safetyIssues, replaceFlights)
        persistDocumentArchive(tenantId, snapshot.documentArchive, replaceFlights)
        persistEngineLogRecords(tenantId, records, replaceFlights)
        // Syndicates and members are only upserted here, so syndicates missing from the snapshot
        // are not removed by this step.
        if (snapshot.syndicateAgreements.isNotEmpty()) {
            syndicateDao.upsertSyndicates(snapshot.syndicateAgreements.map { PlatformMappers.toSyndicate(it, tenantId, snapshot.crew) })
            syndicateDao.upsertMembers(snapshot.syndicateAgreements.flatMap { PlatformMappers.toSyndicateMembers(it, tenantId) })
        }
        // Accounting is replaced on every pull, whatever the scope or the replace flag.
        syndicateAccountingStore.replace(
            tenantId,
            snapshot.syndicateContributions,
            snapshot.syndicateExpenses,
            snapshot.syndicateRecurringExpenses,
        )
        // Settings are overwritten only when the snapshot includes them.
        persistWorkspaceSettings(tenantId, snapshot.settings)
        persistModifications(tenantId, snapshot.modifications, replaceFlights)
        persistSaleListings(tenantId, snapshot.saleListings, replaceFlights)
        persistScheduling(tenantId, snapshot, replaceFlights)
        persistServiceBulletins(tenantId, snapshot.serviceBulletins, replaceFlights)
    }

    private suspend fun persistScheduling(tenantId: String, snapshot: TenantSnapshotDto, replace: Boolean) {
        // Policies, reservations and blocks are each mapped with the tenant id before writing.
        val policies = snapshot.aircraftSchedulingPolicies.map { SchedulingMappers.toPolicyEntity(it, tenantId) }
        val incomingReservations = snapshot.aircraftReservations.map { SchedulingMappers.toReservationEntity(it, tenantId) }
        val blocks = snapshot.aircraftScheduleBlocks.map { SchedulingMappers.toBlockEntity(it, tenantId) }
        // Policies and blocks are upserted directly. Reservations go through the same merge policy
        // as pullSchedulingReservations.
        if (policies.isNotEmpty()) schedulingDao.upsertPolicies(policies)
        if (blocks.isNotEmpty()) schedulingDao.upsertBlocks(blocks)
        val existingReservations = schedulingDao.listReservations(tenantId)
        val reservationMerge = LocalReplicationPolicy.mergeSchedulingReservations(
            existingReservations,
            incomingReservations
        )
        // Only the rows chosen by the merge policy are written, so local reservations it keeps are
        // not overwritten.
        if (reservationMerge.upsert.isNotEmpty()) schedulingDao.upsertReservations(reservationMerge.upsert)
        // When replacing, drop rows that are no longer present in the snapshot.
        if (replace) {
            // Every delete-except is guarded by a non-empty list, so an empty snapshot section
            // leaves the local rows alone rather than clearing them.
            val policyIds = policies.map { it.id }
            if (policyIds.isNotEmpty()) {
                schedulingDao.deletePoliciesExcept(tenantId, policyIds)
            }
            if (reservationMerge.keepIds.isNotEmpty()) {
                schedulingDao.deleteReservationsExcept(tenantId, reservationMerge.keepIds.toList())
            }
            val blockIds = blocks.map { it.id }
            if (blockIds.isNotEmpty()) {
                schedulingDao.deleteBlocksExcept(tenantId, blockIds)
            }
        }
    }

    private suspend fun persistServiceBulletins(
        tenantId: String,
        bulletins: List<PlatformServiceBulletinDto>,
        reconcileCachedRows: Boolean,
    ) {
        // Bulletins with a blank id are dropped before mapping.
        val entities = bulletins.mapNotNull { dto ->
            val bulletinId = dto.id.trim()
            if (bulletinId.isBlank()) {
                return@mapNotNull null
            }

            // The cached local URIs for this bulletin are read back and kept, since this step does
            // not download any bulletin files. The stored string is split on commas, and empty
            // entries are dropped.
            val fallbackLocalUris = serviceBulletinDao.listAll(tenantId)
                .firstOrNull { it.id == bulletinId }
                ?.localFileUris
                ?.split(',')
                .orEmpty()
                .filter { it.isNotBlank() }

            ServiceBulletinMappers.toEntity(
                dto = dto,
                tenantId = tenantId,
                fileIds = dto.fileIds,
                localFileUris = fallbackLocalUris,
            )
        }

        // The whole batch is upserted in one call.
        if (entities.isNotEmpty()) {
            serviceBulletinDao.upsert(entities)
        }

        if (reconcileCachedRows) {
            val retainedIds = entities.map { it.id }
            // An empty bulletin list returns before the delete, so reconciling never clears the
            // whole table.
            if (retainedIds.isEmpty()) {
                return
            }

            serviceBulletinDao.deleteExcept(tenantId, retainedIds)
        }
    }

    private fun flightRequestWithPaperwork(body: CreateFlightRequest): CreateFlightRequest {
        // A negative photo count is treated as zero, so every file id then counts as paperwork.
        val flightPhotoCount = body.flightPhotoCount.coerceAtLeast(0)
        // File ids after the flight photos are paperwork attachments.
        val paperworkFileIds = body.fileIds.drop(flightPhotoCount)
        // Nothing changes without a cost-share record to hold the ids or without paperwork ids.
        // For example, file ids a, b and c with a photo count of 1 give paperwork b and c.
        if (body.passengerCostShareJson.isBlank() || paperworkFileIds.isEmpty()) {
            return body
        }

        val existing = parsePassengerCostShareJson(body.passengerCostShareJson)
        val updated = mergePaperworkFileIds(existing, paperworkFileIds)
        // The parsed record is merged with the paperwork ids and serialised back into the
        // request's JSON field.
        return body.copy(passengerCostShareJson = serializePassengerCostShareRecord(updated))
    }

    private suspend fun persistWorkspaceSettings(tenantId: String, settings: PlatformSettingsDto?) {
        // A missing settings block leaves the stored settings untouched.
        val settings = settings ?: return
        // Settings are stored as one row per tenant, and a null authority is stored as an empty
        // string.
        workspaceSettingsDao.upsert(
            WorkspaceSettingsEntity(
                tenantId = tenantId,
                authority = settings.authority.orEmpty(),
                reminderDays = settings.reminderDays,
                reminderHours = settings.reminderHours,
                fuelHandoverTrackingEnabled = settings.fuelHandoverTrackingEnabled,
                safetyManagementEnabled = settings.safetyManagementEnabled,
            )
        )
    }

    private suspend fun persistModifications(
        tenantId: String,
        modifications: List<PlatformModificationDto>,
        reconcileCachedRows: Boolean,
    ) {
        // Modifications with a blank id are skipped.
        val entities = modifications.mapNotNull { dto ->
            val id = dto.id.trim()
            if (id.isBlank()) return@mapNotNull null
            ModificationEntity(
                id = id,
                tenantId = tenantId,
                aircraftId = dto.aircraftId,
                title = dto.title,
                referenceNumber = dto.referenceNumber,
                modCategory = dto.modCategory,
                embodimentDate = dto.embodimentDate,
                signOffDate = dto.signOffDate,
                crsReference = dto.crsReference,
                approvedBy = dto.approvedBy,
                locked = dto.locked,
                notes = dto.notes,
                createdAt = dto.createdAt,
                updatedAt = dto.updatedAt,
            )
        }
        if (entities.isNotEmpty()) modificationDao.upsert(entities)
        if (reconcileCachedRows) {
            // Remove cached rows the server no longer returns.
            val retainedIds = entities.map { it.id }.toSet()
            // Unlike bulletins, an empty server list here deletes every cached modification when
            // reconciling.
            modificationDao.listAll(tenantId)
                .filter { it.id !in retainedIds }
                .forEach { modificationDao.delete(tenantId, it.id) }
        }
    }

    private suspend fun persistSaleListings(
        tenantId: String,
        listings: List<PlatformSaleListingDto>,
        replace: Boolean,
    ) {
        val entities = listings.mapNotNull { dto ->
            val id = dto.id.trim()
            if (id.isBlank()) return@mapNotNull null
            // Sale-listing image ids are stored as one comma-joined string, and a blank aircraft
            // class defaults to "aeroplane".
            SaleListingEntity(
                id = id,
                tenantId = tenantId,
                title = dto.title,
                registration = dto.registration,
                make = dto.make,
                model = dto.model,
                description = dto.description,
                askingPrice = dto.askingPrice,
                currency = dto.currency,
                status = dto.status,
                aircraftId = dto.aircraftId.orEmpty(),
                imageFileIds = dto.imageFileIds.joinToString(","),
                publishedAt = dto.publishedAt.orEmpty(),
                sellerLocation = dto.sellerLocation,
                aircraftClass = dto.aircraftClass.ifBlank { "aeroplane" },
                sellerName = dto.sellerName,
                sellerEmail = dto.sellerEmail,
            )
        }
        if (entities.isNotEmpty()) saleListingDao.upsert(entities)
        if (replace) {
            val keep = entities.map { it.id }.toSet()
            // With replace set, every cached listing missing from this list is deleted, including
            // all of them when the list is empty.
            saleListingDao.listAll(tenantId).forEach { if (it.id !in keep) saleListingDao.delete(tenantId, it.id) }
        }
    }

    private suspend fun persistEngineLogRecords(
        tenantId: String,
        records: List<PlatformRecordDto>,
        replace: Boolean,
    ) {
        // Aircraft-scoped engine logs only.
        val filtered = records.filter {
            // Only aircraft-logbook catalogue records count, and a lifecycle of "cancelled" in any
            // case is excluded.
            EngineLogRecordMappers.isAircraftLogbookCatalog(it.catalogId) && !it.lifecycle.equals("cancelled", true)
        }
        // An empty list still goes on when replacing, so every stored engine log is then deleted.
        if (filtered.isEmpty() && !replace) return
        // Existing rows are indexed once by id, both for reusing their file state and for the
        // prune below.
        val existingById = engineLogRecordDao.listAll(tenantId).associateBy { it.id }
        val entities = filtered.mapNotNull { dto ->
            val existing = existingById[dto.id]
            // This record's native signature (if any) and attachments (the rest).
            val signature = EngineLogRecordMappers.signatureFileId(dto.customFields)
            // The attachment ids are worked out from the record's file ids and custom fields.
            val attachments = EngineLogRecordMappers.attachmentFileIds(dto.fileIds, dto.customFields)
            // Download attachments (+ signature) this device doesn't hold yet.
            val existingRemote = existing?.fileIds?.let { archiveFileStore.split(it) } ?: emptyList()
            val existingLocal = existing?.localFileUris?.let { archiveFileStore.split(it) } ?: emptyList()
            // The "elog-" prefix keeps this entry's file key apart from the bare ids used for snag
            // and archive entries.
            val (orderedRemote, orderedLocal) = archiveFileStore.syncEntryFiles(
                tenantId = tenantId,
                entryId = "elog-${dto.id}",
                remoteFileIds = attachments,
                existingFileIds = existingRemote,
                existingUris = existingLocal,
                download = ::downloadFile,
            )
            // Take the signature's local copy from the synced files, else keep the stored one.
            val sigIndex = orderedRemote.indexOf(signature)
            // If the signature id sits at index i of the synced ids, the local URI at i is used,
            // or empty if none exists. If it is absent from the list, the stored local signature
            // URI is kept, and a blank signature gives an empty URI.
            val sigLocal = if (signature.isBlank()) ""
            else if (sigIndex >= 0) {
                orderedLocal.getOrNull(sigIndex).orEmpty()
            } else {
                existing?.localSignatureUri ?: ""
            }
            EngineLogRecordMappers.toEntity(
                dto = dto,
                tenantId = tenantId,
                fileIds = orderedRemote,
                localFileUris = orderedLocal,
                signatureFileId = signature,
                localSignatureUri = sigLocal,
            )
        }
        // The whole batch is upserted in one call, after every file sync has finished.
        if (entities.isNotEmpty()) engineLogRecordDao.upsert(entities)
        if (replace) {
            // The prune works from the rows indexed before the upsert, so rows that came back are
            // never deleted.
            val keep = entities.map { it.id }.toSet()
            existingById.values.forEach { if (it.id !in keep) engineLogRecordDao.delete(tenantId, it.id) }
        }
    }

    /**
     * Writes the document archive entries for [tenantId], syncing each entry's
     * files through [archiveFileStore]. When [replace] is set, locally cached
     * entries missing from [entries] are deleted.
     */
    private suspend fun persistDocumentArchive(
        tenantId: String,
        entries: List<PlatformDocumentArchiveDto>,
        replace: Boolean,
    ) {
        // Index existing rows by id so a full replace only deletes entries the
        // server has now dropped.
        val existingById =
            documentArchiveDao.listAll(tenantId).associateBy { it.id }

        val rows =
            entries.mapNotNull { dto ->
                val id = dto.id.trim().ifBlank { return@mapNotNull null }
                val previous = existingById[id]
                // The stored comma-joined values are split back into lists for the file sync.
                val storedFileIds = previous?.fileIds?.let(archiveFileStore::split).orEmpty()
                val storedUris = previous?.localFileUris?.let(archiveFileStore::split).orEmpty()
                // The file store keeps cached files that match and downloads missing ones,
                // returning ids and URIs in matching order.
                val (syncedFileIds, syncedUris) =
                    archiveFileStore.syncEntryFiles(
                        tenantId,
                        id,
                        dto.fileIds,
                        storedFileIds,
                        storedUris,
                        ::downloadFile,
                    )
                DocumentArchiveMappers.toEntity(dto, tenantId, syncedFileIds, syncedUris)
            }

        // Entries are written in one batch, and only when any survived the id check.
        if (rows.isNotEmpty()) documentArchiveDao.upsert(rows)

        if (replace) {
            val keepIds = rows.map { it.id }.toSet()
            existingById.values
                .filterNot { it.id in keepIds }
                .forEach { documentArchiveDao.delete(tenantId, it.id) }
        }
    }

    /**
     * Repopulates the platform component table for [tenantId] from a fresh
     * snapshot. Wipes existing rows first so components removed up-stream
     * disappear locally too.
     *
     * Components are skipped if their aircraft isn't part of the snapshot.
     */
    private suspend fun persistComponents(
        tenantId: String,
        snapshot: TenantSnapshotDto,
        snapshotFlights: List<FlightEntity>,
        snapshotRecords: List<PlatformRecordDto>,
    ) {
        val components = snapshot.lifeLimitedComponents.filter { it.id.isNotBlank() }
        // The delete runs before the empty check, so a snapshot without components clears the
        // table.
        componentDao.deleteAll(tenantId)
        if (components.isEmpty()) {
            return
        }

        val aircraftById = snapshot.aircraft.associateBy { it.id }
        // Usage minutes are computed once per snapshot aircraft and shared by all of that
        // aircraft's components.
        val usageByAircraftId =
            snapshot.aircraft.associate { aircraft ->
                aircraft.id to
                    PlatformMappers.usageMinutes(
                        dto = aircraft,
                        flights = snapshotFlights,
                        componentLogs = snapshot.componentLogs,
                        lifeLimited = snapshot.lifeLimitedComponents,
                        records = snapshotRecords,
                    )
            }
        val entities =
            components.mapNotNull { dto ->
                val aircraft = aircraftById[dto.aircraftId] ?: return@mapNotNull null
                // An aircraft with no computed usage falls back to a default-constructed usage
                // value.
                val usage = usageByAircraftId[dto.aircraftId] ?: PlatformMappers.AircraftUsageMinutes()
                PlatformMappers.toLifeLimitedComponent(
                    dto = dto,
                    tenantId = tenantId,
                    usage = usage,
                    aircraftDto = aircraft,
                    records = snapshotRecords,
                    componentLogs = snapshot.componentLogs,
                )
            }

        // The rebuilt list is written in one batch after the earlier wipe.
        componentDao.upsert(entities)
    }

    internal suspend fun downloadFile(fileId: String): DownloadedFile? {
        val response = api.getFile(fileId)
        if (!response.isSuccessful) {
            // A failed response's body is closed before returning null, and the caller treats null
            // as "no file".
            response.body()?.close()
            return null
        }
        // The body is closed by use after reading, and an empty body also counts as no file.
        val bytes = response.body()?.use { body -> body.bytes() }?.takeIf { it.isNotEmpty() } ?: return null
        // The MIME type is detected from the bytes, with the Content-Type header passed as a hint.
        val detected = MediaMimeTypes.detect(bytes, response.headers()["Content-Type"])
        return DownloadedFile(bytes, detected)
    }

    /**
     * Same pagination loop as fetchAllRecords, with a smaller page size, but tolerant
     * of server errors: if getRecords fails with a 5xx mid-pagination, the loop stops
     * and the records collected so far are returned along with the thrown exception.
     *
     * Client errors (4xx, including 401) still propagate unchanged.
     */
    private suspend fun fetchAllRecordsBestEffort():
        Pair<List<PlatformRecordDto>, HttpException?> {
        val out = mutableListOf<PlatformRecordDto>()
        var offset = 0
        // Pages of 500 are requested. For example, a total of 1200 comes back as 500, 500 and 200,
        // and the short third page ends the loop.
        val pageSize = 500
        return try {
            while (true) {
                val page = api.getRecords(limit = pageSize, offset = offset)
                out.addAll(page.records)
                if (page.records.isEmpty() || page.records.size < pageSize) break
                // A reported total ends the loop once that many records are held, even if the last
                // page was full.
                if (page.total > 0 && out.size >= page.total) break
                offset += page.records.size
                // The offset cap stops after the page fetched at offset 50,000, so at most 101
                // pages, or 50,500 records, are collected.
                if (offset > 50_000) break
            }
            out to null
        } catch (e: HttpException) {
            // A 401 and every other code below 500 are rethrown. Only server errors are turned
            // into a partial result.
            if (e.code() == 401) throw e
            if (e.code() < 500) throw e
            // Server errors are swallowed so the pages already collected still reach the caller.
            out to e
        }
    }

    // Reads all records page by page, stopping once the offset passes 50,000.
    private suspend fun fetchAllRecords(): List<PlatformRecordDto> {
        val out = mutableListOf<PlatformRecordDto>()
        var offset = 0
        val pageSize = 5000
        while (true) {
            val page = api.getRecords(limit = pageSize, offset = offset)
            out.addAll(page.records)
            if (page.records.isEmpty() || page.records.size < pageSize) break
            if (page.total > 0 && out.size >= page.total) break
            offset += page.records.size
            if (offset > 50_000) break
        }
        return out
    }

    private suspend fun advanceCursor(tenantId: String, collection: String) {
        // The cursor holds the device's current time as an ISO-8601 instant, written for this
        // tenant and collection once its step has succeeded.
        cursorDao.upsert(
            SyncCursorEntity(
                tenantId = tenantId,
                collection = collection,
                updatedSince = Instant.now().toString(),
            ),
        )
    }
}
