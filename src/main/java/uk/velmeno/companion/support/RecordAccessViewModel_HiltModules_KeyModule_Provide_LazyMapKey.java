package uk.velmeno.companion.support;

/**
 * Stores the target {@linkplain IntoMap map} key for {@link
 * uk.velmeno.companion.support.RecordAccessViewModel}.
 */
public final class RecordAccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Referencing the class keeps it from being removed or renamed, so it still matches
   * lazyClassKeyName.
   */
  static RecordAccessViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.support.RecordAccessViewModel";
}
