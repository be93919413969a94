/*
 * Exposes KeyModule.provide as a Dagger Factory of the constant true, boxed to Boolean by get.
 */
package uk.velmeno.companion.maintenance;

import dagger.internal.Factory;

public final class EngineerSignOffViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EngineerSignOffViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Each call returns the same stateless instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EngineerSignOffViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class loading of this holder creates INSTANCE exactly once.
   */
  private static final class InstanceHolder {
    static final EngineerSignOffViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EngineerSignOffViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
