/*
 * Supplies the boolean key-set entry for TenancyLabelsViewModel through Dagger's Factory interface
 * by delegating to the static provide of its KeyModule.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;

public final class TenancyLabelsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TenancyLabelsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on the first create call, and JVM class initialization makes
    // that thread-safe without locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TenancyLabelsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TenancyLabelsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TenancyLabelsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
