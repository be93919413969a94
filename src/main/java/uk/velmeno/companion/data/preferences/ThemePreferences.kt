package uk.velmeno.companion.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Top-level delegate: DataStore allows only one active instance per file in a process. */
private val Context.themeDataStore: DataStore<Preferences> by preferencesDataStore(name = "theme_preferences")

/**
 * App-owned theme override persisted in its own DataStore. Three modes:
 *
 *  - [ThemeMode.System] (default) follows the device's dark/light setting.
 *  - [ThemeMode.Light] and [ThemeMode.Dark] force the respective appearance.
 *
 * Stored as a string. The cycle order is **light -> dark -> system -> light**.
 */
@Singleton
class ThemePreferences @Inject constructor(
    @ApplicationContext context: Context
) {
    private val dataStore = context.themeDataStore

    /** Current mode. Defaults to [ThemeMode.System] when no value has been written yet. */
    val mode: Flow<ThemeMode> = dataStore.data.map { preferences ->
        when (preferences[KEY_THEME_MODE]) {
            // Any unrecognised string, like "system" or none, reads back as System.
            VALUE_LIGHT -> ThemeMode.Light
            VALUE_DARK -> ThemeMode.Dark
            else -> ThemeMode.System
        }
    }

    /** Persist an explicit mode. */
    suspend fun setMode(mode: ThemeMode) {
        dataStore.edit { preferences ->
            preferences[KEY_THEME_MODE] = when (mode) {
                ThemeMode.Light -> VALUE_LIGHT
                ThemeMode.Dark -> VALUE_DARK
                ThemeMode.System -> VALUE_SYSTEM
            }
        }
    }

    /**
     * Cycle to the next mode. Order is **light -> dark -> system -> light**.
     */
    suspend fun toggle() {
        // Reading and writing inside one edit block makes the step atomic, so two quick toggles
        // advance twice instead of both reading the same mode.
        dataStore.edit { preferences ->
            val current = preferences[KEY_THEME_MODE]
            // No stored value and "system" both fall to the else branch, so the first toggle on a
            // fresh install moves to light.
            preferences[KEY_THEME_MODE] = when (current) {
                VALUE_LIGHT -> VALUE_DARK
                VALUE_DARK -> VALUE_SYSTEM
                else -> VALUE_LIGHT
            }
        }
    }

    private companion object {
        /**
         * These strings are what gets persisted; renaming one makes saved choices read back as
         * System.
         */
        const val VALUE_LIGHT = "light"
        const val VALUE_DARK = "dark"
        const val VALUE_SYSTEM = "system"

        val KEY_THEME_MODE = stringPreferencesKey("theme_mode")
    }
}
