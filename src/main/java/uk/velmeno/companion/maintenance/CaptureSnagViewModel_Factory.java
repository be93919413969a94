/*
 * Creates CaptureSnagViewModel objects for Dagger from nine providers, the widest list in this
 * package. It adds a people repository and a coroutine dispatcher to the usual capture
 * dependencies. create stores the providers, and each get call asks every provider for one value
 * and passes them to newInstance in constructor order. The factory caches nothing, so a new view
 * model is built on each get, and how far dependencies are shared depends on each provider's
 * scope.
 */
package uk.velmeno.companion.maintenance;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.draft.CaptureDraftStore;
import uk.velmeno.companion.data.media.LocalMediaStore;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.MaintenanceRepository;
import uk.velmeno.companion.data.repo.PeopleRepository;

public final class CaptureSnagViewModel_Factory implements Factory<CaptureSnagViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  /**
   * The people repository sits third in every signature, between the fleet and maintenance
   * repositories. This order differs from the other capture factories, so copied code must not
   * reorder it.
   */
  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<MaintenanceRepository> maintenanceRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<LocalMediaStore> localMediaStoreProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  private final Provider<CaptureDraftStore> captureDraftStoreProvider;

  /**
   * Supplies the dispatcher that becomes the constructor's final ioDispatcher argument. Like the
   * other providers, it is queried on each get.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * The constructor is private, so factories are made through create. It only copies the nine
   * providers and does not call them.
   */
  private CaptureSnagViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.maintenanceRepositoryProvider = maintenanceRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.localMediaStoreProvider = localMediaStoreProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.captureDraftStoreProvider = captureDraftStoreProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public CaptureSnagViewModel get() {
    // Nine provider calls run left to right, and the results must line up position by position
    // with newInstance, where the dispatcher is last.
    return newInstance(savedStateHandleProvider.get(), fleetRepositoryProvider.get(), peopleRepositoryProvider.get(), maintenanceRepositoryProvider.get(), connectivityMonitorProvider.get(), localMediaStoreProvider.get(), tenantScopeProvider.get(), captureDraftStoreProvider.get(), ioProvider.get());
  }

  /**
   * Returns a new factory for each call, with no reuse of earlier ones.
   */
  public static CaptureSnagViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new CaptureSnagViewModel_Factory(savedStateHandleProvider, fleetRepositoryProvider, peopleRepositoryProvider, maintenanceRepositoryProvider, connectivityMonitorProvider, localMediaStoreProvider, tenantScopeProvider, captureDraftStoreProvider, ioProvider);
  }

  /**
   * The dependencies are passed straight to the constructor. Here the ninth parameter is named
   * ioDispatcher, while the provider field is named ioProvider.
   */
  public static CaptureSnagViewModel newInstance(SavedStateHandle savedStateHandle,
      FleetRepository fleetRepository, PeopleRepository peopleRepository,
      MaintenanceRepository maintenanceRepository, ConnectivityMonitor connectivityMonitor,
      LocalMediaStore localMediaStore, TenantScope tenantScope, CaptureDraftStore captureDraftStore,
      CoroutineDispatcher ioDispatcher) {
    return new CaptureSnagViewModel(savedStateHandle, fleetRepository, peopleRepository, maintenanceRepository, connectivityMonitor, localMediaStore, tenantScope, captureDraftStore, ioDispatcher);
  }
}
