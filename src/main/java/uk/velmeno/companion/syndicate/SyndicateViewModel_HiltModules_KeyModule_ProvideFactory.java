/*
 * Supplies the true key-set marker for SyndicateViewModel by calling KeyModule.provide, and get
 * boxes that result as a Boolean.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;

public final class SyndicateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SyndicateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SyndicateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the one instance is built on the first create call, with JVM class
   * initialization guarding it.
   */
  private static final class InstanceHolder {
    static final SyndicateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SyndicateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
