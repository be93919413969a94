/*
 * Records DocumentArchiveViewModel's fully qualified name as the string key of its KeyModule map
 * entry.
 */
package uk.velmeno.companion.fleet;

public final class DocumentArchiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DocumentArchiveViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.fleet.DocumentArchiveViewModel";
}
