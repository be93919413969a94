/*
 * Creates SyncHoursViewModel for Dagger from a single ResourcesRepository provider. create() wraps
 * the provider in a new factory. Each get() resolves the provider and constructs a new ViewModel
 * through newInstance(), so no two calls return the same object.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.ResourcesRepository;

public final class SyncHoursViewModel_Factory implements Factory<SyncHoursViewModel> {
  private final Provider<ResourcesRepository> resourcesRepositoryProvider;

  private SyncHoursViewModel_Factory(
      Provider<ResourcesRepository> resourcesRepositoryProvider) {
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
  }

  @Override
  public SyncHoursViewModel get() {
    return newInstance(resourcesRepositoryProvider.get());
  }

  public static SyncHoursViewModel_Factory create(
      Provider<ResourcesRepository> resourcesRepositoryProvider) {
    return new SyncHoursViewModel_Factory(resourcesRepositoryProvider);
  }

  public static SyncHoursViewModel newInstance(ResourcesRepository resourcesRepository) {
    return new SyncHoursViewModel(resourcesRepository);
  }
}
