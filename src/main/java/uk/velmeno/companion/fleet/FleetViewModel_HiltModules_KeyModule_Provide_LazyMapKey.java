/*
 * Records FleetViewModel's fully qualified name as the string key of its KeyModule entry.
 */
package uk.velmeno.companion.fleet;

public final class FleetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FleetViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.fleet.FleetViewModel";
}
