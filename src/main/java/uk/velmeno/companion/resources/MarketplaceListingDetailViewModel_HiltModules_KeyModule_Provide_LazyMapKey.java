/*
 * Key string for the KeyModule entry. It must stay identical to the BindsModule key and to the
 * view model's fully qualified name.
 */
package uk.velmeno.companion.resources;

public final class MarketplaceListingDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MarketplaceListingDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.resources.MarketplaceListingDetailViewModel";
}
