/*
 * Holds SaleListingsViewModel's fully qualified name, used as the BindsModule map key.
 */
package uk.velmeno.companion.resources;

public final class SaleListingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.resources.SaleListingsViewModel";

  static SaleListingsViewModel keepFieldType;
}
