/*
 * Builds LogFlightViewModel objects for Dagger by keeping one Provider per constructor dependency
 * and resolving them only when a view model is requested. create packs twelve providers into a
 * factory. Each get() call asks every provider for a value and passes the results to newInstance.
 * newInstance then calls the view model constructor with values already in hand. The factory keeps
 * no state of its own beyond the provider references, and it caches none of the objects it builds.
 */
package uk.velmeno.companion.logbook;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.aerodrome.AerodromeCatalog;
import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.draft.CaptureDraftStore;
import uk.velmeno.companion.data.media.LocalMediaStore;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.LogbookRepository;
import uk.velmeno.companion.data.repo.MaintenanceRepository;
import uk.velmeno.companion.data.repo.PeopleRepository;

/**
 * Every get() yields a fresh LogFlightViewModel, because no instance is cached here. Any sharing
 * of the dependencies depends on how each provider was bound.
 */
public final class LogFlightViewModel_Factory implements Factory<LogFlightViewModel> {
  /**
   * Resolved on each get(), so every view model receives whatever handle this provider returns at
   * that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<LogbookRepository> logbookRepositoryProvider;

  private final Provider<MaintenanceRepository> maintenanceRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<AerodromeCatalog> aerodromeCatalogProvider;

  private final Provider<CaptureDraftStore> captureDraftStoreProvider;

  private final Provider<LocalMediaStore> localMediaStoreProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  /**
   * Supplies the dispatcher passed to the view model's io parameter.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * Private, so create is the only way to obtain this factory.
   */
  private LogFlightViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<LogbookRepository> logbookRepositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AerodromeCatalog> aerodromeCatalogProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<LocalMediaStore> localMediaStoreProvider, Provider<TenantScope> tenantScopeProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    // Only provider references are stored here. No dependency is fetched until get() runs, so
    // building the factory does not touch any repository or store.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.logbookRepositoryProvider = logbookRepositoryProvider;
    this.maintenanceRepositoryProvider = maintenanceRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.aerodromeCatalogProvider = aerodromeCatalogProvider;
    this.captureDraftStoreProvider = captureDraftStoreProvider;
    this.localMediaStoreProvider = localMediaStoreProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public LogFlightViewModel get() {
    // Java evaluates the arguments left to right, so the providers are called in this order, each
    // exactly once per call. If any provider throws, no view model is built and the exception
    // reaches the caller. The argument order must match newInstance's parameter order one for one.
    return newInstance(savedStateHandleProvider.get(), authRepositoryProvider.get(), peopleRepositoryProvider.get(), fleetRepositoryProvider.get(), logbookRepositoryProvider.get(), maintenanceRepositoryProvider.get(), connectivityMonitorProvider.get(), aerodromeCatalogProvider.get(), captureDraftStoreProvider.get(), localMediaStoreProvider.get(), tenantScopeProvider.get(), ioProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor, and hands them over unchanged.
   */
  public static LogFlightViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<LogbookRepository> logbookRepositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AerodromeCatalog> aerodromeCatalogProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider, Provider<CoroutineDispatcher> ioProvider) {
    return new LogFlightViewModel_Factory(savedStateHandleProvider, authRepositoryProvider, peopleRepositoryProvider, fleetRepositoryProvider, logbookRepositoryProvider, maintenanceRepositoryProvider, connectivityMonitorProvider, aerodromeCatalogProvider, captureDraftStoreProvider, localMediaStoreProvider, tenantScopeProvider, ioProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build the view model without going
   * through any provider.
   */
  public static LogFlightViewModel newInstance(SavedStateHandle savedStateHandle,
      AuthRepository authRepository, PeopleRepository peopleRepository,
      FleetRepository fleetRepository, LogbookRepository logbookRepository,
      MaintenanceRepository maintenanceRepository, ConnectivityMonitor connectivityMonitor,
      AerodromeCatalog aerodromeCatalog, CaptureDraftStore captureDraftStore,
      LocalMediaStore localMediaStore, TenantScope tenantScope, CoroutineDispatcher io) {
    // The parameter order mirrors the LogFlightViewModel constructor. Adding a dependency there
    // means adding a parameter here, a parameter in create, a field, a constructor assignment, and
    // a provider call in get().
    return new LogFlightViewModel(savedStateHandle, authRepository, peopleRepository, fleetRepository, logbookRepository, maintenanceRepository, connectivityMonitor, aerodromeCatalog, captureDraftStore, localMediaStore, tenantScope, io);
  }
}
