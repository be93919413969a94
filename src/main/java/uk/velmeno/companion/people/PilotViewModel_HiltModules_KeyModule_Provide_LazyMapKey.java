/*
 * Holds the fully qualified PilotViewModel name for KeyModule's lazy key, plus a field of that
 * type.
 */
package uk.velmeno.companion.people;

public final class PilotViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PilotViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.people.PilotViewModel";
}
