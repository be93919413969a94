/*
 * Exposes KeyModule.provide as a Dagger Factory<Boolean>. create hands out one shared instance,
 * and get returns provide's true boxed as a Boolean.
 */
package uk.velmeno.companion.logbook;

import dagger.internal.Factory;

public final class LogbookViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LogbookViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LogbookViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized lazily on the first create call, and JVM class initialization guarantees that a
   * single INSTANCE is built.
   */
  private static final class InstanceHolder {
    static final LogbookViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LogbookViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
