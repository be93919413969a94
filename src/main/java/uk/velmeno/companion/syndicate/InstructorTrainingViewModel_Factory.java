/*
 * Builds InstructorTrainingViewModel instances for dependency injection from seven providers
 * covering training, solo supervision, fleet, people, authentication, billing and connectivity,
 * with no SavedStateHandle among them. create() captures the providers, get() resolves all of them
 * and passes the values to newInstance, and newInstance calls the view model constructor.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.billing.BillingRepository;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.PeopleRepository;
import uk.velmeno.companion.data.repo.SoloSupervisionRepository;
import uk.velmeno.companion.data.repo.TrainingRepository;

public final class InstructorTrainingViewModel_Factory implements Factory<InstructorTrainingViewModel> {
  /**
   * The seven provider fields are resolved only inside get(). Storing providers lets each get()
   * build a view model with whatever the providers return at that moment.
   */
  private final Provider<TrainingRepository> trainingRepositoryProvider;

  private final Provider<SoloSupervisionRepository> soloSupervisionRepositoryProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  /**
   * Private, so create() is the only way to obtain a factory.
   */
  private InstructorTrainingViewModel_Factory(
      Provider<TrainingRepository> trainingRepositoryProvider,
      Provider<SoloSupervisionRepository> soloSupervisionRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.trainingRepositoryProvider = trainingRepositoryProvider;
    this.soloSupervisionRepositoryProvider = soloSupervisionRepositoryProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  @Override
  public InstructorTrainingViewModel get() {
    // The argument order must match newInstance, which matches the view model constructor. The
    // seven parameter types are all distinct, so swapping two arguments fails to compile instead
    // of silently passing the wrong dependency.
    return newInstance(trainingRepositoryProvider.get(), soloSupervisionRepositoryProvider.get(), fleetRepositoryProvider.get(), peopleRepositoryProvider.get(), authRepositoryProvider.get(), billingRepositoryProvider.get(), connectivityMonitorProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and only forwards them, so no
   * provider is called here.
   */
  public static InstructorTrainingViewModel_Factory create(
      Provider<TrainingRepository> trainingRepositoryProvider,
      Provider<SoloSupervisionRepository> soloSupervisionRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    return new InstructorTrainingViewModel_Factory(trainingRepositoryProvider, soloSupervisionRepositoryProvider, fleetRepositoryProvider, peopleRepositoryProvider, authRepositoryProvider, billingRepositoryProvider, connectivityMonitorProvider);
  }

  /**
   * Calls the constructor directly with already-resolved dependencies. Any change to the view
   * model's constructor must be mirrored here, in get(), in create() and in the private
   * constructor.
   */
  public static InstructorTrainingViewModel newInstance(TrainingRepository trainingRepository,
      SoloSupervisionRepository soloSupervisionRepository, FleetRepository fleetRepository,
      PeopleRepository peopleRepository, AuthRepository authRepository,
      BillingRepository billingRepository, ConnectivityMonitor connectivityMonitor) {
    return new InstructorTrainingViewModel(trainingRepository, soloSupervisionRepository, fleetRepository, peopleRepository, authRepository, billingRepository, connectivityMonitor);
  }
}
