/*
 * String map key for the BindsModule entry; it must equal the view model's fully qualified class
 * name.
 */
package uk.velmeno.companion.resources;

public final class MarketplaceListingDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MarketplaceListingDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.resources.MarketplaceListingDetailViewModel";
}
