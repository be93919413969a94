/*
 * Builds MaintenanceWorksReportViewModel instances for Dagger from four dependency providers.
 * create stores the providers once. Each get call then reads every provider and passes the values,
 * in constructor order, to newInstance, which calls the view model constructor directly.
 */
package uk.velmeno.companion.resources;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.media.FileExportHelper;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.ResourcesRepository;

public final class MaintenanceWorksReportViewModel_Factory implements Factory<MaintenanceWorksReportViewModel> {
  /**
   * Providers are kept rather than their values, so each get call asks them again. Whether that
   * gives a fresh or a shared object depends on how each binding is scoped.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<ResourcesRepository> resourcesRepositoryProvider;

  private final Provider<FileExportHelper> fileExportHelperProvider;

  /**
   * Private, so instances come only through create.
   */
  private MaintenanceWorksReportViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<FileExportHelper> fileExportHelperProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
    this.fileExportHelperProvider = fileExportHelperProvider;
  }

  /**
   * Argument order must match newInstance and the constructor: saved state, fleet repository,
   * resources repository, then export helper. If a provider throws, the exception propagates and
   * no view model is built.
   */
  @Override
  public MaintenanceWorksReportViewModel get() {
    return newInstance(savedStateHandleProvider.get(), fleetRepositoryProvider.get(), resourcesRepositoryProvider.get(), fileExportHelperProvider.get());
  }

  public static MaintenanceWorksReportViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<FileExportHelper> fileExportHelperProvider) {
    return new MaintenanceWorksReportViewModel_Factory(savedStateHandleProvider, fleetRepositoryProvider, resourcesRepositoryProvider, fileExportHelperProvider);
  }

  /**
   * Static, so callers that already hold the four dependencies can build the view model without
   * providers.
   */
  public static MaintenanceWorksReportViewModel newInstance(SavedStateHandle savedStateHandle,
      FleetRepository fleetRepository, ResourcesRepository resourcesRepository,
      FileExportHelper fileExportHelper) {
    return new MaintenanceWorksReportViewModel(savedStateHandle, fleetRepository, resourcesRepository, fileExportHelper);
  }
}
