/*
 * String key naming AircraftViewModel for BindsModule's bind entry.
 */
package uk.velmeno.companion.fleet;

public final class AircraftViewModel_HiltModules_BindsModule_Bind_LazyMapKey {

  static AircraftViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.fleet.AircraftViewModel";
}
