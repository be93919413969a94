/*
 * Supplies the Boolean key-set entry for CapturePilotDocumentViewModel. get() boxes whatever
 * CapturePilotDocumentViewModel_HiltModules.KeyModule.provide() returns, and one stateless
 * instance serves every caller.
 */
package uk.velmeno.companion.fleet;

import dagger.internal.Factory;

public final class CapturePilotDocumentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the shared instance, which the JVM builds once, when InstanceHolder is first loaded.
   */
  public static CapturePilotDocumentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CapturePilotDocumentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CapturePilotDocumentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CapturePilotDocumentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
