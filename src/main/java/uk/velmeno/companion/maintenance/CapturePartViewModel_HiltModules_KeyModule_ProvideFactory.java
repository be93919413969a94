/*
 * Adapts KeyModule.provide to a Dagger Factory that always yields true.
 */
package uk.velmeno.companion.maintenance;

import dagger.internal.Factory;

public final class CapturePartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CapturePartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // A single shared instance is enough here, because the factory carries no fields.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CapturePartViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays creating INSTANCE until create first touches it.
   */
  private static final class InstanceHolder {
    static final CapturePartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CapturePartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
