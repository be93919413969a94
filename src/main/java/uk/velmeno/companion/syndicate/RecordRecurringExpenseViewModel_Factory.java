/*
 * Builds RecordRecurringExpenseViewModel instances for Dagger from three providers: a
 * SavedStateHandle, a SyndicateAccountingRepository and a ConnectivityMonitor. create wraps the
 * providers in a new factory. get reads one value from each provider and passes them to
 * newInstance. newInstance calls the view model constructor directly, so code that already holds
 * the three dependencies can build one without providers.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository;

public final class RecordRecurringExpenseViewModel_Factory implements Factory<RecordRecurringExpenseViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SyndicateAccountingRepository> accountingRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  /**
   * Private, so instances come only through create; the providers are stored, not called, so no
   * dependency is resolved until get runs.
   */
  private RecordRecurringExpenseViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.accountingRepositoryProvider = accountingRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  @Override
  public RecordRecurringExpenseViewModel get() {
    // Each call asks every provider again and builds a new view model; the values go in the same
    // order as the constructor parameters.
    return newInstance(savedStateHandleProvider.get(), accountingRepositoryProvider.get(), connectivityMonitorProvider.get());
  }

  public static RecordRecurringExpenseViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    return new RecordRecurringExpenseViewModel_Factory(savedStateHandleProvider, accountingRepositoryProvider, connectivityMonitorProvider);
  }

  public static RecordRecurringExpenseViewModel newInstance(SavedStateHandle savedStateHandle,
      SyndicateAccountingRepository accountingRepository, ConnectivityMonitor connectivityMonitor) {
    return new RecordRecurringExpenseViewModel(savedStateHandle, accountingRepository, connectivityMonitor);
  }
}
