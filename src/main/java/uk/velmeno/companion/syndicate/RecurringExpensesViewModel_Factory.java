/*
 * Builds RecurringExpensesViewModel instances for Dagger from two providers, a SavedStateHandle
 * and a SyndicateAccountingRepository. create wraps them in a new factory. get resolves both and
 * hands them to newInstance, which calls the constructor directly.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.SyndicateAccountingRepository;

public final class RecurringExpensesViewModel_Factory implements Factory<RecurringExpensesViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SyndicateAccountingRepository> accountingRepositoryProvider;

  /**
   * Private, so factories come only from create; the providers are kept unresolved until get.
   */
  private RecurringExpensesViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.accountingRepositoryProvider = accountingRepositoryProvider;
  }

  @Override
  public RecurringExpensesViewModel get() {
    // Every call asks both providers again and returns a new view model, with the state handle
    // passed first as the constructor expects.
    return newInstance(savedStateHandleProvider.get(), accountingRepositoryProvider.get());
  }

  public static RecurringExpensesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider) {
    return new RecurringExpensesViewModel_Factory(savedStateHandleProvider, accountingRepositoryProvider);
  }

  public static RecurringExpensesViewModel newInstance(SavedStateHandle savedStateHandle,
      SyndicateAccountingRepository accountingRepository) {
    return new RecurringExpensesViewModel(savedStateHandle, accountingRepository);
  }
}
