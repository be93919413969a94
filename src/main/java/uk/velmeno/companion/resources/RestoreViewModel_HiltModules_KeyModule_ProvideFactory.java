/*
 * A Dagger factory for KeyModule's key-set entry. The holder class creates one shared instance the
 * first time create() is called. Its get() boxes the value from KeyModule.provide(), which is
 * always true.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;

public final class RestoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RestoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RestoreViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RestoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RestoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
