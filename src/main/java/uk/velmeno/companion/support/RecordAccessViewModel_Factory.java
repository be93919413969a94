/*
 * Creates RecordAccessViewModel instances for Dagger. The factory holds a provider for
 * RecordAccessRepository. get asks that provider for a repository each time and hands it to
 * newInstance, which calls the view model's constructor.
 */
package uk.velmeno.companion.support;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.RecordAccessRepository;

public final class RecordAccessViewModel_Factory implements Factory<RecordAccessViewModel> {
  private final Provider<RecordAccessRepository> recordAccessRepositoryProvider;

  private RecordAccessViewModel_Factory(
      Provider<RecordAccessRepository> recordAccessRepositoryProvider) {
    this.recordAccessRepositoryProvider = recordAccessRepositoryProvider;
  }

  @Override
  public RecordAccessViewModel get() {
    // A repository is requested per view model, so any sharing between view models comes from how
    // the provider is bound, not from this factory.
    return newInstance(recordAccessRepositoryProvider.get());
  }

  public static RecordAccessViewModel_Factory create(
      Provider<RecordAccessRepository> recordAccessRepositoryProvider) {
    return new RecordAccessViewModel_Factory(recordAccessRepositoryProvider);
  }

  public static RecordAccessViewModel newInstance(RecordAccessRepository recordAccessRepository) {
    return new RecordAccessViewModel(recordAccessRepository);
  }
}
