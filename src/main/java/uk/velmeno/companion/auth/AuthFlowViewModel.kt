package uk.velmeno.companion.auth

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds which pane of the signed-out flow is showing, switching between SignIn and
 * CreateAccount.
 */
@HiltViewModel
class AuthFlowViewModel @Inject constructor() : ViewModel() {

    /**
     * Starts on SignIn. Held in the ViewModel so the chosen pane survives configuration changes
     * such as rotation.
     */
    private val _pane = MutableStateFlow(AuthPane.SignIn)
    val pane: StateFlow<AuthPane> = _pane.asStateFlow()

    fun openCreateAccount() {
        _pane.value = AuthPane.CreateAccount
    }

    fun openSignIn() {
        _pane.value = AuthPane.SignIn
    }
}
