/*
 * Supplies SchoolAccountsHubViewModel's key-set entry as a boxed Boolean. get() goes through
 * provide() to KeyModule.provide(), so the value is always true.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;

public final class SchoolAccountsHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SchoolAccountsHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SchoolAccountsHubViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class once, on first use, so create() always returns the same
   * factory.
   */
  private static final class InstanceHolder {
    static final SchoolAccountsHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SchoolAccountsHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
