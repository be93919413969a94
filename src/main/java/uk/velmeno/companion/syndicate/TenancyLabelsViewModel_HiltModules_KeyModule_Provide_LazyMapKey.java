package uk.velmeno.companion.syndicate;

/**
 * Holds the lazy class key name of {@link TenancyLabelsViewModel} for the key binding.
 */
public final class TenancyLabelsViewModel_HiltModules_KeyModule_Provide_LazyMapKey  { 
   static TenancyLabelsViewModel keepFieldType = null;

  /**
   * Must match the view model's fully qualified class name exactly, or lookups miss.
   */
  public static String lazyClassKeyName = "uk.velmeno.companion.syndicate.TenancyLabelsViewModel";
}
