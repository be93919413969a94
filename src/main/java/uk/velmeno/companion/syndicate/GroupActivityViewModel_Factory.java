/*
 * Builds GroupActivityViewModel instances from a single BillingRepository provider. create()
 * stores the provider, get() resolves it and passes it to newInstance, and newInstance calls the
 * view model constructor.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.billing.BillingRepository;

public final class GroupActivityViewModel_Factory implements Factory<GroupActivityViewModel> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GroupActivityViewModel_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public GroupActivityViewModel get() {
    // The provider is called on every get(), so whether the repository is shared depends on its
    // scope, not on this factory.
    return newInstance(billingRepositoryProvider.get());
  }

  public static GroupActivityViewModel_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GroupActivityViewModel_Factory(billingRepositoryProvider);
  }

  public static GroupActivityViewModel newInstance(BillingRepository billingRepository) {
    return new GroupActivityViewModel(billingRepository);
  }
}
