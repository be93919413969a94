/*
 * Dagger factory for KeyModule's Boolean marker. create always returns one shared instance, and
 * get boxes the true that KeyModule.provide returns.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;

public final class MaintenanceWorksReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MaintenanceWorksReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MaintenanceWorksReportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the instance until create first runs, and relies on JVM class
   * initialisation to do it once.
   */
  private static final class InstanceHolder {
    static final MaintenanceWorksReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MaintenanceWorksReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
