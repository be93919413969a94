/*
 * Supplies the key-set value for AccountWebFlowViewModel through one shared factory. Both get and
 * provide end in KeyModule.provide, so the result is always true.
 */
package uk.velmeno.companion.auth;

import dagger.internal.Factory;

public final class AccountWebFlowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountWebFlowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountWebFlowViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating the shared factory until create first touches it, and class
   * initialization runs only once.
   */
  private static final class InstanceHolder {
    static final AccountWebFlowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountWebFlowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
