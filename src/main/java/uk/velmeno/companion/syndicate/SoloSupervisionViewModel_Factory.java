/*
 * Builds SoloSupervisionViewModel instances for Dagger from three providers: a saved-state handle,
 * the solo-supervision repository and the connectivity monitor. create stores the providers. Each
 * get() reads every provider once, in that order, and passes the values to newInstance, which
 * calls the view model's constructor.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.repo.SoloSupervisionRepository;

public final class SoloSupervisionViewModel_Factory implements Factory<SoloSupervisionViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SoloSupervisionRepository> repositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  /**
   * Private, so create is the only way to get a factory. The constructor stores references and
   * asks no provider for a value.
   */
  private SoloSupervisionViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SoloSupervisionRepository> repositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  @Override
  public SoloSupervisionViewModel get() {
    // A new view model is returned on each call. An exception from any provider propagates before
    // construction.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), connectivityMonitorProvider.get());
  }

  public static SoloSupervisionViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SoloSupervisionRepository> repositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    return new SoloSupervisionViewModel_Factory(savedStateHandleProvider, repositoryProvider, connectivityMonitorProvider);
  }

  /**
   * The parameter order must match SoloSupervisionViewModel's constructor.
   */
  public static SoloSupervisionViewModel newInstance(SavedStateHandle savedStateHandle,
      SoloSupervisionRepository repository, ConnectivityMonitor connectivityMonitor) {
    return new SoloSupervisionViewModel(savedStateHandle, repository, connectivityMonitor);
  }
}
