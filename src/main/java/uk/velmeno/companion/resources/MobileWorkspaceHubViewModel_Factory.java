/*
 * Builds MobileWorkspaceHubViewModel instances for Dagger from six providers: auth, workspace,
 * billing, fleet, support and sync progress. create stores the providers and does no other work.
 * Each get call reads all six in a fixed order. newInstance passes the values straight to the view
 * model constructor.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.billing.BillingRepository;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.SupportRepository;
import uk.velmeno.companion.data.sync.SyncProgress;
import uk.velmeno.companion.data.workspace.WorkspaceRepository;

public final class MobileWorkspaceHubViewModel_Factory implements Factory<MobileWorkspaceHubViewModel> {
  /**
   * Each provider is stored rather than its value, so every dependency is resolved per get call
   * according to its own scoping.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<SupportRepository> supportRepositoryProvider;

  private final Provider<SyncProgress> syncProgressProvider;

  /**
   * Private, so instances come only through create; the parameter order here matches create and
   * newInstance.
   */
  private MobileWorkspaceHubViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<SyncProgress> syncProgressProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.supportRepositoryProvider = supportRepositoryProvider;
    this.syncProgressProvider = syncProgressProvider;
  }

  /**
   * Providers are read left to right, auth first and sync progress last. If one throws, those
   * after it are not read and no view model is built. Any change to this order must also be made
   * in newInstance and in the view model constructor.
   */
  @Override
  public MobileWorkspaceHubViewModel get() {
    return newInstance(authRepositoryProvider.get(), workspaceRepositoryProvider.get(), billingRepositoryProvider.get(), fleetRepositoryProvider.get(), supportRepositoryProvider.get(), syncProgressProvider.get());
  }

  public static MobileWorkspaceHubViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<SyncProgress> syncProgressProvider) {
    return new MobileWorkspaceHubViewModel_Factory(authRepositoryProvider, workspaceRepositoryProvider, billingRepositoryProvider, fleetRepositoryProvider, supportRepositoryProvider, syncProgressProvider);
  }

  /**
   * Static, so callers that already hold the six objects can build the view model without any
   * providers.
   */
  public static MobileWorkspaceHubViewModel newInstance(AuthRepository authRepository,
      WorkspaceRepository workspaceRepository, BillingRepository billingRepository,
      FleetRepository fleetRepository, SupportRepository supportRepository,
      SyncProgress syncProgress) {
    return new MobileWorkspaceHubViewModel(authRepository, workspaceRepository, billingRepository, fleetRepository, supportRepository, syncProgress);
  }
}
