/*
 * Holds the fully qualified class name matching BindsModule's @LazyClassKey.
 */
package uk.velmeno.companion.shell;

public final class SessionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SessionViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.shell.SessionViewModel";
}
