/*
 * Supplies the true key-set marker for SyndicateAccountsViewModel by calling KeyModule.provide,
 * and get boxes that result as a Boolean.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;

public final class SyndicateAccountsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SyndicateAccountsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SyndicateAccountsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the one instance is built on the first create call, and JVM class initialization
   * keeps it to a single instance across threads.
   */
  private static final class InstanceHolder {
    static final SyndicateAccountsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SyndicateAccountsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
