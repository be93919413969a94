/*
 * BindsModule map key; it must equal the view model's fully qualified class name.
 */
package uk.velmeno.companion.resources;

public final class MobileWorkspaceHubViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MobileWorkspaceHubViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.resources.MobileWorkspaceHubViewModel";
}
