/*
 * Holds ScheduleViewModel's fully qualified name, the string form that its lazy class key takes.
 */
package uk.velmeno.companion.syndicate;

public final class ScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.syndicate.ScheduleViewModel";

  static ScheduleViewModel keepFieldType;
}
