/*
 * Builds EngineerSignOffViewModel objects for Dagger from two providers: an engineer profile store
 * and a tenant scope. get asks each provider for a value and passes both to newInstance, which
 * calls the constructor. The factory holds only these providers and caches no view model.
 */
package uk.velmeno.companion.maintenance;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.maintenance.EngineerProfileStore;

public final class EngineerSignOffViewModel_Factory implements Factory<EngineerSignOffViewModel> {
  private final Provider<EngineerProfileStore> engineerProfileStoreProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  private EngineerSignOffViewModel_Factory(
      Provider<EngineerProfileStore> engineerProfileStoreProvider,
      Provider<TenantScope> tenantScopeProvider) {
    this.engineerProfileStoreProvider = engineerProfileStoreProvider;
    this.tenantScopeProvider = tenantScopeProvider;
  }

  @Override
  public EngineerSignOffViewModel get() {
    // The profile store is resolved before the tenant scope, matching the constructor's parameter
    // order.
    return newInstance(engineerProfileStoreProvider.get(), tenantScopeProvider.get());
  }

  public static EngineerSignOffViewModel_Factory create(
      Provider<EngineerProfileStore> engineerProfileStoreProvider,
      Provider<TenantScope> tenantScopeProvider) {
    return new EngineerSignOffViewModel_Factory(engineerProfileStoreProvider, tenantScopeProvider);
  }

  /**
   * This calls the constructor directly when both dependencies are already available.
   */
  public static EngineerSignOffViewModel newInstance(EngineerProfileStore engineerProfileStore,
      TenantScope tenantScope) {
    return new EngineerSignOffViewModel(engineerProfileStore, tenantScope);
  }
}
