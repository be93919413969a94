/*
 * Wraps KeyModule.provide for AircraftViewModel as a Dagger Factory of Boolean. create hands out a
 * single instance from InstanceHolder, built when that holder class is first loaded, and get
 * returns the boxed true.
 */
package uk.velmeno.companion.fleet;

import dagger.internal.Factory;

public final class AircraftViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AircraftViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AircraftViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AircraftViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AircraftViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
