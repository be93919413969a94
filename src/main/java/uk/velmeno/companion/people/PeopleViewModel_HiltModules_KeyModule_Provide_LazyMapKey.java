/*
 * Holds the fully qualified PeopleViewModel name for KeyModule's lazy key, plus a field of that
 * type.
 */
package uk.velmeno.companion.people;

public final class PeopleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PeopleViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.people.PeopleViewModel";
}
