/*
 * Reads and stores the floating button's offset for each FabPositionSlot through
 * FabPositionPreferences. Writes run in viewModelScope.
 */
package uk.velmeno.companion.shell

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.FabOffset
import uk.velmeno.companion.data.preferences.FabPositionPreferences
import uk.velmeno.companion.data.preferences.FabPositionSlot

@HiltViewModel
internal class FabChromeViewModel @Inject constructor(
    private val fabPositionPreferences: FabPositionPreferences,
) : ViewModel() {
    /**
     * The Flow comes straight from the preferences, and any null it emits reaches the caller as
     * is.
     */
    fun offset(slot: FabPositionSlot): Flow<FabOffset?> = fabPositionPreferences.offsetFlow(slot)

    /**
     * The call returns at once. The write is cancelled if the ViewModel is cleared before it
     * finishes.
     */
    fun saveOffset(slot: FabPositionSlot, offset: FabOffset) {
        viewModelScope.launch {
            fabPositionPreferences.saveOffset(slot, offset)
        }
    }
}
