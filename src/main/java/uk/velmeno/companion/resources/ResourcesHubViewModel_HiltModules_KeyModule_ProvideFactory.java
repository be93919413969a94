/*
 * Dagger factory for KeyModule's Boolean marker. create returns one shared instance, and get boxes
 * the true from KeyModule.provide.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;

public final class ResourcesHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResourcesHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResourcesHubViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built once, on the first create call, through JVM class initialisation of this holder.
   */
  private static final class InstanceHolder {
    static final ResourcesHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResourcesHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
