/*
 * Records FleetViewModel's fully qualified name as the string key of its BindsModule entry.
 */
package uk.velmeno.companion.fleet;

public final class FleetViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FleetViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.fleet.FleetViewModel";
}
