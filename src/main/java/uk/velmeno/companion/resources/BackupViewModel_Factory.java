/*
 * Creates BackupViewModel objects from four providers: a people repository, a resources
 * repository, a file export helper and a token store. create only stores the providers. get()
 * resolves all four on each call and forwards them to newInstance, which calls the view model
 * constructor. Nothing here is cached, so two get() calls give two view models that share only
 * what the providers themselves share.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.local.TokenStore;
import uk.velmeno.companion.data.media.FileExportHelper;
import uk.velmeno.companion.data.repo.PeopleRepository;
import uk.velmeno.companion.data.repo.ResourcesRepository;

public final class BackupViewModel_Factory implements Factory<BackupViewModel> {
  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<ResourcesRepository> resourcesRepositoryProvider;

  private final Provider<FileExportHelper> fileExportHelperProvider;

  /**
   * Token store provider, resolved last in get() after the export helper.
   */
  private final Provider<TokenStore> tokenStoreProvider;

  private BackupViewModel_Factory(Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<FileExportHelper> fileExportHelperProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
    this.fileExportHelperProvider = fileExportHelperProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public BackupViewModel get() {
    // Resolves the providers left to right in constructor order. A provider that throws stops
    // construction before any view model exists.
    return newInstance(peopleRepositoryProvider.get(), resourcesRepositoryProvider.get(), fileExportHelperProvider.get(), tokenStoreProvider.get());
  }

  public static BackupViewModel_Factory create(
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<FileExportHelper> fileExportHelperProvider, Provider<TokenStore> tokenStoreProvider) {
    return new BackupViewModel_Factory(peopleRepositoryProvider, resourcesRepositoryProvider, fileExportHelperProvider, tokenStoreProvider);
  }

  /**
   * Static, so callers with ready dependencies can build the view model without wrapping each one
   * in a provider.
   */
  public static BackupViewModel newInstance(PeopleRepository peopleRepository,
      ResourcesRepository resourcesRepository, FileExportHelper fileExportHelper,
      TokenStore tokenStore) {
    return new BackupViewModel(peopleRepository, resourcesRepository, fileExportHelper, tokenStore);
  }
}
