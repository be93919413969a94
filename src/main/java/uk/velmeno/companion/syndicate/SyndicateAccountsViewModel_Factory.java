/*
 * Builds SyndicateAccountsViewModel instances for Dagger from six providers: a saved-state handle
 * and the syndicate, people, fleet, logbook and syndicate-accounting repositories. create stores
 * the providers in a new factory. Each get() takes one value from every provider, in that order,
 * and passes them to newInstance, which calls the view model's constructor. No state is kept
 * beyond the provider references, so every get() returns a new view model.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.LogbookRepository;
import uk.velmeno.companion.data.repo.PeopleRepository;
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository;
import uk.velmeno.companion.data.repo.SyndicateRepository;

public final class SyndicateAccountsViewModel_Factory implements Factory<SyndicateAccountsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SyndicateRepository> syndicateRepositoryProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<LogbookRepository> logbookRepositoryProvider;

  /**
   * The field name follows the view model's parameter name rather than the type, so
   * accountingRepositoryProvider supplies the SyndicateAccountingRepository.
   */
  private final Provider<SyndicateAccountingRepository> accountingRepositoryProvider;

  /**
   * Private, so factories come only from create. It stores references and asks no provider for a
   * value.
   */
  private SyndicateAccountsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateRepository> syndicateRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<LogbookRepository> logbookRepositoryProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.syndicateRepositoryProvider = syndicateRepositoryProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.logbookRepositoryProvider = logbookRepositoryProvider;
    this.accountingRepositoryProvider = accountingRepositoryProvider;
  }

  @Override
  public SyndicateAccountsViewModel get() {
    // The six providers are asked left to right, starting with the saved-state handle and ending
    // with the accounting repository. If any of them throws, the exception propagates and no view
    // model is built.
    return newInstance(savedStateHandleProvider.get(), syndicateRepositoryProvider.get(), peopleRepositoryProvider.get(), fleetRepositoryProvider.get(), logbookRepositoryProvider.get(), accountingRepositoryProvider.get());
  }

  /**
   * Returns a new factory on each call, wrapping the given providers unchanged.
   */
  public static SyndicateAccountsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyndicateRepository> syndicateRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<LogbookRepository> logbookRepositoryProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider) {
    return new SyndicateAccountsViewModel_Factory(savedStateHandleProvider, syndicateRepositoryProvider, peopleRepositoryProvider, fleetRepositoryProvider, logbookRepositoryProvider, accountingRepositoryProvider);
  }

  /**
   * Builds a view model from dependencies already in hand. The parameter order must match the
   * SyndicateAccountsViewModel constructor, because get() passes values in this order.
   */
  public static SyndicateAccountsViewModel newInstance(SavedStateHandle savedStateHandle,
      SyndicateRepository syndicateRepository, PeopleRepository peopleRepository,
      FleetRepository fleetRepository, LogbookRepository logbookRepository,
      SyndicateAccountingRepository accountingRepository) {
    return new SyndicateAccountsViewModel(savedStateHandle, syndicateRepository, peopleRepository, fleetRepository, logbookRepository, accountingRepository);
  }
}
