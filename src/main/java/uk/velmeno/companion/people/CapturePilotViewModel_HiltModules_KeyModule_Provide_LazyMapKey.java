/*
 * Holds the fully qualified CapturePilotViewModel name used as KeyModule's lazy key, plus a field
 * of that type.
 */
package uk.velmeno.companion.people;

public final class CapturePilotViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CapturePilotViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.people.CapturePilotViewModel";
}
