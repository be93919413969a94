/*
 * Builds MarketplaceViewModel instances for Dagger from a single resources repository provider.
 * The provider is read again in each get call and its value is passed to newInstance.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.ResourcesRepository;

public final class MarketplaceViewModel_Factory implements Factory<MarketplaceViewModel> {
  private final Provider<ResourcesRepository> resourcesRepositoryProvider;

  private MarketplaceViewModel_Factory(Provider<ResourcesRepository> resourcesRepositoryProvider) {
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
  }

  @Override
  public MarketplaceViewModel get() {
    // No caching here: each call constructs a separate view model.
    return newInstance(resourcesRepositoryProvider.get());
  }

  public static MarketplaceViewModel_Factory create(
      Provider<ResourcesRepository> resourcesRepositoryProvider) {
    return new MarketplaceViewModel_Factory(resourcesRepositoryProvider);
  }

  /**
   * Static, so code holding a repository can build the view model without a provider.
   */
  public static MarketplaceViewModel newInstance(ResourcesRepository resourcesRepository) {
    return new MarketplaceViewModel(resourcesRepository);
  }
}
