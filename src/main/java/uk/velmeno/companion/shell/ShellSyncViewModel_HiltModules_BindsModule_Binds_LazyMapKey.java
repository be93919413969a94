/*
 * Holds the fully qualified view model class name matching BindsModule's @LazyClassKey.
 */
package uk.velmeno.companion.shell;

public final class ShellSyncViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ShellSyncViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.shell.ShellSyncViewModel";
}
