/*
 * Builds SchoolAccountsHubViewModel instances for Dagger from four repository providers. create
 * stores the providers in a new factory. get() takes one value from each provider, in the order
 * ledger, fleet, syndicate and billing, and passes them to newInstance, which calls the view
 * model's constructor. Each get() returns a new view model and keeps no state beyond the
 * providers.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.billing.BillingRepository;
import uk.velmeno.companion.data.repo.BusinessLedgerRepository;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.SyndicateRepository;

public final class SchoolAccountsHubViewModel_Factory implements Factory<SchoolAccountsHubViewModel> {
  private final Provider<BusinessLedgerRepository> businessLedgerRepositoryProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<SyndicateRepository> syndicateRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  /**
   * Private, so factories come only from create. Storing the providers asks none of them for a
   * value.
   */
  private SchoolAccountsHubViewModel_Factory(
      Provider<BusinessLedgerRepository> businessLedgerRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<SyndicateRepository> syndicateRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    this.businessLedgerRepositoryProvider = businessLedgerRepositoryProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.syndicateRepositoryProvider = syndicateRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public SchoolAccountsHubViewModel get() {
    // If any provider throws, the exception propagates and no view model is built.
    return newInstance(businessLedgerRepositoryProvider.get(), fleetRepositoryProvider.get(), syndicateRepositoryProvider.get(), billingRepositoryProvider.get());
  }

  public static SchoolAccountsHubViewModel_Factory create(
      Provider<BusinessLedgerRepository> businessLedgerRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<SyndicateRepository> syndicateRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new SchoolAccountsHubViewModel_Factory(businessLedgerRepositoryProvider, fleetRepositoryProvider, syndicateRepositoryProvider, billingRepositoryProvider);
  }

  /**
   * Builds a view model from dependencies already in hand. The argument order must match the
   * SchoolAccountsHubViewModel constructor, because get() passes values in that order.
   */
  public static SchoolAccountsHubViewModel newInstance(
      BusinessLedgerRepository businessLedgerRepository, FleetRepository fleetRepository,
      SyndicateRepository syndicateRepository, BillingRepository billingRepository) {
    return new SchoolAccountsHubViewModel(businessLedgerRepository, fleetRepository, syndicateRepository, billingRepository);
  }
}
