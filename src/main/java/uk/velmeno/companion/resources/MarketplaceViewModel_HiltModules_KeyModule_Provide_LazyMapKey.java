/*
 * KeyModule map key; it must equal the BindsModule key and the class name.
 */
package uk.velmeno.companion.resources;

public final class MarketplaceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MarketplaceViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.resources.MarketplaceViewModel";
}
