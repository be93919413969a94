/*
 * Holds the fully qualified view model class name matching BindsModule's @LazyClassKey.
 */
package uk.velmeno.companion.shell;

public final class FabChromeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FabChromeViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.shell.FabChromeViewModel";
}
