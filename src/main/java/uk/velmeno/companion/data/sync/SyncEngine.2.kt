package uk.velmeno.companion.data.sync

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import uk.velmeno.companion.data.auth.OfflineSessionController
import uk.velmeno.companion.data.billing.BillingSnapshots
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.BillingCheckoutRequest
import uk.velmeno.companion.data.remote.dto.BillingPortalRequest

@Singleton
class SyncEngine @Inject constructor(
    private val api: ApiService,
    private val outboxDao: OutboxDao,
    private val offlineSessionController: OfflineSessionController,
    private val billingSnapshots: BillingSnapshots,
    private val drainLock: Mutex = Mutex(),
) : TokenIssuer {

    /** Refreshes the workspace identity, then the billing status and the plan catalogue. */
    suspend fun refreshBilling() {
        // Steps run in order, and a throw from one skips the rest.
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
        val response = api.createBillingCheckout(
            BillingCheckoutRequest(
                plan = plan,
                aircraftSlots = aircraftSlots,
                returnUrl = returnUrl,
                interval = interval,
                cancelUrl = cancelUrl,
            ),
        )
        // A whitespace-only URL counts as missing.
        return response.url.trim().ifBlank {
            throw IOException("Checkout did not return a URL")
        }
    }

    /** Asks the backend for a billing portal session and returns its URL trimmed.
     *  @param returnUrl the URL the portal page returns to.
     *  @throws IOException when the backend returns no URL. */
    @Throws(IOException::class)
    suspend fun createBillingPortal(returnUrl: String): String {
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
        // A null billing field leaves the stored status unchanged.
        response.billing?.let { billingSnapshots.saveStatus(it) }
        return when {
            response.alreadyAnnual -> "Your subscription is already billed annually."
            !response.effectiveAt.isNullOrBlank() ->
                "Annual billing is scheduled from ${displayDate(response.effectiveAt)}."
            else -> "Annual billing has been scheduled."
        }
    }

    /**
     * PermanentFailure lets the drain go on to the next row, just like Success.
     */
    private enum class RowResult { Success, PermanentFailure, RetryLater }

    suspend fun drainOutbox(): DrainOutcome {
        // Serialize the whole drain: a second caller waits for the running one to finish.
        drainLock.lock()
        try {
            if (offlineSessionController.isOfflineOnly()) return DrainOutcome.Idle

            val tenantId = ensureTenant() ?: return DrainOutcome.Idle
            // Re-queue failed flight and ticket posts so they are sent in this run.
            reviveFailedFlightPosts(tenantId)
            reviveFailedTicketPosts(tenantId)
            while (true) {
                // Each pass re-reads the queue and takes its oldest row. A row handled as Success
                // or PermanentFailure must drop out of the pending query, or the same row is
                // picked again forever.
                val row = outboxDao.pendingOldestFirst(tenantId).firstOrNull() ?: break
                when (drainOne(row)) {
                    RowResult.Success,
                    RowResult.PermanentFailure -> Unit
                    // One retryable failure ends the whole run, so later rows are never sent ahead
                    // of the stuck one.
                    RowResult.RetryLater -> return DrainOutcome.RetryLater
                }
            }
            return DrainOutcome.Completed
        } finally {
            // Runs on every exit, including the early Idle returns, exceptions and cancellation.
            // The Mutex is not reentrant, so drainOutbox must not be called from inside a drain.
            drainLock.unlock()
        }
    }

}
