/*
 * Builds pilot detail state from the pilot named by the navigation argument, the full pilot list
 * and the auth session, rebuilding it through PeoplePresentation whenever any source changes.
 */
package uk.velmeno.companion.people

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.repo.PeopleRepository

@HiltViewModel
class PilotViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    peopleRepository: PeopleRepository,
    authRepository: AuthRepository,
) : ViewModel() {
    /**
     * requireNotNull throws when the argument is missing, so creating the view model without it
     * fails at once.
     */
    private val localId: String = requireNotNull(savedStateHandle["localId"]) { "Pilot detail requires localId" }

    /**
     * Holds Loading until all three sources have emitted, because combine waits for each of them;
     * Eagerly starts collecting as soon as the view model is created.
     */
    val uiState: StateFlow<PilotUiState> =
        combine(
            peopleRepository.observePilot(localId),
            peopleRepository.observePilots(),
            authRepository.session,
        ) { pilot, allPilots, session ->
            PeoplePresentation.toDetailState(
                pilot = pilot,
                allPilots = allPilots,
                sessionUserId = session?.userId,
                sessionEmail = session?.email,
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, PilotUiState.Loading)
}
