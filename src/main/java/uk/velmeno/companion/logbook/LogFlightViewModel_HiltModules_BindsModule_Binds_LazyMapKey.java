package uk.velmeno.companion.logbook;

/**
 * Holds the class name used as the lazy class key of BindsModule.binds.
 */
public final class LogFlightViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal LogFlightViewModel's fully qualified name, or lookups miss.
   */
  public static String lazyClassKeyName =  "uk.velmeno.companion.logbook.LogFlightViewModel";

  @SuppressWarnings("unused")
  static LogFlightViewModel keepFieldType;
}
