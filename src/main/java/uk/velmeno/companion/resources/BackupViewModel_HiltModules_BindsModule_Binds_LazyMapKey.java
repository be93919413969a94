/*
 * Map key naming BackupViewModel as a string, tied to the class by a typed field.
 */
package uk.velmeno.companion.resources;

public final class BackupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.resources.BackupViewModel";

  static BackupViewModel keepFieldType;
}
