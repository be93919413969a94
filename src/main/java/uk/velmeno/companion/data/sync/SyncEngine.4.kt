package uk.velmeno.companion.data.sync

import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import uk.velmeno.companion.data.remote.ApiService

@Singleton
class SyncEngine @Inject constructor(
    private val api: ApiService,
    private val companionUpdates: CompanionUpdates
) : TokenIssuer {

    /**
     * Read-only check for whether this tenant has a companion update to apply.
     *
     * Without a tenant the answer is `false`. Otherwise the current update command's id is fetched
     * and judged by [isUnappliedCompanionUpdate]; a failed fetch or an empty id also gives `false`.
     */
    suspend fun hasPendingCompanionUpdate(): Boolean {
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
        // Trimming before the empty check makes a whitespace-only id such as "  " count as absent.
        api.getCompanionUpdateCommand().id?.trim()?.ifEmpty { null }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}
