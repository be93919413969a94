/*
 * Sets the theme preferences and push coordinator fields on an already created MainActivity.
 * create keeps the two providers. injectMembers fetches one value from each, theme preferences
 * first, and passes it to a static helper that assigns the field directly.
 */
package uk.velmeno.companion;

import dagger.MembersInjector;
import dagger.internal.Provider;

import uk.velmeno.companion.data.preferences.ThemePreferences;
import uk.velmeno.companion.push.CompanionPushCoordinator;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ThemePreferences> themePreferencesProvider;

  private final Provider<CompanionPushCoordinator> pushCoordinatorProvider;

  private MainActivity_MembersInjector(Provider<ThemePreferences> themePreferencesProvider,
      Provider<CompanionPushCoordinator> pushCoordinatorProvider) {
    this.themePreferencesProvider = themePreferencesProvider;
    this.pushCoordinatorProvider = pushCoordinatorProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // If the first get fails, neither field is assigned. If the second fails, only the push
    // coordinator stays unset.
    injectThemePreferences(instance, themePreferencesProvider.get());
    injectPushCoordinator(instance, pushCoordinatorProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<ThemePreferences> themePreferencesProvider,
      Provider<CompanionPushCoordinator> pushCoordinatorProvider) {
    return new MainActivity_MembersInjector(themePreferencesProvider, pushCoordinatorProvider);
  }

  /**
   * Direct field assignment requires these MainActivity fields to be reachable from this package,
   * so they cannot be private.
   */
  public static void injectThemePreferences(MainActivity instance,
      ThemePreferences themePreferences) {
    instance.themePreferences = themePreferences;
  }

  public static void injectPushCoordinator(MainActivity instance,
      CompanionPushCoordinator pushCoordinator) {
    instance.pushCoordinator = pushCoordinator;
  }
}
