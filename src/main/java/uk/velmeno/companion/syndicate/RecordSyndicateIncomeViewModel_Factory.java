/*
 * Builds RecordSyndicateIncomeViewModel instances for Dagger from five providers:
 * SavedStateHandle, SyndicateAccountingRepository, SyndicateRepository, PeopleRepository and
 * ConnectivityMonitor. create stores the providers in a new factory. get reads one value from each
 * provider per call and hands them to newInstance. newInstance calls the view model constructor
 * directly with values that are already resolved.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.repo.PeopleRepository;
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository;
import uk.velmeno.companion.data.repo.SyndicateRepository;

public final class RecordSyndicateIncomeViewModel_Factory implements Factory<RecordSyndicateIncomeViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SyndicateAccountingRepository> accountingRepositoryProvider;

  private final Provider<SyndicateRepository> syndicateRepositoryProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  /**
   * Private, so the only way to get a factory is create; the five providers stay unresolved until
   * get is called.
   */
  private RecordSyndicateIncomeViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider,
      Provider<SyndicateRepository> syndicateRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.accountingRepositoryProvider = accountingRepositoryProvider;
    this.syndicateRepositoryProvider = syndicateRepositoryProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  @Override
  public RecordSyndicateIncomeViewModel get() {
    // The values are passed by position as state handle, accounting repository, syndicate
    // repository, people repository, then connectivity monitor, matching newInstance and the
    // constructor; each call builds a fresh view model.
    return newInstance(savedStateHandleProvider.get(), accountingRepositoryProvider.get(), syndicateRepositoryProvider.get(), peopleRepositoryProvider.get(), connectivityMonitorProvider.get());
  }

  public static RecordSyndicateIncomeViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider,
      Provider<SyndicateRepository> syndicateRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    return new RecordSyndicateIncomeViewModel_Factory(savedStateHandleProvider, accountingRepositoryProvider, syndicateRepositoryProvider, peopleRepositoryProvider, connectivityMonitorProvider);
  }

  /**
   * Takes the five dependencies already resolved, so callers that hold them can build the view
   * model without going through any provider.
   */
  public static RecordSyndicateIncomeViewModel newInstance(SavedStateHandle savedStateHandle,
      SyndicateAccountingRepository accountingRepository,
      SyndicateRepository syndicateRepository, PeopleRepository peopleRepository,
      ConnectivityMonitor connectivityMonitor) {
    return new RecordSyndicateIncomeViewModel(savedStateHandle, accountingRepository, syndicateRepository, peopleRepository, connectivityMonitor);
  }
}
