/*
 * Stores the view model's qualified class name as a string key.
 */
package uk.velmeno.companion.maintenance;

public final class CaptureSnagViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CaptureSnagViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.maintenance.CaptureSnagViewModel";
}
