/*
 * Supplies CaptureAircraftViewModel objects from six providers: FleetRepository,
 * ConnectivityMonitor, LocalMediaStore, TenantScope, CaptureDraftStore and a CoroutineDispatcher.
 * create stores the providers, get reads each one once per call, and newInstance passes the six
 * values to the constructor in that order. The factory keeps no state of its own beyond these
 * references, so whether view models share a repository, store or dispatcher depends on how the
 * providers are scoped.
 */
package uk.velmeno.companion.fleet;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.draft.CaptureDraftStore;
import uk.velmeno.companion.data.media.LocalMediaStore;
import uk.velmeno.companion.data.repo.FleetRepository;

public final class CaptureAircraftViewModel_Factory implements Factory<CaptureAircraftViewModel> {
  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<LocalMediaStore> localMediaStoreProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  private final Provider<CaptureDraftStore> captureDraftStoreProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * Private, so create is the only entry point.
   */
  private CaptureAircraftViewModel_Factory(Provider<FleetRepository> fleetRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider, Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.localMediaStoreProvider = localMediaStoreProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.captureDraftStoreProvider = captureDraftStoreProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public CaptureAircraftViewModel get() {
    // Resolves all six dependencies on each call. A provider that throws aborts construction
    // before the constructor runs, and the argument order here must match newInstance.
    return newInstance(fleetRepositoryProvider.get(), connectivityMonitorProvider.get(), localMediaStoreProvider.get(), tenantScopeProvider.get(), captureDraftStoreProvider.get(), ioProvider.get());
  }

  public static CaptureAircraftViewModel_Factory create(
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new CaptureAircraftViewModel_Factory(fleetRepositoryProvider, connectivityMonitorProvider, localMediaStoreProvider, tenantScopeProvider, captureDraftStoreProvider, ioProvider);
  }

  /**
   * Public and static, so code that already holds the dependencies can build the view model
   * without going through providers.
   */
  public static CaptureAircraftViewModel newInstance(FleetRepository fleetRepository,
      ConnectivityMonitor connectivityMonitor, LocalMediaStore localMediaStore,
      TenantScope tenantScope, CaptureDraftStore captureDraftStore, CoroutineDispatcher io) {
    return new CaptureAircraftViewModel(fleetRepository, connectivityMonitor, localMediaStore, tenantScope, captureDraftStore, io);
  }
}
