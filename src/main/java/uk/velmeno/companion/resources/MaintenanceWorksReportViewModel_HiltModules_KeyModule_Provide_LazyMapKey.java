/*
 * Same key string as the BindsModule holder, here for the KeyModule entry; both must equal the
 * view model's fully qualified name.
 */
package uk.velmeno.companion.resources;

public final class MaintenanceWorksReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MaintenanceWorksReportViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.resources.MaintenanceWorksReportViewModel";
}
