/*
 * Wraps KeyModule.provide for CaptureAircraftViewModel as a Dagger Factory of Boolean. create
 * returns one instance held by InstanceHolder, built when the holder class is first loaded, and
 * get returns the boxed true.
 */
package uk.velmeno.companion.fleet;

import dagger.internal.Factory;

public final class CaptureAircraftViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CaptureAircraftViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CaptureAircraftViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CaptureAircraftViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CaptureAircraftViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
