/*
 * Wraps KeyModule.provide in a Dagger Factory so the key-set entry can be requested as a Boolean;
 * create returns a single lazily built instance.
 */
package uk.velmeno.companion.workspace;

import dagger.internal.Factory;

public final class WorkspaceWebFlowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive boolean from provide is autoboxed to Boolean here, and KeyModule.provide
    // returns true.
    return provide();
  }

  public static WorkspaceWebFlowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkspaceWebFlowViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final WorkspaceWebFlowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkspaceWebFlowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
