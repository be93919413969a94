/*
 * Builds DocumentArchiveViewModel objects for injection from four dependencies: a
 * SavedStateHandle, the document archive repository, the fleet repository and the archive file
 * store. create wraps four providers in a factory, because the constructor is private. Each get()
 * then resolves them and passes the values to newInstance, which calls the view model's
 * constructor. newInstance can also be called directly with ready objects, skipping the providers.
 */
package uk.velmeno.companion.fleet;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.media.ArchiveFileStore;
import uk.velmeno.companion.data.repo.DocumentArchiveRepository;
import uk.velmeno.companion.data.repo.FleetRepository;

public final class DocumentArchiveViewModel_Factory implements Factory<DocumentArchiveViewModel> {
  /**
   * Providers are kept unresolved, so no dependency is fetched until get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<DocumentArchiveRepository> repositoryProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<ArchiveFileStore> archiveFileStoreProvider;

  private DocumentArchiveViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DocumentArchiveRepository> repositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<ArchiveFileStore> archiveFileStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.archiveFileStoreProvider = archiveFileStoreProvider;
  }

  @Override
  public DocumentArchiveViewModel get() {
    // Arguments are resolved in constructor order on every call, so each get() returns a new view
    // model, while the dependencies are shared or not as their providers decide.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), fleetRepositoryProvider.get(), archiveFileStoreProvider.get());
  }

  public static DocumentArchiveViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DocumentArchiveRepository> repositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<ArchiveFileStore> archiveFileStoreProvider) {
    return new DocumentArchiveViewModel_Factory(savedStateHandleProvider, repositoryProvider, fleetRepositoryProvider, archiveFileStoreProvider);
  }

  public static DocumentArchiveViewModel newInstance(SavedStateHandle savedStateHandle,
      DocumentArchiveRepository repository, FleetRepository fleetRepository,
      ArchiveFileStore archiveFileStore) {
    return new DocumentArchiveViewModel(savedStateHandle, repository, fleetRepository, archiveFileStore);
  }
}
