/*
 * Dagger factory for KeyModule's Boolean marker. create always returns one shared instance, and
 * get boxes the true from KeyModule.provide.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;

public final class MobileWorkspaceHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MobileWorkspaceHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MobileWorkspaceHubViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the instance until create first runs; JVM class
   * initialisation ensures it happens once.
   */
  private static final class InstanceHolder {
    static final MobileWorkspaceHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MobileWorkspaceHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
