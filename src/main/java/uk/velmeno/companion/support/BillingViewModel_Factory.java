/*
 * Builds BillingViewModel instances for Dagger: create wraps a BillingRepository provider in a
 * factory, and each get pulls a repository from that provider and hands it to the constructor
 * through newInstance.
 */
package uk.velmeno.companion.support;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.billing.BillingRepository;

public final class BillingViewModel_Factory implements Factory<BillingViewModel> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private BillingViewModel_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public BillingViewModel get() {
    // The repository is fetched on every call, not once when the factory is made, so the provider
    // alone decides whether instances are shared.
    return newInstance(billingRepositoryProvider.get());
  }

  public static BillingViewModel_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new BillingViewModel_Factory(billingRepositoryProvider);
  }

  public static BillingViewModel newInstance(BillingRepository billingRepository) {
    return new BillingViewModel(billingRepository);
  }
}
