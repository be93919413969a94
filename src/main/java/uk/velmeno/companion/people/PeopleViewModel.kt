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

/**
 * Drives Pilots: combines the cached roster from [PeopleRepository] with the
 * current session and exposes it as a lifecycle-scoped [StateFlow].
 */
@HiltViewModel
class PeopleViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    peopleRepository: PeopleRepository,
    authRepository: AuthRepository,
) : ViewModel() {

    /**
     * The `filter` navigation argument, trimmed; a missing or blank value
     * falls back to `all`.
     */
    private val rosterFilter: String = savedStateHandle.get<String>("filter")
        ?.trim()
        ?.ifBlank { "all" }
        ?: "all"

    /**
     * The pilot roster mapped onto the list UI state, together with the
     * signed-in user's id and email when a session is present.
     */
    val uiState: StateFlow<PeopleUiState> =
        combine(peopleRepository.observePilots(), authRepository.session) { list, session ->
            PeoplePresentation.toListState(
                pilots = list,
                sessionUserId = session?.userId,
                sessionEmail = session?.email,
                rosterFilter = rosterFilter,
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, PeopleUiState.Loading)
}
