/*
 * Drives a sign-in screen by keeping its UI state in one StateFlow, seeded from saved workspace
 * names and kept in step with brand details and connectivity. The init block starts coroutines
 * that feed brand name, version and online status into that state. Form edits, submit and offline
 * resume all change the same state through copy-based updates. Submit and offline resume both
 * check the submitting and resumingOffline flags, so neither starts while either one is in
 * progress.
 */
package uk.velmeno.companion.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.brand.BrandRepository
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.workspace.WorkspaceNames

@HiltViewModel
class SignInViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val brandRepository: BrandRepository,
    private val connectivityMonitor: ConnectivityMonitor,
    private val workspaceNames: WorkspaceNames,
) : ViewModel() {

    /**
     * Starting values are read synchronously from the repositories' current values; orEmpty leaves
     * the fields blank when nothing was saved.
     */
    private val _state = MutableStateFlow(
        SignInUiState(
            brandName = brandRepository.name.value,
            appVersion = brandRepository.version.value,
            // Remember the last organisation code and email: the next sign-in starts pre-filled.
            organisationCode = workspaceNames.lastTenantSlug().orEmpty(),
            email = workspaceNames.lastEmail().orEmpty(),
        ),
    )
    val state: StateFlow<SignInUiState> = _state.asStateFlow()

    init {
        // The refresh has its own coroutine, so it does not hold up the collectors launched after
        // it.
        viewModelScope.launch { brandRepository.refresh() }
        // Keep the brand name and version in step with the repository.
        viewModelScope.launch {
            // combine waits for both flows to have a value, then emits on each change, so name and
            // version are written together.
            combine(brandRepository.name, brandRepository.version) { name, version -> name to version }
                .collect { (name, version) -> _state.update { it.copy(brandName = name, appVersion = version) } }
        }
        viewModelScope.launch {
            // Going online drops any offline offer; going offline asks the repository for one
            // again.
            connectivityMonitor.connected.collect { connected ->
                _state.update { it.copy(online = connected, cachedWorkspace = if (connected) null else it.cachedWorkspace) }
                if (!connected) {
                    refreshCachedWorkspaceOffer()
                }
            }
        }
        // Fetches the offer once at start, whatever the connectivity.
        viewModelScope.launch { refreshCachedWorkspaceOffer() }
    }

    /**
     * Stores whatever the repository returns, including null, which hides the offer.
     */
    private suspend fun refreshCachedWorkspaceOffer() {
        val cachedWorkspace = authRepository.cachedWorkspaceOffer()
        _state.update { it.copy(cachedWorkspace = cachedWorkspace) }
    }

    /**
     * Each edit clears errorMessage, so an old error goes away once the user types.
     */
    fun onOrganisationCodeChange(value: String) = _state.update { it.copy(organisationCode = value, errorMessage = null) }
    fun onEmailChange(value: String) = _state.update { it.copy(email = value, errorMessage = null) }
    fun onPasswordChange(value: String) = _state.update { it.copy(password = value, errorMessage = null) }

    /**
     * The credentials sent are those in the snapshot taken when submit is called; on success only
     * the password is cleared.
     */
    fun submit() {
        val current = _state.value
        if (current.submitting || current.resumingOffline) return
        viewModelScope.launch {
            _state.update { it.copy(submitting = true, errorMessage = null) }
            when (val result = authRepository.signIn(current.organisationCode, current.email, current.password)) {
                is Result.Ok -> _state.update { it.copy(submitting = false, password = "") }
                is Result.Err -> _state.update { it.copy(submitting = false, errorMessage = result.error.message) }
            }
        }
    }

    fun resumeOfflineWorkspace() {
        val current = _state.value
        // Without a cached offer there is nothing to resume, so the call does nothing.
        if (current.submitting || current.resumingOffline || current.cachedWorkspace == null) return
        viewModelScope.launch {
            _state.update { it.copy(resumingOffline = true, errorMessage = null) }
            when (val result = authRepository.resumeOfflineWorkspace()) {
                is Result.Ok -> _state.update { it.copy(resumingOffline = false) }
                is Result.Err -> _state.update { it.copy(resumingOffline = false, errorMessage = result.error.message) }
            }
        }
    }
}
