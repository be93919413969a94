/*
 * BindsModule map key; it must match the view model's fully qualified name.
 */
package uk.velmeno.companion.resources;

public final class MarketplaceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MarketplaceViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.resources.MarketplaceViewModel";
}
