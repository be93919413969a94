/*
 * Supplies AircraftFleetPagerViewModel objects from a SavedStateHandle provider and a
 * FleetRepository provider. get reads both providers on every call and passes the results to
 * newInstance, which calls the constructor, so each call yields a new view model bound to whatever
 * SavedStateHandle the provider returns at that moment.
 */
package uk.velmeno.companion.fleet;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.FleetRepository;

public final class AircraftFleetPagerViewModel_Factory implements Factory<AircraftFleetPagerViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private AircraftFleetPagerViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
  }

  @Override
  public AircraftFleetPagerViewModel get() {
    // Reads the SavedStateHandle first, then the repository, matching the constructor's parameter
    // order.
    return newInstance(savedStateHandleProvider.get(), fleetRepositoryProvider.get());
  }

  public static AircraftFleetPagerViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider) {
    return new AircraftFleetPagerViewModel_Factory(savedStateHandleProvider, fleetRepositoryProvider);
  }

  public static AircraftFleetPagerViewModel newInstance(SavedStateHandle savedStateHandle,
      FleetRepository fleetRepository) {
    return new AircraftFleetPagerViewModel(savedStateHandle, fleetRepository);
  }
}
