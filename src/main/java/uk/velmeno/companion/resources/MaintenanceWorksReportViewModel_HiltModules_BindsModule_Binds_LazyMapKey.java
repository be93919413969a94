/*
 * Holds the string map key for the BindsModule entry, which must equal the view model's fully
 * qualified class name.
 */
package uk.velmeno.companion.resources;

public final class MaintenanceWorksReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MaintenanceWorksReportViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.resources.MaintenanceWorksReportViewModel";
}
