/*
 * Builds ResourcesHubViewModel instances for Dagger from one billing repository provider. The
 * provider is read in each get call and its value is passed to newInstance.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.billing.BillingRepository;

public final class ResourcesHubViewModel_Factory implements Factory<ResourcesHubViewModel> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private ResourcesHubViewModel_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public ResourcesHubViewModel get() {
    // No caching: each call constructs a separate view model.
    return newInstance(billingRepositoryProvider.get());
  }

  public static ResourcesHubViewModel_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new ResourcesHubViewModel_Factory(billingRepositoryProvider);
  }

  /**
   * Static, so code that holds a billing repository can build the view model without a provider.
   */
  public static ResourcesHubViewModel newInstance(BillingRepository billingRepository) {
    return new ResourcesHubViewModel(billingRepository);
  }
}
