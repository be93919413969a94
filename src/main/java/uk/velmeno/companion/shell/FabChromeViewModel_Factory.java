/*
 * Builds FabChromeViewModel instances for the dependency graph: create() wraps a provider of
 * FabPositionPreferences, and each get() pulls a value from that provider and passes it to
 * newInstance(), which calls the constructor, so every get() yields a new view model.
 */
package uk.velmeno.companion.shell;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.preferences.FabPositionPreferences;

public final class FabChromeViewModel_Factory implements Factory<FabChromeViewModel> {
  private final Provider<FabPositionPreferences> fabPositionPreferencesProvider;

  /**
   * Private, so instances come only from create().
   */
  private FabChromeViewModel_Factory(Provider<FabPositionPreferences> fabPositionPreferencesProvider) {
    this.fabPositionPreferencesProvider = fabPositionPreferencesProvider;
  }

  @Override
  public FabChromeViewModel get() {
    return newInstance(fabPositionPreferencesProvider.get());
  }

  public static FabChromeViewModel_Factory create(
      Provider<FabPositionPreferences> fabPositionPreferencesProvider) {
    return new FabChromeViewModel_Factory(fabPositionPreferencesProvider);
  }

  public static FabChromeViewModel newInstance(FabPositionPreferences fabPositionPreferences) {
    return new FabChromeViewModel(fabPositionPreferences);
  }
}
