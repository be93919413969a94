package uk.velmeno.companion.support;

/**
 * Stores the target {@linkplain IntoMap map} key for {@link
 * uk.velmeno.companion.support.SyncStatusViewModel}.
 */
public final class SyncStatusViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Referencing the class keeps it from being removed or renamed, so it still matches
   * lazyClassKeyName.
   */
  static SyncStatusViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.support.SyncStatusViewModel";
}
