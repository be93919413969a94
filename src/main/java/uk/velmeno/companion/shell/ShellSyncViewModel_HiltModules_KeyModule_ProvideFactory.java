/*
 * Exposes KeyModule.provide() as a Factory<Boolean>; create() returns one shared instance, and
 * get() boxes the marker value.
 */
package uk.velmeno.companion.shell;

import dagger.internal.Factory;

public final class ShellSyncViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShellSyncViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShellSyncViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder once, on first access to INSTANCE, so every create() call
   * returns the same object.
   */
  private static final class InstanceHolder {
    static final ShellSyncViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShellSyncViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
