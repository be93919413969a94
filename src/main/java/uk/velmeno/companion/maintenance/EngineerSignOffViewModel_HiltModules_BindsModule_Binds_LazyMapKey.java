/*
 * Carries the view model's qualified class name as a string map key.
 */
package uk.velmeno.companion.maintenance;

public final class EngineerSignOffViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EngineerSignOffViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.maintenance.EngineerSignOffViewModel";
}
