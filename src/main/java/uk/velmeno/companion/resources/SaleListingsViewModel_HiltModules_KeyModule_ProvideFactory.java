/*
 * A Dagger factory for SaleListingsViewModel's key-set entry. One shared instance is created by
 * the holder class on the first create() call. get() boxes KeyModule.provide()'s result, which is
 * always true.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;

public final class SaleListingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SaleListingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SaleListingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SaleListingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SaleListingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
