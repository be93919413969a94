/*
 * Holds the app's authenticated session as a StateFlow and moves it between signed-out, online and
 * offline-only states. Restore from stored tokens, email/password sign-in, adoption of a WebView
 * session cookie and offline resume from a cached workspace each enter the tenant scope, record
 * workspace names and then publish an AuthSession; the first three also write the token store.
 * Sign-out and 401 invalidation undo this by clearing stores and publishing null. A coroutine
 * started at construction feeds session-invalidation events into the 401 handler, which ignores
 * 401s during a short grace period after a fresh sign-in. Sync and push refresh run after the
 * session is published, because refreshPushRegistration does nothing while it is null.
 */
package uk.velmeno.companion.data.auth

import android.os.SystemClock
import android.util.Log
import android.webkit.CookieManager
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.serialization.SerializationException
import retrofit2.HttpException
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.core.common.TenantSlug
import uk.velmeno.companion.core.common.WorkspaceIdentity
import uk.velmeno.companion.data.billing.BillingSnapshots
import uk.velmeno.companion.data.local.SessionWiper
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.push.PushTokenRefresher
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.TlsErrors
import uk.velmeno.companion.data.sync.SyncScheduler
import uk.velmeno.companion.data.sync.TokenIssuer
import uk.velmeno.companion.data.workspace.WorkspaceNames

@Singleton
class AuthRepository @Inject constructor(
    private val tokenStore: TokenStore,
    private val tenantScope: TenantScope,
    private val wiper: SessionWiper,
    private val tokenIssuer: TokenIssuer,
    private val api: ApiService,
    private val billingSnapshots: BillingSnapshots,
    private val syncScheduler: SyncScheduler,
    private val pushTokenRefresher: PushTokenRefresher,
    private val workspaceNames: WorkspaceNames,
    private val offlineAccess: OfflineAccess,
    private val offlineSessionController: OfflineSessionController,
    private val offlineWorkspaceResume: OfflineWorkspaceResume,
    private val sessionInvalidation: SessionInvalidationCoordinator,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /**
     * Null means signed out; an AuthSession with offlineOnly set means the workspace was opened
     * from cache without a token.
     */
    private val _session = MutableStateFlow<AuthSession?>(null)
    val session: StateFlow<AuthSession?> = _session.asStateFlow()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope; nothing in this class
     * cancels it, so the invalidation collector below runs for the life of this singleton.
     */
    private val authScope = CoroutineScope(SupervisorJob() + io)
    /**
     * Elapsed-realtime stamp of the last sign-in or web adoption; 0 means neither has happened
     * since the process started.
     */
    private val lastSignInAtMs = AtomicLong(0L)

    init {
        authScope.launch {
            // collectLatest cancels a running handler when a new event arrives and starts it
            // again; a rerun finds the session already null and returns.
            sessionInvalidation.events.collectLatest {
                invalidateFromUnauthorizedResponse()
            }
        }
    }

    /**
     * A live [_session] must be backed by a stored access token, except an offline-only one, which
     * [resumeOfflineWorkspace] opens from the cached workspace without a token.
     */
    fun reconcilePersistedSession() {
        if (_session.value == null || _session.value?.offlineOnly == true) return
        // A blank stored token counts as missing, so an online session with only whitespace stored
        // is dropped too.
        if (tokenStore.accessToken().isNullOrBlank()) {
            tenantScope.clear()
            _session.value = null
        }
    }

    /** Clears the session on HTTP 401, unless it arrives within the grace period after sign-in. */
    suspend fun invalidateFromUnauthorizedResponse() = withContext(io) {
        // An offline-only session holds no token, so a 401 says nothing about it.
        if (_session.value == null || _session.value?.offlineOnly == true) return@withContext
        val lastSignIn = lastSignInAtMs.get()
        // Sessions opened by restore() never set lastSignInAtMs, so while it is still 0 no grace
        // period applies and a 401 clears the session at once.
        // elapsedRealtime is monotonic, so wall-clock changes cannot shift the window. Signed in
        // at 100000 ms, a 401 at 110000 is ignored (age 10000 < 15000) and one at 120000 clears
        // the session.
        val ageMs = SystemClock.elapsedRealtime() - lastSignIn
        if (lastSignIn != 0L && ageMs < LOGIN_SYNC_GRACE_MS) {
            return@withContext
        }
        Log.w(TAG, "HTTP 401 after sign-in — clearing session (elapsed=${ageMs}ms)")
        // The order clears stored tokens and the tenant scope before publishing null, so
        // collectors that react to the null session find both already cleared.
        tokenStore.clear()
        tenantScope.clear()
        // The cached workspace is kept so it can still be resumed offline.
        offlineSessionController.clear()
        _session.value = null
    }

    /** Restores a persisted session from the stored tokens. */
    fun restore() {
        // Run first so a stale online session whose token has gone is dropped before the stored
        // values are read.
        reconcilePersistedSession()
        // A restored session is always online, so any offline-only mode left over is switched off.
        offlineSessionController.clear()
        val tenant = tokenStore.tenantId()
        val token = tokenStore.accessToken()
        // Both values are required; for example, a stored tenant with a blank token leaves the app
        // signed out.
        if (tenant.isNullOrBlank() || token.isNullOrBlank()) {
            tenantScope.clear()
            _session.value = null
            return
        }
        tenantScope.enter(tenant)
        workspaceNames.rememberTenant(tenant)
        _session.value = AuthSession(
            tenantId = tenant,
            email = tokenStore.email(),
            userId = tokenStore.userId(),
        )
        // These run after the session is set at the line above; refreshPushRegistration would
        // return early otherwise.
        syncScheduler.enqueueSyncNow()
        refreshPushRegistration()
    }

    /** Cached workspace that can be resumed offline. */
    suspend fun cachedWorkspaceOffer(): CachedWorkspaceResume? =
        offlineWorkspaceResume.resumeOffer()

    /** Enter [TenantScope] from the cached workspace only — no access token. */
    suspend fun resumeOfflineWorkspace(): Result<Unit> = withContext(io) {
        // With no cached offer nothing is changed and a validation error is returned.
        val resume = offlineWorkspaceResume.resumeOffer()
            ?: return@withContext Result.Err(AppError.Validation("No cached workspace available"))
        tenantScope.enter(resume.tenantId)
        workspaceNames.rememberTenant(resume.tenantId)
        // No token is saved and lastSignInAtMs is left alone; the 401 handler skips offline-only
        // sessions anyway.
        offlineSessionController.enterOfflineOnly()
        _session.value = AuthSession(
            tenantId = resume.tenantId,
            email = resume.email,
            offlineOnly = true,
        )
        Result.Ok(Unit)
    }

    /** Email/password sign-in — issues tokens and opens a workspace. */
    suspend fun signIn(
        organisationCode: String,
        email: String,
        password: String,
    ): Result<Unit> = withContext(io) {
        // Inputs are normalised before the emptiness check; the password is checked untrimmed, so
        // one made only of spaces passes.
        val org = TenantSlug.normalize(organisationCode)
        val em = email.trim()
        if (org.isEmpty() || em.isEmpty() || password.isEmpty()) {
            return@withContext Result.Err(
                AppError.Validation("Organisation code, email and password are required"),
            )
        }
        try {
            // Nothing is persisted before this call, so an exception from it leaves the current
            // state untouched and falls to the catch blocks below.
            val issued = tokenIssuer.issueToken(org, em, password)
            // The last remembered tenant is preferred, with the stored token tenant as fallback;
            // with neither, as on a first sign-in, no wipe happens.
            val previousTenant = workspaceNames.lastTenantId() ?: tokenStore.tenantId()
            if (!previousTenant.isNullOrBlank() && previousTenant != issued.tenantId) {
                // Local data is wiped before opening another workspace; a failed wipe does not block sign-in.
                runCatching { wiper.wipeWorkspace() }
            }
            // Stamped before tokens are saved and sync is enqueued, so a 401 from that first sync
            // within 15000 ms does not undo the sign-in.
            lastSignInAtMs.set(SystemClock.elapsedRealtime())
            tokenStore.saveSession(
                accessToken = issued.accessToken,
                refreshToken = issued.refreshToken,
                tenantId = issued.tenantId,
                email = em,
                userId = issued.userId,
                userName = issued.userName,
            )
            tenantScope.enter(issued.tenantId)
            workspaceNames.save(
                WorkspaceIdentity.displayName(
                    tenantName = issued.tenantName,
                    userName = issued.userName,
                ),
            )
            offlineSessionController.clear()
            offlineAccess.setEnabled(true)
            _session.value = AuthSession(issued.tenantId, em, issued.userId)
            workspaceNames.rememberTenant(issued.tenantId)
            workspaceNames.rememberTenantSlug(org)
            workspaceNames.rememberEmail(em)
            Log.i(TAG, "signIn ok tenant=${issued.tenantId}")
            syncScheduler.enqueueSyncNow()
            // A push refresh failure is swallowed so it cannot turn a completed sign-in into an
            // error.
            runCatching { refreshPushRegistration() }
            Result.Ok(Unit)
        } catch (e: HttpException) {
            Result.Err(
                if (e.code() == 401) {
                    AppError.Validation("Unknown organisation or credentials")
                } else {
                    AppError.Network("Could not sign in", httpCode = e.code())
                },
            )
        } catch (e: SerializationException) {
            Result.Err(AppError.Network("Could not sign in"))
        } catch (e: IOException) {
            // TlsErrors turns the IOException, including TLS failures, into the user-facing
            // message.
            Result.Err(AppError.Network(TlsErrors.userMessage(e)))
        }
    }

    /** Sign out: remember the current tenant, then wipe the session. */
    suspend fun signOut() = withContext(io) {
        // The in-memory tenant is preferred, with the stored one as fallback.
        val tenant = tenantScope.tenantId ?: tokenStore.tenantId()
        if (!tenant.isNullOrBlank()) {
            // Recorded before wipeSession runs, so the next sign-in can compare against this
            // tenant when deciding whether to wipe workspace data.
            workspaceNames.rememberTenant(tenant)
        }
        offlineSessionController.clear()
        wiper.wipeSession()
        _session.value = null
    }

    /** Web URL where a new account is started. */
    fun mobileAccountStartUrl(): String = MobileWebAuth.accountStartUrl()

    fun workspaceWebUrl(path: String): String = MobileWebAuth.workspaceUrl(path)

    /** Seed WebView cookies from the stored access token. */
    fun primeWebSessionCookie() {
        // Missing or blank tokens leave the cookie jar untouched.
        val access = tokenStore.accessToken()?.trim().orEmpty()
        if (access.isEmpty()) return
        val cookies = CookieManager.getInstance()
        cookies.setAcceptCookie(true)
        // The host [workspaceWebUrl] pages load from, so the WebView sends the cookies with them.
        val origin = "https://web-portal.example/".trimEnd('/')
        // Because the origin above starts with https, this always adds the Secure attribute.
        val secure = if (origin.startsWith("https", ignoreCase = true)) "; Secure" else ""
        // A fresh random CSRF value is written on every call.
        val csrf = UUID.randomUUID().toString()
        cookies.setCookie(origin, "airframe_session=$access; Path=/$secure; SameSite=Lax")
        cookies.setCookie(origin, "airframe_csrf=$csrf; Path=/$secure; SameSite=Lax")
        // flush writes the cookies to persistent storage instead of leaving them only in memory.
        cookies.flush()
    }

    fun shouldCompleteWebAccountFlow(url: String): Boolean = MobileWebAuth.isWorkspaceHome(url)

    /** After web account setup, adopt the new workspace from the WebView session cookie. */
    suspend fun adoptWebSessionFromUrl(url: String): Result<Unit> = withContext(io) {
        // Called only once the WebView has reached the workspace home page; earlier pages return a
        // validation error without touching state.
        if (!MobileWebAuth.isWorkspaceHome(url)) {
            return@withContext Result.Err(AppError.Validation("Account setup is not complete yet"))
        }
        val cookieHeader = CookieManager.getInstance().getCookie(url)
        // Returns an error, with nothing stored, when the cookie header has no session token.
        val accessToken = MobileWebAuth.sessionTokenFromCookieHeader(cookieHeader)
            ?: return@withContext Result.Err(
                AppError.Validation("Could not read the new session. Sign in manually."),
            )
        try {
            // The token is saved with a placeholder tenant before getMe runs; the real tenant from
            // the response replaces it in the second save below. The access token also fills the
            // refresh-token slot.
            tokenStore.saveSession(
                accessToken = accessToken,
                refreshToken = accessToken,
                tenantId = "pending",
                email = null,
                userId = null,
            )
            val me = api.getMe()
            val user = me.user
            val email = user?.email?.trim().orEmpty()
            val tenantId = me.tenant.id
            val previousTenant = workspaceNames.lastTenantId() ?: tokenStore.tenantId()
            // Same tenant-change rule as signIn, but here wipeWorkspace is not wrapped in
            // runCatching.
            if (!previousTenant.isNullOrBlank() && previousTenant != tenantId) {
                wiper.wipeWorkspace()
            }
            tokenStore.saveSession(
                accessToken = accessToken,
                refreshToken = accessToken,
                tenantId = tenantId,
                email = email,
                userId = user?.id,
                userName = user?.name,
            )
            tenantScope.enter(tenantId)
            workspaceNames.save(
                WorkspaceIdentity.displayName(
                    tenantName = me.tenant.name,
                    userName = user?.name,
                ),
            )
            // Billing status is saved only when the response carries it, and the role only when
            // non-blank.
            me.billing?.let { billingSnapshots.saveStatus(it, user?.role) }
            user?.role?.takeIf { it.isNotBlank() }?.let { billingSnapshots.saveRole(it) }
            offlineSessionController.clear()
            offlineAccess.setEnabled(true)
            _session.value = AuthSession(tenantId, email, user?.id)
            workspaceNames.rememberTenant(tenantId)
            // The slug is remembered only when present and non-blank after trimming.
            me.tenant.slug?.trim()?.takeIf { it.isNotEmpty() }?.let { workspaceNames.rememberTenantSlug(it) }
            if (email.isNotEmpty()) workspaceNames.rememberEmail(email)
            // Stamped after the session is published and before sync is enqueued, which keeps the
            // 401 grace period for the first sync.
            lastSignInAtMs.set(SystemClock.elapsedRealtime())
            syncScheduler.enqueueSyncNow()
            refreshPushRegistration()
            Result.Ok(Unit)
        } catch (e: HttpException) {
            // Each failure path undoes the pending save and clears tenant, offline mode and
            // session, so a failed adoption ends signed out.
            tokenStore.clear()
            tenantScope.clear()
            offlineSessionController.clear()
            _session.value = null
            Result.Err(AppError.Network("Could not open your new workspace", httpCode = e.code()))
        } catch (e: IOException) {
            tokenStore.clear()
            tenantScope.clear()
            offlineSessionController.clear()
            _session.value = null
            Result.Err(AppError.Network(TlsErrors.userMessage(e)))
        } catch (e: SerializationException) {
            tokenStore.clear()
            tenantScope.clear()
            offlineSessionController.clear()
            _session.value = null
            Result.Err(AppError.Network("Could not open your new workspace"))
        }
    }

    /** Refreshes the device's push registration once a session exists. */
    fun refreshPushRegistration() {
        // Callers publish a session first; without one this is a no-op.
        if (_session.value == null) return
        pushTokenRefresher.refresh()
    }

    private companion object {
        /** HTTP 401s this soon after sign-in do not clear the session. */
        const val LOGIN_SYNC_GRACE_MS = 15_000L
        const val TAG = "AirframeAuth"
    }
}
