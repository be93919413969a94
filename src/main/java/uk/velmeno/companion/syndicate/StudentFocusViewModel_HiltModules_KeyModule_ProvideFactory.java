/*
 * Supplies StudentFocusViewModel's key-set entry as a boxed Boolean. get() goes through provide()
 * to KeyModule.provide(), so it always returns true.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;

public final class StudentFocusViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentFocusViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentFocusViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class once, on first use, so create() always returns one
   * shared factory.
   */
  private static final class InstanceHolder {
    static final StudentFocusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentFocusViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
