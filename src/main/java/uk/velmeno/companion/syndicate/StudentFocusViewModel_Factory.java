/*
 * Builds StudentFocusViewModel instances for Dagger from four providers: the training, people and
 * scheduling repositories and the connectivity monitor. create stores the providers in a new
 * factory. get() takes one value from each provider, in that order, and passes them to
 * newInstance, which calls the view model's constructor. Each get() yields a new view model.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.repo.PeopleRepository;
import uk.velmeno.companion.data.repo.SchedulingRepository;
import uk.velmeno.companion.data.repo.TrainingRepository;

public final class StudentFocusViewModel_Factory implements Factory<StudentFocusViewModel> {
  private final Provider<TrainingRepository> trainingRepositoryProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<SchedulingRepository> schedulingRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  /**
   * Private, so create is the only way in. Storing the providers asks none of them for a value.
   */
  private StudentFocusViewModel_Factory(
      Provider<TrainingRepository> trainingRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<SchedulingRepository> schedulingRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.trainingRepositoryProvider = trainingRepositoryProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.schedulingRepositoryProvider = schedulingRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  @Override
  public StudentFocusViewModel get() {
    // Arguments are evaluated left to right, so the training repository is requested first. If any
    // provider throws, the exception propagates and no view model is built.
    return newInstance(trainingRepositoryProvider.get(), peopleRepositoryProvider.get(), schedulingRepositoryProvider.get(), connectivityMonitorProvider.get());
  }

  public static StudentFocusViewModel_Factory create(
      Provider<TrainingRepository> trainingRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<SchedulingRepository> schedulingRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    return new StudentFocusViewModel_Factory(trainingRepositoryProvider, peopleRepositoryProvider, schedulingRepositoryProvider, connectivityMonitorProvider);
  }

  /**
   * Builds a view model directly from existing dependencies. The argument order must stay in step
   * with the StudentFocusViewModel constructor, because get() relies on it.
   */
  public static StudentFocusViewModel newInstance(TrainingRepository trainingRepository,
      PeopleRepository peopleRepository, SchedulingRepository schedulingRepository,
      ConnectivityMonitor connectivityMonitor) {
    return new StudentFocusViewModel(trainingRepository, peopleRepository, schedulingRepository, connectivityMonitor);
  }
}
