/*
 * Holds one BillingCache in memory as a StateFlow and mirrors it as a single JSON string in
 * SharedPreferences. The cache is read once, when the store is built. Each save method merges its
 * arguments into the current value and hands the result to write, which persists it and then
 * publishes it. clear removes the stored key and resets the flow to an empty BillingCache.
 */
package uk.velmeno.companion.data.billing

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import uk.velmeno.companion.data.local.EncryptedPrefs
import uk.velmeno.companion.data.remote.dto.BillingInfoDto
import uk.velmeno.companion.data.remote.dto.BillingPlanDto

@Singleton
class BillingStore(
    private val prefs: SharedPreferences,
) : BillingSnapshots {
    private val json =
        Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        }

    @Inject
    constructor(@ApplicationContext context: Context) : this(
        EncryptedPrefs.open(context, PREFS_NAME, LEGACY_PREFS_NAME),
    )

    /**
     * Property initialisers run in declaration order, so json must stay declared above this line
     * because readCache uses it.
     */
    private val _cache = MutableStateFlow(readCache())
    override val cache: StateFlow<BillingCache> = _cache.asStateFlow()

    override fun saveStatus(
        status: BillingInfoDto,
        userRole: String?,
    ) {
        val current = _cache.value
        // A null or blank role keeps the stored one; for example "  " trims to empty and falls
        // back to current.userRole.
        val nextRole =
            userRole?.trim()?.takeIf { it.isNotEmpty() }
                ?: current.userRole
        write(
            current.copy(
                status = status,
                userRole = nextRole,
                billingDisabled = status.billingDisabled || current.billingDisabled,
            ),
        )
    }

    override fun savePlans(
        plans: List<BillingPlanDto>,
        billingDisabled: Boolean?,
    ) {
        val current = _cache.value
        write(
            current.copy(
                plans = plans,
                billingDisabled = billingDisabled ?: current.billingDisabled,
            ),
        )
    }

    override fun saveRole(userRole: String) {
        val role = userRole.trim()
        if (role.isEmpty()) return
        write(_cache.value.copy(userRole = role))
    }

    override fun clear() {
        prefs.edit().remove(KEY_CACHE).apply()
        _cache.value = BillingCache()
    }

    private fun write(next: BillingCache) {
        // When the new value equals the current one, both the disk write and the flow update are
        // skipped.
        if (next == _cache.value) return
        prefs.edit().putString(KEY_CACHE, json.encodeToString(BillingCache.serializer(), next)).apply()
        _cache.value = next
    }

    private fun readCache(): BillingCache {
        val raw =
            prefs.getString(KEY_CACHE, null)?.trim().orEmpty().takeIf { it.isNotEmpty() }
                ?: return BillingCache()
        // A missing, blank or undecodable entry gives an empty BillingCache instead of throwing.
        return runCatching { json.decodeFromString(BillingCache.serializer(), raw) }
            .getOrElse { BillingCache() }
    }

    companion object {
        const val PREFS_NAME = "airframe_billing_enc"
        const val LEGACY_PREFS_NAME = "airframe_billing"
        private const val KEY_CACHE = "billing_cache"
    }
}
