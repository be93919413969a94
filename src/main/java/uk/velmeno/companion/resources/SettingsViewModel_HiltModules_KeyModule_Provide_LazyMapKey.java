/*
 * Holds SettingsViewModel's fully qualified name, used as the KeyModule map key.
 */
package uk.velmeno.companion.resources;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.resources.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
