/*
 * Records ServiceBulletinsViewModel's fully qualified name as the string key of its BindsModule
 * map entry.
 */
package uk.velmeno.companion.fleet;

public final class ServiceBulletinsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ServiceBulletinsViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.fleet.ServiceBulletinsViewModel";
}
