/*
 * Builds the state for the in-app web account flow: it starts from the brand and auth
 * repositories' current values and then follows the brand name and version flows. Each finished
 * page turns off the loading flag. If the auth repository says that URL ends the flow, the view
 * model adopts the web session from it. A failure leaves an error message in the state until
 * clearError runs.
 */
package uk.velmeno.companion.auth

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.brand.BrandRepository

@HiltViewModel
class AccountWebFlowViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val brandRepository: BrandRepository,
) : ViewModel() {
    /**
     * Taking the current values up front means the first state already has a start URL and brand
     * fields, before any collector emits.
     */
    private val _state = MutableStateFlow(
        AccountWebFlowUiState(
            brandName = brandRepository.name.value,
            appVersion = brandRepository.version.value,
            startUrl = authRepository.mobileAccountStartUrl(),
        ),
    )
    val state: StateFlow<AccountWebFlowUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch { brandRepository.refresh() }
        // Each collect gets its own coroutine because collect suspends; inside a single launch, a
        // later collector would wait for the earlier flow to finish.
        viewModelScope.launch {
            brandRepository.name.collect { name -> _state.update { it.copy(brandName = name) } }
        }
        viewModelScope.launch {
            brandRepository.version.collect { version -> _state.update { it.copy(appVersion = version) } }
        }
    }

    fun onPageFinished(url: String) {
        // Every finished page hides the spinner, even pages that do not end the flow.
        _state.update { it.copy(loading = false) }
        if (!authRepository.shouldCompleteWebAccountFlow(url)) return

        viewModelScope.launch {
            // The spinner comes back and any old error is cleared while the session is adopted; on
            // Ok, loading stays true.
            _state.update { it.copy(loading = true, error = null) }
            when (val result = authRepository.adoptWebSessionFromUrl(url)) {
                is Result.Ok -> Unit
                is Result.Err -> {
                    // Only failure resets loading, and the error's message becomes visible text.
                    _state.update { it.copy(loading = false, error = result.error.message) }
                }
            }
        }
    }

    fun clearError() {
        _state.update { it.copy(error = null) }
    }
}
