/*
 * Builds InstructorTrainingDebriefViewModel instances for dependency injection from five
 * providers: a SavedStateHandle, the training, fleet and people repositories, and a connectivity
 * monitor. create() captures the providers, get() resolves each one and hands the values to
 * newInstance, and newInstance calls the view model constructor directly.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.PeopleRepository;
import uk.velmeno.companion.data.repo.TrainingRepository;

public final class InstructorTrainingDebriefViewModel_Factory implements Factory<InstructorTrainingDebriefViewModel> {
  /**
   * Each field holds a provider rather than a value, so nothing is resolved until get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TrainingRepository> trainingRepositoryProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  /**
   * Private, so instances come only from create().
   */
  private InstructorTrainingDebriefViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TrainingRepository> trainingRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.trainingRepositoryProvider = trainingRepositoryProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  @Override
  public InstructorTrainingDebriefViewModel get() {
    // Resolves the providers in the same order as the constructor's parameters. Every call to
    // get() asks all five providers again, so whether a repository is shared between view models
    // is decided by the provider's own scope.
    return newInstance(savedStateHandleProvider.get(), trainingRepositoryProvider.get(), fleetRepositoryProvider.get(), peopleRepositoryProvider.get(), connectivityMonitorProvider.get());
  }

  public static InstructorTrainingDebriefViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TrainingRepository> trainingRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    return new InstructorTrainingDebriefViewModel_Factory(savedStateHandleProvider, trainingRepositoryProvider, fleetRepositoryProvider, peopleRepositoryProvider, connectivityMonitorProvider);
  }

  /**
   * Static, so the same construction path serves both get() and any caller that already has the
   * five dependencies. Adding a view model constructor parameter means changing this method,
   * create(), the constructor and get() together.
   */
  public static InstructorTrainingDebriefViewModel newInstance(SavedStateHandle savedStateHandle,
      TrainingRepository trainingRepository, FleetRepository fleetRepository,
      PeopleRepository peopleRepository, ConnectivityMonitor connectivityMonitor) {
    return new InstructorTrainingDebriefViewModel(savedStateHandle, trainingRepository, fleetRepository, peopleRepository, connectivityMonitor);
  }
}
