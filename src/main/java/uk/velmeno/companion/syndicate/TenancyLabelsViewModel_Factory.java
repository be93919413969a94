/*
 * Builds TenancyLabelsViewModel instances for Dagger from a single BillingRepository provider.
 * create stores the provider, and each get resolves it and passes the result to newInstance.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.billing.BillingRepository;

public final class TenancyLabelsViewModel_Factory implements Factory<TenancyLabelsViewModel> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private TenancyLabelsViewModel_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * The provider is asked again on each call, so each call yields a new ViewModel instance.
   */
  @Override
  public TenancyLabelsViewModel get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static TenancyLabelsViewModel_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new TenancyLabelsViewModel_Factory(billingRepositoryProvider);
  }

  public static TenancyLabelsViewModel newInstance(BillingRepository billingRepository) {
    return new TenancyLabelsViewModel(billingRepository);
  }
}
