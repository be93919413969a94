/*
 * Builds SessionViewModel instances from ten dependency providers: create() stores the providers,
 * get() asks each one for a value and hands all ten to newInstance(), which calls the
 * SessionViewModel constructor. The factory keeps no state beyond the providers, so each get()
 * builds a new view model, while whether the dependencies themselves are shared depends on how
 * their providers are bound. newInstance() also lets callers build the view model directly from
 * ready values.
 */
package uk.velmeno.companion.shell;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.billing.BillingRepository;
import uk.velmeno.companion.data.billing.UpgradeBannerDismissal;
import uk.velmeno.companion.data.brand.BrandRepository;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.repo.SettingsRepository;
import uk.velmeno.companion.data.repo.SupportRepository;
import uk.velmeno.companion.data.sync.SyncProgress;
import uk.velmeno.companion.data.workspace.WorkspaceRepository;

public final class SessionViewModel_Factory implements Factory<SessionViewModel> {
  /**
   * One provider per constructor parameter, held in constructor order; the saved state handle
   * comes first and the connectivity monitor last.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<UpgradeBannerDismissal> upgradeBannerDismissalProvider;

  private final Provider<SyncProgress> syncProgressProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SupportRepository> supportRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  /**
   * Private, so the only way to obtain a factory is create(); null providers are stored as given
   * and fail with a NullPointerException only when get() calls them.
   */
  private SessionViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<UpgradeBannerDismissal> upgradeBannerDismissalProvider,
      Provider<SyncProgress> syncProgressProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.upgradeBannerDismissalProvider = upgradeBannerDismissalProvider;
    this.syncProgressProvider = syncProgressProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.supportRepositoryProvider = supportRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  /**
   * Called once per requested view model; nothing is cached between calls.
   */
  @Override
  public SessionViewModel get() {
    // Java evaluates arguments left to right, so the providers are called in field order; if one
    // throws, the later ones are not called and no view model is built.
    return newInstance(savedStateHandleProvider.get(), authRepositoryProvider.get(), brandRepositoryProvider.get(), workspaceRepositoryProvider.get(), billingRepositoryProvider.get(), upgradeBannerDismissalProvider.get(), syncProgressProvider.get(), settingsRepositoryProvider.get(), supportRepositoryProvider.get(), connectivityMonitorProvider.get());
  }

  public static SessionViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<UpgradeBannerDismissal> upgradeBannerDismissalProvider,
      Provider<SyncProgress> syncProgressProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    // Passes the providers through unchanged and in the same order as the constructor's
    // parameters.
    return new SessionViewModel_Factory(savedStateHandleProvider, authRepositoryProvider, brandRepositoryProvider, workspaceRepositoryProvider, billingRepositoryProvider, upgradeBannerDismissalProvider, syncProgressProvider, settingsRepositoryProvider, supportRepositoryProvider, connectivityMonitorProvider);
  }

  public static SessionViewModel newInstance(SavedStateHandle savedStateHandle,
      AuthRepository authRepository, BrandRepository brandRepository,
      WorkspaceRepository workspaceRepository, BillingRepository billingRepository,
      UpgradeBannerDismissal upgradeBannerDismissal, SyncProgress syncProgress,
      SettingsRepository settingsRepository, SupportRepository supportRepository,
      ConnectivityMonitor connectivityMonitor) {
    // Arguments are passed positionally in parameter order; changing the order or count of the
    // SessionViewModel constructor's parameters means changing this call, create(), the fields and
    // get() together.
    return new SessionViewModel(savedStateHandle, authRepository, brandRepository, workspaceRepository, billingRepository, upgradeBannerDismissal, syncProgress, settingsRepository, supportRepository, connectivityMonitor);
  }
}
