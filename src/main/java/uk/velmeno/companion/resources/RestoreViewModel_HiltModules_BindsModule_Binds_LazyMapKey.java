/*
 * Holds RestoreViewModel's fully qualified name, used as the BindsModule map key.
 */
package uk.velmeno.companion.resources;

public final class RestoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.resources.RestoreViewModel";

  static RestoreViewModel keepFieldType;
}
