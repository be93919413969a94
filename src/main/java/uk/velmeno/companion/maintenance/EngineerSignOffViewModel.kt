/*
 * Holds the engineer name and reference number for the current workspace as a state flow, and
 * fills it once at construction from the profile store. Each change handler copies the state with
 * one field replaced. save writes both fields back under the same tenant id in a coroutine and
 * then sets a confirmation notice.
 */
package uk.velmeno.companion.maintenance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.maintenance.EngineerProfileDefaults
import uk.velmeno.companion.data.maintenance.EngineerProfileStore

/**
 * ViewModel for the per-workspace **engineer's name + reference number** form.
 *
 * Persists via [EngineerProfileStore] under [TenantScope.tenantId].
 */
@HiltViewModel
class EngineerSignOffViewModel @Inject constructor(
    private val engineerProfileStore: EngineerProfileStore,
    private val tenantScope: TenantScope,
) : ViewModel() {

    /**
     * notice starts null and is set only by save; the edit handlers keep whatever notice is
     * already there.
     */
    private val flags = MutableStateFlow(EngineerSignOffUiState())
    val uiState: StateFlow<EngineerSignOffUiState> = flags.asStateFlow()

    init {
        // Seed the form once from the stored defaults for this workspace.
        val defaults = engineerProfileStore.load(tenantScope.tenantId)
        // load is called directly during construction, not inside a coroutine, and this assignment
        // leaves notice null.
        flags.value = EngineerSignOffUiState(name = defaults.name, referenceNumber = defaults.referenceNumber)
    }

    /**
     * update applies the copy atomically, so an edit to the other field made at the same time is
     * not lost.
     */
    fun onNameChange(value: String) = flags.update { it.copy(name = value) }

    fun onReferenceChange(value: String) = flags.update { it.copy(referenceNumber = value) }

    /** Persists the current form as this workspace's default sign-off profile. */
    fun save() {
        viewModelScope.launch {
            engineerProfileStore.save(
                tenantScope.tenantId,
                EngineerProfileDefaults(name = flags.value.name, referenceNumber = flags.value.referenceNumber),
            )
            // The notice is set only after the store's save call returns; if that call throws, the
            // notice stays unchanged.
            flags.update { it.copy(notice = "Saved for this workspace.") }
        }
    }
}
