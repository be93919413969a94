/*
 * Holds the fully qualified class name matching KeyModule's @LazyClassKey.
 */
package uk.velmeno.companion.shell;

public final class SessionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SessionViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.shell.SessionViewModel";
}
