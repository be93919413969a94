/*
 * Produces SignInViewModel objects from four dependencies: auth repository, brand repository,
 * connectivity monitor and workspace names. create stores providers for them. Every get call
 * fetches one value from each provider in that order and hands all four to newInstance, which runs
 * the constructor, so each call yields a new view model.
 */
package uk.velmeno.companion.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.brand.BrandRepository;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.workspace.WorkspaceNames;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<WorkspaceNames> workspaceNamesProvider;

  /**
   * The fields hold providers rather than values, so every lookup waits until get is called.
   */
  private SignInViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<WorkspaceNames> workspaceNamesProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.workspaceNamesProvider = workspaceNamesProvider;
  }

  @Override
  public SignInViewModel get() {
    // The arguments must follow the constructor's parameter order. Providers are asked left to
    // right, so if a later one fails, the earlier values have already been fetched and are
    // discarded.
    return newInstance(authRepositoryProvider.get(), brandRepositoryProvider.get(), connectivityMonitorProvider.get(), workspaceNamesProvider.get());
  }

  public static SignInViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<WorkspaceNames> workspaceNamesProvider) {
    return new SignInViewModel_Factory(authRepositoryProvider, brandRepositoryProvider, connectivityMonitorProvider, workspaceNamesProvider);
  }

  /**
   * Lets callers that already hold all four dependencies build a view model without providers.
   */
  public static SignInViewModel newInstance(AuthRepository authRepository,
      BrandRepository brandRepository, ConnectivityMonitor connectivityMonitor,
      WorkspaceNames workspaceNames) {
    return new SignInViewModel(authRepository, brandRepository, connectivityMonitor, workspaceNames);
  }
}
