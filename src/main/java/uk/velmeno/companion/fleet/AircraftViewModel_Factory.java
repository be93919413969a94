/*
 * Builds AircraftViewModel objects that need a caller-supplied airframe id alongside three
 * repositories. It does not implement Factory because get takes that id as an argument. The three
 * repository providers are read afresh on every call, and their values go with the id to
 * newInstance, which calls the constructor. AircraftViewModel_Factory_Impl wraps this class and
 * routes AircraftViewModel.Factory.create to get.
 */
package uk.velmeno.companion.fleet;

import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.PeopleRepository;
import uk.velmeno.companion.data.repo.SchedulingRepository;

public final class AircraftViewModel_Factory {
  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<SchedulingRepository> schedulingRepositoryProvider;

  private AircraftViewModel_Factory(Provider<FleetRepository> fleetRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<SchedulingRepository> schedulingRepositoryProvider) {
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.schedulingRepositoryProvider = schedulingRepositoryProvider;
  }

  /**
   * The id passes through unchanged and unchecked, so an empty or null id reaches the view model
   * as given.
   */
  public AircraftViewModel get(String airframeId) {
    return newInstance(airframeId, fleetRepositoryProvider.get(), peopleRepositoryProvider.get(), schedulingRepositoryProvider.get());
  }

  public static AircraftViewModel_Factory create(Provider<FleetRepository> fleetRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<SchedulingRepository> schedulingRepositoryProvider) {
    return new AircraftViewModel_Factory(fleetRepositoryProvider, peopleRepositoryProvider, schedulingRepositoryProvider);
  }

  public static AircraftViewModel newInstance(String airframeId, FleetRepository fleetRepository,
      PeopleRepository peopleRepository, SchedulingRepository schedulingRepository) {
    return new AircraftViewModel(airframeId, fleetRepository, peopleRepository, schedulingRepository);
  }
}
