/*
 * Creates SettingsViewModel for Dagger from five providers covering auth, workspace, billing,
 * settings and theme preferences. create() stores the providers. Every get() resolves each one and
 * passes the results to newInstance(), which invokes the constructor, so each call yields a new
 * ViewModel.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.billing.BillingRepository;
import uk.velmeno.companion.data.preferences.ThemePreferences;
import uk.velmeno.companion.data.repo.SettingsRepository;
import uk.velmeno.companion.data.workspace.WorkspaceRepository;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ThemePreferences> themePreferencesProvider;

  /**
   * Only create() calls this constructor. The providers are kept exactly as passed, with no null
   * checks.
   */
  private SettingsViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ThemePreferences> themePreferencesProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.themePreferencesProvider = themePreferencesProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Providers are resolved in constructor-parameter order. All five types differ, so a
    // misordered argument fails to compile rather than passing the wrong dependency.
    return newInstance(authRepositoryProvider.get(), workspaceRepositoryProvider.get(), billingRepositoryProvider.get(), settingsRepositoryProvider.get(), themePreferencesProvider.get());
  }

  /**
   * Returns a new factory on every call; nothing is cached here.
   */
  public static SettingsViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ThemePreferences> themePreferencesProvider) {
    return new SettingsViewModel_Factory(authRepositoryProvider, workspaceRepositoryProvider, billingRepositoryProvider, settingsRepositoryProvider, themePreferencesProvider);
  }

  /**
   * Builds the ViewModel from dependencies that are already resolved. get() goes through this
   * method, so a constructor change means updating this call along with the signatures of
   * create(), the constructor and the fields.
   */
  public static SettingsViewModel newInstance(AuthRepository authRepository,
      WorkspaceRepository workspaceRepository, BillingRepository billingRepository,
      SettingsRepository settingsRepository, ThemePreferences themePreferences) {
    return new SettingsViewModel(authRepository, workspaceRepository, billingRepository, settingsRepository, themePreferences);
  }
}
