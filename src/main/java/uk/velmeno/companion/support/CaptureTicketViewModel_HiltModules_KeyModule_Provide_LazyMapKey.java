package uk.velmeno.companion.support;

/**
 * Stores the target {@linkplain IntoMap map} key for {@link
 * uk.velmeno.companion.support.CaptureTicketViewModel}.
 */
public final class CaptureTicketViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Referencing the class keeps it from being removed or renamed, so it still matches
   * lazyClassKeyName.
   */
  static CaptureTicketViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.support.CaptureTicketViewModel";
}
