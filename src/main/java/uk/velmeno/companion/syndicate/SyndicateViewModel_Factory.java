/*
 * Builds SyndicateViewModel instances for Dagger from seven repository providers covering
 * syndicates, people, fleet, logbook, accounting, auth and billing. Unlike the other ViewModel
 * factories in this package, it takes no SavedStateHandle. create stores the providers unresolved.
 * Each get call resolves all seven and passes them to newInstance, which calls the constructor.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.billing.BillingRepository;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.LogbookRepository;
import uk.velmeno.companion.data.repo.PeopleRepository;
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository;
import uk.velmeno.companion.data.repo.SyndicateRepository;

public final class SyndicateViewModel_Factory implements Factory<SyndicateViewModel> {
  /**
   * One provider per constructor parameter, kept in constructor order so the fields line up with
   * get's arguments.
   */
  private final Provider<SyndicateRepository> syndicateRepositoryProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<LogbookRepository> logbookRepositoryProvider;

  private final Provider<SyndicateAccountingRepository> accountingRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  /**
   * Private constructor, so create is the only way to build a factory from outside.
   */
  private SyndicateViewModel_Factory(Provider<SyndicateRepository> syndicateRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<LogbookRepository> logbookRepositoryProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    this.syndicateRepositoryProvider = syndicateRepositoryProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.logbookRepositoryProvider = logbookRepositoryProvider;
    this.accountingRepositoryProvider = accountingRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are asked in field order. If, for
   * example, the fleet provider throws, the logbook, accounting, auth and billing providers are
   * never called and no ViewModel is built.
   */
  @Override
  public SyndicateViewModel get() {
    return newInstance(syndicateRepositoryProvider.get(), peopleRepositoryProvider.get(), fleetRepositoryProvider.get(), logbookRepositoryProvider.get(), accountingRepositoryProvider.get(), authRepositoryProvider.get(), billingRepositoryProvider.get());
  }

  /**
   * Every parameter has a distinct type, so a swapped argument here or in newInstance fails to
   * compile rather than wiring the wrong repository.
   */
  public static SyndicateViewModel_Factory create(
      Provider<SyndicateRepository> syndicateRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<LogbookRepository> logbookRepositoryProvider,
      Provider<SyndicateAccountingRepository> accountingRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new SyndicateViewModel_Factory(syndicateRepositoryProvider, peopleRepositoryProvider, fleetRepositoryProvider, logbookRepositoryProvider, accountingRepositoryProvider, authRepositoryProvider, billingRepositoryProvider);
  }

  /**
   * Builds the ViewModel from seven values the caller already holds. It is used by get and can
   * also be called directly.
   */
  public static SyndicateViewModel newInstance(SyndicateRepository syndicateRepository,
      PeopleRepository peopleRepository, FleetRepository fleetRepository,
      LogbookRepository logbookRepository, SyndicateAccountingRepository accountingRepository,
      AuthRepository authRepository, BillingRepository billingRepository) {
    return new SyndicateViewModel(syndicateRepository, peopleRepository, fleetRepository, logbookRepository, accountingRepository, authRepository, billingRepository);
  }
}
