/*
 * Holds CapturePilotDocumentViewModel's fully qualified name as a string, used as its lazy class
 * map key.
 */
package uk.velmeno.companion.fleet;

public final class CapturePilotDocumentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CapturePilotDocumentViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.fleet.CapturePilotDocumentViewModel";
}
