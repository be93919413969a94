/*
 * Turns KeyModule.provide into a Dagger Factory that always returns true.
 */
package uk.velmeno.companion.maintenance;

import dagger.internal.Factory;

public final class CaptureSnagViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CaptureSnagViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // All callers share one instance, since the factory has nothing to configure.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CaptureSnagViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created once, when this holder class is first loaded.
   */
  private static final class InstanceHolder {
    static final CaptureSnagViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CaptureSnagViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
