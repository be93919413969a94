package uk.velmeno.companion.logbook;

/**
 * Holds the class name used as the lazy class key of BindsModule.binds.
 */
public final class LogbookViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal LogbookViewModel's fully qualified name, or lookups miss.
   */
  public static String lazyClassKeyName =  "uk.velmeno.companion.logbook.LogbookViewModel";

  @SuppressWarnings("unused")
  static LogbookViewModel keepFieldType;
}
