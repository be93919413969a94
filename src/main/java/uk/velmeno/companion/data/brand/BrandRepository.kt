package uk.velmeno.companion.data.brand

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.data.sync.SyncEngine

/**
 * Repository for the server-sourced branding and version. Fetches branding through [SyncEngine]
 * and persists it into [BrandStore]; [name] / [version] are the observable surface.
 */
@Singleton
class BrandRepository @Inject constructor(
    private val store: BrandStore,
    private val engine: SyncEngine,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /**
     * Both flows come straight from the store, so any save, including one made outside this class,
     * shows up here without another refresh.
     */
    val name: StateFlow<String> = store.name
    val version: StateFlow<String> = store.version

    /** Best-effort: fetch branding from the server and persist it. Failures are swallowed. */
    suspend fun refresh() = withContext(io) {
        // A thrown failure or a null response returns early without saving, so the last stored
        // branding stays in place.
        val resp = runCatching { engine.fetchBranding() }.getOrNull() ?: return@withContext
        store.save(name = resp.brandName, version = resp.appVersion)
    }
}
