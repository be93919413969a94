/*
 * Supplies ServiceBulletinsViewModel's key-set entry. provide() forwards to KeyModule.provide(),
 * which always returns true, and get() boxes that value.
 */
package uk.velmeno.companion.fleet;

import dagger.internal.Factory;

public final class ServiceBulletinsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Always returns the one instance built when InstanceHolder is first loaded.
   */
  public static ServiceBulletinsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServiceBulletinsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ServiceBulletinsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServiceBulletinsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
