/*
 * Supplies CapturePilotDocumentViewModel objects from six providers: FleetRepository,
 * DocumentArchiveRepository, ConnectivityMonitor, LocalMediaStore, TenantScope and a
 * CoroutineDispatcher. create wraps the providers, get reads each one once per call, and
 * newInstance hands the values to the constructor in that order. Compared with the aircraft
 * capture factory, it takes a DocumentArchiveRepository in second position and has no draft store.
 * No state is kept beyond the provider references, so whether view models share dependencies
 * follows the providers' scoping.
 */
package uk.velmeno.companion.fleet;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.media.LocalMediaStore;
import uk.velmeno.companion.data.repo.DocumentArchiveRepository;
import uk.velmeno.companion.data.repo.FleetRepository;

public final class CapturePilotDocumentViewModel_Factory implements Factory<CapturePilotDocumentViewModel> {
  private final Provider<FleetRepository> fleetRepositoryProvider;

  /**
   * Its value goes in as the second constructor argument, between the fleet repository and the
   * connectivity monitor.
   */
  private final Provider<DocumentArchiveRepository> documentArchiveRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<LocalMediaStore> localMediaStoreProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * Private, so instances come only from create.
   */
  private CapturePilotDocumentViewModel_Factory(Provider<FleetRepository> fleetRepositoryProvider,
      Provider<DocumentArchiveRepository> documentArchiveRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider, Provider<CoroutineDispatcher> ioProvider) {
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.documentArchiveRepositoryProvider = documentArchiveRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.localMediaStoreProvider = localMediaStoreProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public CapturePilotDocumentViewModel get() {
    // Reads all six providers on each call in constructor order; if one throws, no view model is
    // built.
    return newInstance(fleetRepositoryProvider.get(), documentArchiveRepositoryProvider.get(), connectivityMonitorProvider.get(), localMediaStoreProvider.get(), tenantScopeProvider.get(), ioProvider.get());
  }

  public static CapturePilotDocumentViewModel_Factory create(
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<DocumentArchiveRepository> documentArchiveRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider, Provider<CoroutineDispatcher> ioProvider) {
    return new CapturePilotDocumentViewModel_Factory(fleetRepositoryProvider, documentArchiveRepositoryProvider, connectivityMonitorProvider, localMediaStoreProvider, tenantScopeProvider, ioProvider);
  }

  /**
   * Can be called directly with ready dependencies, bypassing the providers; the parameter order
   * matches the constructor.
   */
  public static CapturePilotDocumentViewModel newInstance(FleetRepository fleetRepository,
      DocumentArchiveRepository documentArchiveRepository,
      ConnectivityMonitor connectivityMonitor, LocalMediaStore localMediaStore,
      TenantScope tenantScope, CoroutineDispatcher io) {
    return new CapturePilotDocumentViewModel(fleetRepository, documentArchiveRepository, connectivityMonitor, localMediaStore, tenantScope, io);
  }
}
