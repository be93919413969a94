/*
 * Records ServiceBulletinsViewModel's fully qualified name as the string key of its KeyModule map
 * entry.
 */
package uk.velmeno.companion.fleet;

public final class ServiceBulletinsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ServiceBulletinsViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.fleet.ServiceBulletinsViewModel";
}
