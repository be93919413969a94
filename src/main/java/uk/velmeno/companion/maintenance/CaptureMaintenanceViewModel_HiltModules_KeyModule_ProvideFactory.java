/*
 * Exposes KeyModule.provide as a Dagger Factory of the constant true, boxed to Boolean by get.
 */
package uk.velmeno.companion.maintenance;

import dagger.internal.Factory;

public final class CaptureMaintenanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CaptureMaintenanceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns one shared instance, because the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CaptureMaintenanceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class loading creates INSTANCE once, on the first create call.
   */
  private static final class InstanceHolder {
    static final CaptureMaintenanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CaptureMaintenanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
