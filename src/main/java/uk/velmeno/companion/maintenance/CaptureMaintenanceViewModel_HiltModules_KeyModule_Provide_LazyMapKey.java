/*
 * Holds the view model's qualified class name as a string map key.
 */
package uk.velmeno.companion.maintenance;

public final class CaptureMaintenanceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CaptureMaintenanceViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.maintenance.CaptureMaintenanceViewModel";
}
