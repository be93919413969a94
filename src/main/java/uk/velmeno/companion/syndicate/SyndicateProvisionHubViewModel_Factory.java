/*
 * Builds SyndicateProvisionHubViewModel instances for Dagger from a SavedStateHandle provider and
 * a SyndicateAccountingRepository provider. create wraps the providers without resolving them.
 * Each get call resolves both and passes them to newInstance, which invokes the constructor.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.SyndicateAccountingRepository;

public final class SyndicateProvisionHubViewModel_Factory implements Factory<SyndicateProvisionHubViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SyndicateAccountingRepository> accountingRepositoryProvider;

  private SyndicateProvisionHubViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.accountingRepositoryProvider = accountingRepositoryProvider;
  }

  /**
   * Resolves both providers on every call, so each call yields a new ViewModel. The argument order
   * must match the constructor.
   */
  @Override
  public SyndicateProvisionHubViewModel get() {
    return newInstance(savedStateHandleProvider.get(), accountingRepositoryProvider.get());
  }

  public static SyndicateProvisionHubViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider) {
    return new SyndicateProvisionHubViewModel_Factory(savedStateHandleProvider, accountingRepositoryProvider);
  }

  /**
   * Builds the ViewModel directly from values the caller has already obtained.
   */
  public static SyndicateProvisionHubViewModel newInstance(SavedStateHandle savedStateHandle,
      SyndicateAccountingRepository accountingRepository) {
    return new SyndicateProvisionHubViewModel(savedStateHandle, accountingRepository);
  }
}
