/*
 * Reads the route from saved state, primes the web session cookie, then exposes one state flow
 * holding the route's title and a start URL built from its path. onPageFinished clears the loading
 * flag.
 */
package uk.velmeno.companion.workspace

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.navigation.WorkspaceWebRoute

@HiltViewModel
class WorkspaceWebFlowViewModel
@Inject
constructor(savedStateHandle: SavedStateHandle, authRepository: AuthRepository) : ViewModel() {
    // Decodes the navigation arguments held in the saved state into the route.
    private val route = savedStateHandle.toRoute<WorkspaceWebRoute>()

    init {
        // The session cookie has to be in place before the web view loads the start URL.
        authRepository.primeWebSessionCookie()
    }

    // Runs after the init block because Kotlin initializes in declaration order, so the cookie is
    // primed before the URL is built.
    private val _state =
        MutableStateFlow(
            WorkspaceWebFlowUiState(
                title = route.title,
                startUrl = authRepository.workspaceWebUrl(route.path),
            ),
        )
    val state: StateFlow<WorkspaceWebFlowUiState> = _state.asStateFlow()

    // Copies the state so title and URL are kept; repeat calls leave loading false.
    fun onPageFinished() {
        _state.value = _state.value.copy(loading = false)
    }
}
