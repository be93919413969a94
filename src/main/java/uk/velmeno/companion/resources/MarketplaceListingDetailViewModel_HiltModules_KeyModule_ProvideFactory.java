/*
 * Dagger factory for KeyModule's Boolean marker. create always hands back one shared instance, and
 * get boxes the true from KeyModule.provide.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;

public final class MarketplaceListingDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MarketplaceListingDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MarketplaceListingDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the single instance is built on the first create call, and JVM class
   * initialisation guards it.
   */
  private static final class InstanceHolder {
    static final MarketplaceListingDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MarketplaceListingDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
