/*
 * Builds FinanceTasksViewModel instances for dependency injection from a SavedStateHandle provider
 * and a SyndicateAccountingRepository provider. create() stores both, get() resolves them in
 * constructor order and passes the values to newInstance, and newInstance calls the view model
 * constructor.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.SyndicateAccountingRepository;

public final class FinanceTasksViewModel_Factory implements Factory<FinanceTasksViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SyndicateAccountingRepository> accountingRepositoryProvider;

  /**
   * Private, so instances come only from create().
   */
  private FinanceTasksViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.accountingRepositoryProvider = accountingRepositoryProvider;
  }

  @Override
  public FinanceTasksViewModel get() {
    // Both providers are asked again on every call, so each view model gets whatever they return
    // at that time.
    return newInstance(savedStateHandleProvider.get(), accountingRepositoryProvider.get());
  }

  public static FinanceTasksViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider) {
    return new FinanceTasksViewModel_Factory(savedStateHandleProvider, accountingRepositoryProvider);
  }

  public static FinanceTasksViewModel newInstance(SavedStateHandle savedStateHandle,
      SyndicateAccountingRepository accountingRepository) {
    return new FinanceTasksViewModel(savedStateHandle, accountingRepository);
  }
}
