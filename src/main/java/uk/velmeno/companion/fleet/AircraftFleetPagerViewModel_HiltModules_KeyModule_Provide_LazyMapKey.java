/*
 * The same string key as the BindsModule version, here for KeyModule's provide entry naming
 * AircraftFleetPagerViewModel.
 */
package uk.velmeno.companion.fleet;

public final class AircraftFleetPagerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  static AircraftFleetPagerViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.fleet.AircraftFleetPagerViewModel";
}
