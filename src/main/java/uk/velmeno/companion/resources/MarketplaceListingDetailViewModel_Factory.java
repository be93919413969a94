/*
 * Builds MarketplaceListingDetailViewModel instances for Dagger from a saved state handle provider
 * and a resources repository provider. Each get call reads both providers. It passes the values to
 * newInstance, which calls the constructor with the saved state first and the repository second.
 */
package uk.velmeno.companion.resources;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.ResourcesRepository;

public final class MarketplaceListingDetailViewModel_Factory implements Factory<MarketplaceListingDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ResourcesRepository> resourcesRepositoryProvider;

  private MarketplaceListingDetailViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ResourcesRepository> resourcesRepositoryProvider) {
    // Only the providers are stored, so nothing is resolved until get runs.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
  }

  @Override
  public MarketplaceListingDetailViewModel get() {
    // A new view model is made on every call; this factory caches no instance.
    return newInstance(savedStateHandleProvider.get(), resourcesRepositoryProvider.get());
  }

  public static MarketplaceListingDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ResourcesRepository> resourcesRepositoryProvider) {
    return new MarketplaceListingDetailViewModel_Factory(savedStateHandleProvider, resourcesRepositoryProvider);
  }

  public static MarketplaceListingDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      ResourcesRepository resourcesRepository) {
    return new MarketplaceListingDetailViewModel(savedStateHandle, resourcesRepository);
  }
}
