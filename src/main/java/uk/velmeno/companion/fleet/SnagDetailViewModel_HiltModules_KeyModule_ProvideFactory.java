/*
 * Supplies SnagDetailViewModel's key-set entry. provide() forwards to KeyModule.provide(), which
 * always returns true, and get() boxes it.
 */
package uk.velmeno.companion.fleet;

import dagger.internal.Factory;

public final class SnagDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Always returns the one instance built when InstanceHolder first loads.
   */
  public static SnagDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SnagDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SnagDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SnagDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
