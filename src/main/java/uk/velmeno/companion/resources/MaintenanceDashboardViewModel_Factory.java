/*
 * Creates MaintenanceDashboardViewModel objects from a SavedStateHandle and a fleet repository.
 * get() resolves both providers on each call and passes them to newInstance, so each call yields a
 * new view model.
 */
package uk.velmeno.companion.resources;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.FleetRepository;

public final class MaintenanceDashboardViewModel_Factory implements Factory<MaintenanceDashboardViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private MaintenanceDashboardViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
  }

  @Override
  public MaintenanceDashboardViewModel get() {
    // The handle is resolved before the repository, matching the constructor's parameter order.
    return newInstance(savedStateHandleProvider.get(), fleetRepositoryProvider.get());
  }

  public static MaintenanceDashboardViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider) {
    return new MaintenanceDashboardViewModel_Factory(savedStateHandleProvider, fleetRepositoryProvider);
  }

  /**
   * Static, so callers holding both dependencies can construct the view model without providers.
   */
  public static MaintenanceDashboardViewModel newInstance(SavedStateHandle savedStateHandle,
      FleetRepository fleetRepository) {
    return new MaintenanceDashboardViewModel(savedStateHandle, fleetRepository);
  }
}
