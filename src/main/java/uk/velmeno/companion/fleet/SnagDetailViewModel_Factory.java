/*
 * Builds SnagDetailViewModel objects from a SavedStateHandle, the fleet repository, the people
 * repository and the archive file store. create wraps the four providers in a factory, because the
 * constructor is private. Each get() resolves them and passes the values to newInstance, which
 * calls the view model's constructor. newInstance can also be called directly with ready objects,
 * skipping the providers.
 */
package uk.velmeno.companion.fleet;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.media.ArchiveFileStore;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.PeopleRepository;

public final class SnagDetailViewModel_Factory implements Factory<SnagDetailViewModel> {
  /**
   * Providers are held unresolved, so nothing is fetched until get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<ArchiveFileStore> archiveFileStoreProvider;

  private SnagDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<ArchiveFileStore> archiveFileStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.archiveFileStoreProvider = archiveFileStoreProvider;
  }

  @Override
  public SnagDetailViewModel get() {
    // Arguments are resolved in constructor order on every call, so each get() returns a new view
    // model, with dependency sharing left to the providers' own scoping.
    return newInstance(savedStateHandleProvider.get(), fleetRepositoryProvider.get(), peopleRepositoryProvider.get(), archiveFileStoreProvider.get());
  }

  public static SnagDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<ArchiveFileStore> archiveFileStoreProvider) {
    return new SnagDetailViewModel_Factory(savedStateHandleProvider, fleetRepositoryProvider, peopleRepositoryProvider, archiveFileStoreProvider);
  }

  public static SnagDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      FleetRepository fleetRepository, PeopleRepository peopleRepository,
      ArchiveFileStore archiveFileStore) {
    return new SnagDetailViewModel(savedStateHandle, fleetRepository, peopleRepository, archiveFileStore);
  }
}
