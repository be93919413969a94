/*
 * Dagger factory that returns the constant key-set flag for EngineLogBooksViewModel, shared as one
 * lazily created instance.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;

public final class EngineLogBooksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EngineLogBooksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder delays creating the single instance until create() first touches it, relying
    // on Java class initialization.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to KeyModule so the flag always matches the module's declaration.
    return EngineLogBooksViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EngineLogBooksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EngineLogBooksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
