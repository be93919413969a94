/*
 * Holds StudentFocusViewModel's fully qualified name, the string form of its lazy class key.
 */
package uk.velmeno.companion.syndicate;

public final class StudentFocusViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.syndicate.StudentFocusViewModel";

  static StudentFocusViewModel keepFieldType;
}
