/*
 * Holds SyncHoursViewModel's fully qualified name, used as the KeyModule map key.
 */
package uk.velmeno.companion.resources;

public final class SyncHoursViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.resources.SyncHoursViewModel";

  static SyncHoursViewModel keepFieldType;
}
