/*
 * Exposes AuthFlowViewModel's key-set entry as a Boolean factory. create returns one shared
 * instance from a lazily loaded holder, and get boxes the true returned by KeyModule.provide.
 */
package uk.velmeno.companion.auth;

import dagger.internal.Factory;

public final class AuthFlowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AuthFlowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AuthFlowViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AuthFlowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthFlowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
