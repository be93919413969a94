/*
 * Runs marketplace searches against the repository and publishes the screen state as a StateFlow.
 * Each search cancels the previous one and sets a loading state. It then maps the listings to
 * Empty or Ready. A Ready state is kept during a reload with loading set, so earlier listings stay
 * visible.
 */
package uk.velmeno.companion.resources

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.repo.ResourcesRepository

@HiltViewModel
class MarketplaceViewModel @Inject constructor(
    private val resourcesRepository: ResourcesRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow<MarketplaceUiState>(MarketplaceUiState.Loading)
    val uiState: StateFlow<MarketplaceUiState> = _uiState.asStateFlow()

    /**
     * Holds the running search so a newer one can cancel it before a stale result overwrites the
     * newer state.
     */
    private var searchJob: Job? = null

    init {
        // Loads listings for an empty query as soon as the view model is created.
        refresh("")
    }

    fun onQueryChange(query: String) {
        // Typed text is kept in Ready and in Empty, whose search bar stays to run a new search;
        // while Loading there is no bar to type in.
        when (val current = _uiState.value) {
            is MarketplaceUiState.Ready -> _uiState.value = current.copy(query = query)
            is MarketplaceUiState.Empty -> _uiState.value = current.copy(query = query)
            MarketplaceUiState.Loading -> Unit
        }
    }

    fun onSearch(query: String) {
        refresh(query)
    }

    private fun refresh(query: String) {
        // Cancelling first means only the latest query's result reaches uiState.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val current = _uiState.value
            if (current is MarketplaceUiState.Ready) {
                _uiState.value = current.copy(query = query, loading = true, error = null)
            } else {
                // Empty also lands here, so its typed query is not shown until the result sets the
                // query again.
                _uiState.value = MarketplaceUiState.Loading
            }
            when (val result = resourcesRepository.listMarketplace(query)) {
                is Result.Ok -> {
                    val listings = result.value
                    _uiState.value = if (listings.isEmpty()) {
                        MarketplaceUiState.Empty(query = query)
                    } else {
                        MarketplaceUiState.Ready(query = query, listings = listings)
                    }
                }
                is Result.Err -> {
                    // A failure becomes Ready with no listings, so the search bar stays usable; a
                    // null error falls back to a fixed message.
                    _uiState.value = MarketplaceUiState.Ready(
                        query = query,
                        listings = emptyList(),
                        error = result.error?.toString() ?: "Could not load listings",
                    )
                }
            }
        }
    }
}
