/*
 * Drives the service bulletin screen for one aircraft taken from the navigation arguments. Typed
 * input lives in a private form flow, and uiState merges it with the stored bulletins (mapped for
 * display) and the connectivity flag. save checks that flag, marks the form as saving, and submits
 * a draft built from a snapshot of the form in a coroutine.
 */
package uk.velmeno.companion.fleet

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.local.entity.ServiceBulletinEntity
import uk.velmeno.companion.data.mapper.ServiceBulletinMappers
import uk.velmeno.companion.data.repo.ServiceBulletinDraft
import uk.velmeno.companion.data.repo.ServiceBulletinRepository

@HiltViewModel
class ServiceBulletinsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: ServiceBulletinRepository,
    connectivityMonitor: ConnectivityMonitor,
) : ViewModel() {

    /**
     * Throws IllegalArgumentException when the aircraftId argument is missing.
     */
    private val aircraftId: String = requireNotNull(savedStateHandle["aircraftId"])
    private val reg: String = savedStateHandle["reg"] ?: ""

    /**
     * Items and online inside this flow are never written here; combine replaces them on every
     * emission.
     */
    private val form = MutableStateFlow(ServiceBulletinsUiState(aircraftReg = reg))

    /**
     * Collection stops 5 seconds after the last subscriber leaves, and until the first combined
     * value arrives, uiState holds the registration-only default with online set to true.
     */
    val uiState: StateFlow<ServiceBulletinsUiState> = combine(
        form,
        repository.observeForAircraft(aircraftId),
        connectivityMonitor.connected,
    ) { f, stored, online ->
        f.copy(items = stored.map(::toUi), online = online)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ServiceBulletinsUiState(aircraftReg = reg))

    /**
     * A null mandatory flag is shown as "Unknown" rather than being treated as optional.
     */
    private fun toUi(row: ServiceBulletinEntity) = ServiceBulletinItemUi(
        id = row.id,
        bulletinNumber = row.bulletinNumber,
        title = row.title,
        scopeLabel = ServiceBulletinMappers.componentScopeLabel(row.componentScope),
        statusLabel = ServiceBulletinMappers.embodimentStatusLabel(row.embodimentStatus),
        issuer = row.issuer,
        issueDate = row.issueDate,
        mandatoryLabel = when (row.mandatory) { true -> "Mandatory"; false -> "Optional"; null -> "Unknown" },
    )

    /**
     * Every edit clears error, so a failure message disappears once the user changes anything.
     */
    fun toggleCapture() = form.update { it.copy(showCapture = !it.showCapture, error = null) }
    fun onBulletinNumberChange(value: String) = form.update { it.copy(bulletinNumber = value, error = null) }
    fun onTitleChange(value: String) = form.update { it.copy(title = value, error = null) }
    fun onIssuerChange(value: String) = form.update { it.copy(issuer = value, error = null) }
    fun onNotesChange(value: String) = form.update { it.copy(notes = value, error = null) }

    fun save() {
        // This is read before launching so the draft uses the values at tap time, even if fields
        // change while the request runs.
        val snapshot = form.value
        // Connectivity is only merged into uiState; the form's own flag never changes.
        if (!uiState.value.online) {
            form.update { it.copy(error = "Connect to the internet to add bulletins.") }
            return
        }
        form.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            val draft = ServiceBulletinDraft(
                aircraftId = aircraftId,
                bulletinNumber = snapshot.bulletinNumber,
                title = snapshot.title,
                componentScope = snapshot.componentScope,
                issuer = snapshot.issuer,
                embodimentStatus = snapshot.embodimentStatus,
                notes = snapshot.notes,
            )
            // On Err the typed fields are kept so the user can retry; only saving and the message
            // change.
            when (val result = repository.createBulletin(draft)) {
                is Result.Ok -> form.update {
                    // Only the text fields are cleared; componentScope and embodimentStatus keep
                    // their values, which no method here changes.
                    it.copy(
                        showCapture = false, saving = false, saved = true,
                        bulletinNumber = "", title = "", issuer = "", notes = "",
                    )
                }
                is Result.Err -> form.update { it.copy(saving = false, error = result.error.message) }
            }
        }
    }
}
