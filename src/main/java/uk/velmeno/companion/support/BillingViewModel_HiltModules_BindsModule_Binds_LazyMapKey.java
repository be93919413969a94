package uk.velmeno.companion.support;

/**
 * Stores the target {@linkplain IntoMap map} key for {@link
 * uk.velmeno.companion.support.BillingViewModel}.
 */
public final class BillingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Referencing the class keeps it from being removed or renamed, so it still matches
   * lazyClassKeyName.
   */
  static BillingViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.support.BillingViewModel";
}
