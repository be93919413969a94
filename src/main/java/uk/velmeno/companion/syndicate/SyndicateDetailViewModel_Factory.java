/*
 * Builds SyndicateDetailViewModel instances for Dagger from three providers: a SavedStateHandle, a
 * SyndicateRepository and a SyndicateAccountingRepository. create only stores the providers. Each
 * get call asks every provider for a value and passes the values to newInstance, which calls the
 * constructor.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.SyndicateAccountingRepository;
import uk.velmeno.companion.data.repo.SyndicateRepository;

public final class SyndicateDetailViewModel_Factory implements Factory<SyndicateDetailViewModel> {
  /**
   * Providers are stored rather than values, so nothing is resolved until get runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SyndicateRepository> syndicateRepositoryProvider;

  private final Provider<SyndicateAccountingRepository> accountingRepositoryProvider;

  private SyndicateDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateRepository> syndicateRepositoryProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.syndicateRepositoryProvider = syndicateRepositoryProvider;
    this.accountingRepositoryProvider = accountingRepositoryProvider;
  }

  /**
   * The providers are asked again on every call, so whether repositories are shared depends on
   * their own bindings. The argument order matches the constructor's.
   */
  @Override
  public SyndicateDetailViewModel get() {
    return newInstance(savedStateHandleProvider.get(), syndicateRepositoryProvider.get(), accountingRepositoryProvider.get());
  }

  public static SyndicateDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateRepository> syndicateRepositoryProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider) {
    return new SyndicateDetailViewModel_Factory(savedStateHandleProvider, syndicateRepositoryProvider, accountingRepositoryProvider);
  }

  /**
   * Builds the ViewModel straight from values the caller already has, with no providers involved.
   */
  public static SyndicateDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      SyndicateRepository syndicateRepository, SyndicateAccountingRepository accountingRepository) {
    return new SyndicateDetailViewModel(savedStateHandle, syndicateRepository, accountingRepository);
  }
}
