/*
 * Holds ScheduleViewModel's fully qualified name, the string form of its key-set class key.
 */
package uk.velmeno.companion.syndicate;

public final class ScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.syndicate.ScheduleViewModel";

  static ScheduleViewModel keepFieldType;
}
