/*
 * Keeps one ledger snapshot as JSON in a preferences file opened through EncryptedPrefs, and
 * mirrors it in a StateFlow for observers. The flow is seeded at construction by decoding the
 * stored string. Each change writes to preferences first and then publishes the new value.
 */
package uk.velmeno.companion.data.repo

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

/** Stores the last Airframe Business ledger snapshot in encrypted local preferences. */
@Singleton
class BusinessLedgerStore
    @Inject
    constructor(
        @ApplicationContext context: Context,
    ) {
        companion object {
            private const val PREFS_NAME = "airframe_business_ledger_enc"
            private const val LEGACY_PREFS_NAME = "airframe_business_ledger"
            private const val KEY_SNAPSHOT = "ledger_snapshot"
        }

        private val prefs: SharedPreferences =
            EncryptedPrefs.open(context, PREFS_NAME, LEGACY_PREFS_NAME)
        // ignoreUnknownKeys lets stored JSON with extra fields still decode; encodeDefaults writes
        // every field, even those left at defaults.
        private val json =
            Json {
                ignoreUnknownKeys = true
                encodeDefaults = true
                explicitNulls = false
            }

        // Declared after prefs and json because initializers run in order and readSnapshot uses
        // both.
        private val _snapshot = MutableStateFlow(readSnapshot())
        val snapshot: StateFlow<BusinessLedgerSnapshot> = _snapshot.asStateFlow()

        fun save(next: BusinessLedgerSnapshot) {
            // Data class equality compares all fields, so an unchanged snapshot skips the write
            // and the emission.
            if (next == _snapshot.value) return
            prefs.edit().putString(KEY_SNAPSHOT, json.encodeToString(BusinessLedgerSnapshot.serializer(), next)).apply()
            _snapshot.value = next
        }

        fun markUnavailable(message: String) {
            // Other fields are kept, so the last ledger data stays alongside the reason; "
            // offline " is stored as "offline".
            save(_snapshot.value.copy(available = false, unavailableMessage = message.trim()))
        }

        fun clear() {
            prefs.edit().remove(KEY_SNAPSHOT).apply()
            _snapshot.value = BusinessLedgerSnapshot()
        }

        private fun readSnapshot(): BusinessLedgerSnapshot {
            val raw = prefs.getString(KEY_SNAPSHOT, null)?.trim().orEmpty()
            if (raw.isEmpty()) return BusinessLedgerSnapshot()
            // Unparseable JSON falls back to the empty snapshot instead of throwing in the
            // constructor.
            return runCatching {
                json.decodeFromString(BusinessLedgerSnapshot.serializer(), raw)
            }.getOrDefault(BusinessLedgerSnapshot())
        }
    }
