/*
 * Loads one marketplace listing by the id from the navigation arguments and exposes the result as
 * a read-only state flow. The first load starts from init. Each call to load resets the state to
 * Loading before the repository result sets either Ready or Error, so calling it again works as a
 * retry.
 */
package uk.velmeno.companion.resources

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.repo.ResourcesRepository

@HiltViewModel
class MarketplaceListingDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val resourcesRepository: ResourcesRepository,
) : ViewModel() {

    /**
     * The id is read once, and every reload uses it.
     */
    private val listingId: String = savedStateHandle["listingId"] ?: ""

    private val _uiState =
        MutableStateFlow<MarketplaceListingDetailUiState>(MarketplaceListingDetailUiState.Loading)
    val uiState: StateFlow<MarketplaceListingDetailUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            _uiState.value = MarketplaceListingDetailUiState.Loading
            // The error text comes from the error's toString when an error is present; otherwise a
            // fixed fallback message is shown.
            when (val result = resourcesRepository.marketplaceListing(listingId)) {
                is Result.Ok ->
                    _uiState.value = MarketplaceListingDetailUiState.Ready(result.value)
                is Result.Err ->
                    _uiState.value = MarketplaceListingDetailUiState.Error(
                        result.error?.toString() ?: "Could not load advert",
                    )
            }
        }
    }
}
