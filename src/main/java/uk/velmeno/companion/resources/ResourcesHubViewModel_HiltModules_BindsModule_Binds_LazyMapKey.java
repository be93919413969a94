/*
 * BindsModule map key; it must match the view model's fully qualified name.
 */
package uk.velmeno.companion.resources;

public final class ResourcesHubViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResourcesHubViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.resources.ResourcesHubViewModel";
}
