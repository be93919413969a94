/*
 * Supplies FleetViewModel's key-set entry. provide() forwards to KeyModule.provide(), which always
 * returns true, and get() boxes it.
 */
package uk.velmeno.companion.fleet;

import dagger.internal.Factory;

public final class FleetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the single instance built once when InstanceHolder first loads.
   */
  public static FleetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FleetViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FleetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FleetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
