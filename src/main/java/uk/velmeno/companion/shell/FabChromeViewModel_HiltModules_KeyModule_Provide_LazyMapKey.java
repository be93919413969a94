/*
 * Holds the fully qualified view model class name matching KeyModule's @LazyClassKey.
 */
package uk.velmeno.companion.shell;

public final class FabChromeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FabChromeViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.shell.FabChromeViewModel";
}
