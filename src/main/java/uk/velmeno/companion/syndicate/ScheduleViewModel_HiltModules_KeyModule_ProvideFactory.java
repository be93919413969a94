/*
 * Supplies ScheduleViewModel's key-set entry as a boxed Boolean. get() calls provide(), which
 * forwards to KeyModule.provide() and so always returns true.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;

public final class ScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScheduleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder gives one shared factory. The JVM initializes this nested class once, when create()
   * first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final ScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
