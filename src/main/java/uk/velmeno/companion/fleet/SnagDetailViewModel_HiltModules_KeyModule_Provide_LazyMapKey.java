/*
 * Records SnagDetailViewModel's fully qualified name as the string key of its KeyModule map entry.
 */
package uk.velmeno.companion.fleet;

public final class SnagDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SnagDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.fleet.SnagDetailViewModel";
}
