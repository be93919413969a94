/*
 * Builds FleetViewModel objects from a fleet repository and a scheduling repository. create wraps
 * the two providers in a factory, because the constructor is private. Each get() resolves both and
 * hands them to newInstance, which calls the constructor, and newInstance can also be used
 * directly with ready objects.
 */
package uk.velmeno.companion.fleet;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.SchedulingRepository;

public final class FleetViewModel_Factory implements Factory<FleetViewModel> {
  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<SchedulingRepository> schedulingRepositoryProvider;

  private FleetViewModel_Factory(Provider<FleetRepository> fleetRepositoryProvider,
      Provider<SchedulingRepository> schedulingRepositoryProvider) {
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.schedulingRepositoryProvider = schedulingRepositoryProvider;
  }

  @Override
  public FleetViewModel get() {
    // Resolves both providers on every call, so each get() yields a new view model.
    return newInstance(fleetRepositoryProvider.get(), schedulingRepositoryProvider.get());
  }

  public static FleetViewModel_Factory create(Provider<FleetRepository> fleetRepositoryProvider,
      Provider<SchedulingRepository> schedulingRepositoryProvider) {
    return new FleetViewModel_Factory(fleetRepositoryProvider, schedulingRepositoryProvider);
  }

  public static FleetViewModel newInstance(FleetRepository fleetRepository,
      SchedulingRepository schedulingRepository) {
    return new FleetViewModel(fleetRepository, schedulingRepository);
  }
}
