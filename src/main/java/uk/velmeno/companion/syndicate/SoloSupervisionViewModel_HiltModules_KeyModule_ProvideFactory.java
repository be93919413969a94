/*
 * Supplies SoloSupervisionViewModel's key-set entry as a boxed Boolean. get() delegates through
 * provide() to KeyModule.provide(), which always returns true.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;

public final class SoloSupervisionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SoloSupervisionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SoloSupervisionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class once, on first access, so every create() call returns
   * the same factory.
   */
  private static final class InstanceHolder {
    static final SoloSupervisionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SoloSupervisionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
