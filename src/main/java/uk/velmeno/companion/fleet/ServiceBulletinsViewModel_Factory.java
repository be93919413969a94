/*
 * Builds ServiceBulletinsViewModel objects from a SavedStateHandle, the service bulletin
 * repository and a connectivity monitor. create wraps the three providers in a factory, because
 * the constructor is private. Each get() resolves them and passes the values to newInstance, which
 * calls the view model's constructor, and newInstance also accepts ready objects directly.
 */
package uk.velmeno.companion.fleet;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.repo.ServiceBulletinRepository;

public final class ServiceBulletinsViewModel_Factory implements Factory<ServiceBulletinsViewModel> {
  /**
   * Providers stay unresolved until get(), so building the factory fetches no dependency.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ServiceBulletinRepository> repositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private ServiceBulletinsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ServiceBulletinRepository> repositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  @Override
  public ServiceBulletinsViewModel get() {
    // Resolves all three providers in constructor order on each call, yielding a new view model
    // every time.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), connectivityMonitorProvider.get());
  }

  public static ServiceBulletinsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ServiceBulletinRepository> repositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    return new ServiceBulletinsViewModel_Factory(savedStateHandleProvider, repositoryProvider, connectivityMonitorProvider);
  }

  public static ServiceBulletinsViewModel newInstance(SavedStateHandle savedStateHandle,
      ServiceBulletinRepository repository, ConnectivityMonitor connectivityMonitor) {
    return new ServiceBulletinsViewModel(savedStateHandle, repository, connectivityMonitor);
  }
}
