/*
 * Builds RestoreViewModel instances for Dagger from a resources repository provider and a sync
 * scheduler provider. create stores both. Each get call reads them, repository first, and passes
 * the values to newInstance, which calls the constructor in the same order.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.ResourcesRepository;
import uk.velmeno.companion.data.sync.SyncScheduler;

public final class RestoreViewModel_Factory implements Factory<RestoreViewModel> {
  private final Provider<ResourcesRepository> resourcesRepositoryProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private RestoreViewModel_Factory(Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    // Only the providers are kept, so neither dependency is resolved until get runs.
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  @Override
  public RestoreViewModel get() {
    // A new view model is made on every call. If the repository provider throws, the scheduler
    // provider is never read.
    return newInstance(resourcesRepositoryProvider.get(), syncSchedulerProvider.get());
  }

  public static RestoreViewModel_Factory create(
      Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    return new RestoreViewModel_Factory(resourcesRepositoryProvider, syncSchedulerProvider);
  }

  /**
   * Static, so callers that hold both dependencies can build the view model without providers.
   */
  public static RestoreViewModel newInstance(ResourcesRepository resourcesRepository,
      SyncScheduler syncScheduler) {
    return new RestoreViewModel(resourcesRepository, syncScheduler);
  }
}
