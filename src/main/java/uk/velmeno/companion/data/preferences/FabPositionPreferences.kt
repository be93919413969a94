/*
 * Saves an offset for each floating button slot in a DataStore named fab_positions. Each slot
 * stores two float keys. offsetFlow emits an offset only when both axes exist, and saveOffset
 * writes both axes.
 */
package uk.velmeno.companion.data.preferences

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import uk.velmeno.companion.core.common.FabOffset

/**
 * The preferencesDataStore delegate gives one DataStore for this name, and every caller shares it.
 */
private val Context.fabPositionDataStore: DataStore<Preferences> by preferencesDataStore(name = "fab_positions")

@Singleton
class FabPositionPreferences @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val dataStore = context.fabPositionDataStore

    fun offsetFlow(slot: FabPositionSlot): Flow<FabOffset?> =
        dataStore.data.map { prefs ->
            val x = prefs[floatKey(slot, axisX)]
            val y = prefs[floatKey(slot, axisY)]
            // A slot that was never saved, or that has only one axis stored, gives null.
            if (x != null && y != null) FabOffset(x, y) else null
        }

    suspend fun saveOffset(slot: FabPositionSlot, offset: FabOffset) {
        // Both axes are written in one edit transaction, so readers never see one axis changed
        // without the other.
        dataStore.edit { prefs ->
            prefs[floatKey(slot, axisX)] = offset.x
            prefs[floatKey(slot, axisY)] = offset.y
        }
    }

    // For example, FleetAdd with axis x gives the key fab_fleet_add_x.
    private fun floatKey(slot: FabPositionSlot, axis: String) =
        floatPreferencesKey("fab_${slot.key}_$axis")

    private companion object {
        const val axisX = "x"
        const val axisY = "y"
    }
}
