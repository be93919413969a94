/*
 * Holds the class-name string that keys FinanceTasksViewModel's BindsModule map entry, so it must
 * match the real class name.
 */
package uk.velmeno.companion.syndicate;

public final class FinanceTasksViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.syndicate.FinanceTasksViewModel";

  static FinanceTasksViewModel keepFieldType;
}
