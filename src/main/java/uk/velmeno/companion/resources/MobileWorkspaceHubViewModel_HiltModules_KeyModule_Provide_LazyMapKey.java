/*
 * KeyModule map key; it must match the BindsModule key and the view model's fully qualified name.
 */
package uk.velmeno.companion.resources;

public final class MobileWorkspaceHubViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MobileWorkspaceHubViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.resources.MobileWorkspaceHubViewModel";
}
