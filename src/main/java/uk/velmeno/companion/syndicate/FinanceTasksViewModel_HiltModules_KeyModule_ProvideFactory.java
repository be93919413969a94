/*
 * Dagger factory for KeyModule's entry. create() returns one shared instance, held in a nested
 * class so it is built on first use, and get() boxes KeyModule.provide(), which returns true.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;

public final class FinanceTasksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FinanceTasksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FinanceTasksViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FinanceTasksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FinanceTasksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
