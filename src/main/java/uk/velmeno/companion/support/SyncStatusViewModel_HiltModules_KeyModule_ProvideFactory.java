/*
 * Delegates to SyncStatusViewModel_HiltModules.KeyModule.provide behind a Dagger Factory of
 * Boolean. A single instance is shared, created on demand by a nested holder class.
 */
package uk.velmeno.companion.support;

import dagger.internal.Factory;

public final class SyncStatusViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SyncStatusViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SyncStatusViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Initialised once, on the first create call, by the JVM's thread-safe class initialisation.
     */
    static final SyncStatusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SyncStatusViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
