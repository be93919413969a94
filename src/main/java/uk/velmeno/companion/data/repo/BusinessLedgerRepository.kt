/*
 * Fetches the business ledger context and account store from the API, merges them into one
 * snapshot and saves it to the shared store read by observe and current. Failures become an
 * unavailable message, except HTTP 401, which reaches the caller.
 */
package uk.velmeno.companion.data.repo

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import retrofit2.HttpException
import uk.velmeno.companion.data.remote.ApiService

@Singleton
class BusinessLedgerRepository @Inject constructor(
    private val api: ApiService,
    private val store: BusinessLedgerStore,
    private val json: Json,
) {
    fun observe(): Flow<BusinessLedgerSnapshot> = store.snapshot

    /**
     * Reads the store's present value without collecting the flow.
     */
    fun current(): BusinessLedgerSnapshot = store.snapshot.value

    suspend fun refreshFromServer() {
        try {
            val ctx = api.getBusinessLedgerContext()
            val envelope = api.getBusinessLedgerAccountStore()
            // A missing store becomes an empty string, which later sets available to false.
            val accountsJson = envelope.store?.let { json.encodeToString(JsonElement.serializer(), it) } ?: ""
            // Blank headline, product name and plan fall back to other fields; updatedAt keeps its
            // first 19 characters, dropping any zone or fraction, and has its T turned into a
            // space.
            store.save(
                BusinessLedgerSnapshot(
                    contextHeadline = ctx.headline.ifBlank { ctx.tenantName },
                    productName = ctx.productName.ifBlank { "Business accounts" },
                    tenantLabel = ctx.tenantName,
                    planLabel = ctx.subscriptionPlanLabel.ifBlank { ctx.subscriptionDemoLabel },
                    storeJson = accountsJson,
                    updatedAt = envelope.updatedAt?.take(19)?.replace('T', ' ') ?: "",
                    available = accountsJson.isNotBlank(),
                    unavailableMessage = "",
                ),
            )
        } catch (e: HttpException) {
            when (e.code()) {
                403 ->
                    store.markUnavailable("Business accounts are not enabled on this workspace plan.")

                // Unauthorised responses are rethrown, and the saved snapshot stays untouched.
                401 -> throw e
                else ->
                    store.markUnavailable("Could not refresh the business ledger (HTTP ${e.code()}).")
            }
        } catch (_: SerializationException) {
            // An unreadable response marks the ledger unavailable instead of propagating.
            store.markUnavailable("The business ledger response could not be read.")
        }
    }
}
