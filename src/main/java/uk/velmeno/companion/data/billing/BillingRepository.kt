/*
 * Runs each billing call of the sync engine on the injected IO dispatcher and turns its outcome
 * into a result value instead of a thrown exception. Checkout, portal and the annual switch share
 * one pattern: success becomes AppResult.Ok, an HttpException is translated by mapHttp into an
 * AppError, and an IOException becomes a network error. Refresh instead returns a Kotlin Result,
 * and the cache flow is handed through from the snapshot store unchanged.
 */
package uk.velmeno.companion.data.billing

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import retrofit2.HttpException
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result as AppResult
import uk.velmeno.companion.data.remote.HttpErrors
import uk.velmeno.companion.data.sync.SyncEngine

/**
 * Billing operations backed by the sync engine: changes are owner-only
 * (server answers 403), and a 503 means billing is not configured on the
 * server.
 *
 * The cached [cache] is exposed straight from [BillingSnapshots].
 */
@Singleton
class BillingRepository
    @Inject
    constructor(
        private val store: BillingSnapshots,
        private val engine: SyncEngine,
        @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
    ) {
        val cache: StateFlow<BillingCache> = store.cache

        /** Refreshes the billing state through the sync engine. */
        suspend fun refresh(): Result<Unit> =
            withContext(io) {
                // map discards the engine's return value, so callers learn only whether it
                // succeeded or which exception runCatching caught.
                runCatching { engine.refreshBilling() }.map { }
            }

        /**
         * Returns the hosted checkout URL, or an error when the server returns
         * a blank one.
         */
        suspend fun startCheckout(
            plan: String,
            aircraftSlots: Int,
            interval: String,
        ): AppResult<String> =
            withContext(io) {
                try {
                    val url =
                        engine.createBillingCheckout(
                            plan = plan,
                            aircraftSlots = aircraftSlots,
                            interval = interval,
                            returnUrl = RETURN_URL,
                            cancelUrl = CANCEL_URL,
                        )
                    // isBlank also rejects an empty or whitespace-only URL, so a successful HTTP
                    // call can still yield an Unknown error.
                    if (url.isBlank()) {
                        AppResult.Err(AppError.Unknown("Checkout did not return a URL"))
                    } else {
                        AppResult.Ok(url)
                    }
                } catch (e: HttpException) {
                    // Only HTTP and IO failures are converted here; any other exception escapes to
                    // the caller.
                    AppResult.Err(mapHttp(e))
                } catch (e: IOException) {
                    AppResult.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
                }
            }

        suspend fun openPortal(): AppResult<String> =
            withContext(io) {
                try {
                    // The portal takes only the return URL; the cancel URL is used by checkout
                    // alone.
                    val url = engine.createBillingPortal(RETURN_URL)
                    if (url.isBlank()) {
                        AppResult.Err(AppError.Unknown("Billing portal did not return a URL"))
                    } else {
                        AppResult.Ok(url)
                    }
                } catch (e: HttpException) {
                    AppResult.Err(mapHttp(e))
                } catch (e: IOException) {
                    AppResult.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
                }
            }

        /** Move a monthly subscription to annual (owner-only). */
        suspend fun switchToAnnual(): AppResult<String?> =
            withContext(io) {
                try {
                    // The engine's value, null included, is wrapped as success without the blank
                    // check that checkout and portal apply.
                    AppResult.Ok(engine.switchBillingToAnnual())
                } catch (e: HttpException) {
                    AppResult.Err(mapHttp(e))
                } catch (e: IOException) {
                    AppResult.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
                }
            }

        private fun mapHttp(e: HttpException): AppError {
            // Strips a leading status marker from the extracted message, so text of "HTTP 409 Plan
            // taken" becomes "Plan taken". If nothing remains, the exception's own status message
            // is used, or an empty string when that is null.
            val plain = HttpErrors.message(e).removePrefix("HTTP ${e.code()} ").ifBlank { e.message() ?: "" }
            // Status decides the error kind: 401 and 403 ignore the server text, 400 and 409
            // become validation errors without a code, and every other status keeps its code in a
            // network error; for example, a 500 with empty text gives Network("Could not reach
            // billing.", 500).
            return when (e.code()) {
                401 -> AppError.Unauthorized
                403 -> AppError.Validation("Only the account owner can change the subscription.")
                503 -> AppError.Network(plain.ifBlank { "Billing is not configured on this server." }, e.code())
                400, 409 -> AppError.Validation(plain.ifBlank { "Could not update the subscription." })
                else -> AppError.Network(plain.ifBlank { "Could not reach billing." }, e.code())
            }
        }

        private companion object {
            // Pages the billing flows return to.
            val RETURN_URL = "https://companion.example/billing?checkout=success"
            val CANCEL_URL = "https://companion.example/billing?checkout=cancel"
        }
    }
