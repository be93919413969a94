/*
 * Builds SyncStatusViewModel instances for Dagger from two providers, a support repository and a
 * sync progress source. create only stores the providers. get resolves both when a view model is
 * requested and passes them to newInstance, which calls the constructor with the repository first
 * and the progress second.
 */
package uk.velmeno.companion.support;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.SupportRepository;
import uk.velmeno.companion.data.sync.SyncProgress;

public final class SyncStatusViewModel_Factory implements Factory<SyncStatusViewModel> {
  private final Provider<SupportRepository> supportRepositoryProvider;

  private final Provider<SyncProgress> syncProgressProvider;

  private SyncStatusViewModel_Factory(Provider<SupportRepository> supportRepositoryProvider,
      Provider<SyncProgress> syncProgressProvider) {
    this.supportRepositoryProvider = supportRepositoryProvider;
    this.syncProgressProvider = syncProgressProvider;
  }

  @Override
  public SyncStatusViewModel get() {
    // The repository provider is called before the sync-progress provider. If either throws, no
    // view model is built, and the factory keeps nothing from a failed or successful call.
    return newInstance(supportRepositoryProvider.get(), syncProgressProvider.get());
  }

  public static SyncStatusViewModel_Factory create(
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<SyncProgress> syncProgressProvider) {
    // The two providers have different types, so swapping them here fails to compile rather than
    // miswiring the view model.
    return new SyncStatusViewModel_Factory(supportRepositoryProvider, syncProgressProvider);
  }

  public static SyncStatusViewModel newInstance(SupportRepository supportRepository,
      SyncProgress syncProgress) {
    return new SyncStatusViewModel(supportRepository, syncProgress);
  }
}
