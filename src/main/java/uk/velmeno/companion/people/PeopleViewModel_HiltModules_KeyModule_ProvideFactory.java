/*
 * Supplies KeyModule's key-set entry for PeopleViewModel as a Factory<Boolean>. create returns one
 * shared instance from a nested holder class, and get boxes the result of provide, which delegates
 * to KeyModule.provide.
 */
package uk.velmeno.companion.people;

import dagger.internal.Factory;

public final class PeopleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PeopleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PeopleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on first access, so INSTANCE is created when create() is first
   * called.
   */
  private static final class InstanceHolder {
    static final PeopleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PeopleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
