/*
 * KeyModule map key; it must equal the BindsModule key and the class name.
 */
package uk.velmeno.companion.resources;

public final class ResourcesHubViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ResourcesHubViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.resources.ResourcesHubViewModel";
}
