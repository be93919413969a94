/*
 * Lets the shell start a sync through SupportRepository without waiting for it to finish.
 */
package uk.velmeno.companion.shell

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import uk.velmeno.companion.data.repo.SupportRepository

@HiltViewModel
internal class ShellSyncViewModel @Inject constructor(
    private val supportRepository: SupportRepository,
) : ViewModel() {
    /**
     * The call returns immediately. runCatching keeps an exception from reaching viewModelScope,
     * and the request is cancelled along with the ViewModel.
     */
    fun requestSyncNow() {
        viewModelScope.launch {
            // Failures of the sync request are ignored.
            runCatching { supportRepository.requestSyncNow() }
        }
    }
}
