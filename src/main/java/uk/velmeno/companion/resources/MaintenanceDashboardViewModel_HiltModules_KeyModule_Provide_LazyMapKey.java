/*
 * Map key naming MaintenanceDashboardViewModel as a string, tied to the class by a typed field.
 */
package uk.velmeno.companion.resources;

public final class MaintenanceDashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.resources.MaintenanceDashboardViewModel";

  static MaintenanceDashboardViewModel keepFieldType;
}
