/*
 * Supplies the boolean entry for the view model's key-set binding. create returns one shared
 * instance kept in a lazily loaded holder class, and get and provide both forward to
 * KeyModule.provide, which always returns true.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;

public final class RecordSyndicateExpenseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordSyndicateExpenseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordSyndicateExpenseViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RecordSyndicateExpenseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordSyndicateExpenseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
