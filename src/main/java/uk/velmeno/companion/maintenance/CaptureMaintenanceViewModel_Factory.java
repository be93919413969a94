/*
 * Builds CaptureMaintenanceViewModel objects for Dagger from eight dependency providers. create
 * only stores the providers. Each get call then asks every provider for a fresh value and passes
 * the values to newInstance, which calls the view model constructor directly. The factory keeps no
 * instance cache, so whether two view models share a repository or store depends only on how each
 * provider is scoped. newInstance also works without providers, for a caller that already holds
 * all eight dependencies.
 */
package uk.velmeno.companion.maintenance;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.draft.CaptureDraftStore;
import uk.velmeno.companion.data.maintenance.EngineerProfileStore;
import uk.velmeno.companion.data.media.LocalMediaStore;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.MaintenanceRepository;

public final class CaptureMaintenanceViewModel_Factory implements Factory<CaptureMaintenanceViewModel> {
  /**
   * The saved state handle is read anew on each get call, so every view model receives whatever
   * handle this provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<MaintenanceRepository> maintenanceRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<LocalMediaStore> localMediaStoreProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  private final Provider<CaptureDraftStore> captureDraftStoreProvider;

  /**
   * This is the one dependency here that the part and snag factories in this package do not take;
   * it is passed as the view model's last constructor argument.
   */
  private final Provider<EngineerProfileStore> engineerProfileStoreProvider;

  /**
   * The constructor is private so instances come only through create. It stores references and
   * resolves nothing, so no dependency is built until get runs.
   */
  private CaptureMaintenanceViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<EngineerProfileStore> engineerProfileStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.maintenanceRepositoryProvider = maintenanceRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.localMediaStoreProvider = localMediaStoreProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.captureDraftStoreProvider = captureDraftStoreProvider;
    this.engineerProfileStoreProvider = engineerProfileStoreProvider;
  }

  @Override
  public CaptureMaintenanceViewModel get() {
    // The providers are queried left to right in constructor-parameter order, so any work done
    // inside one provider's get finishes before the next provider is asked. The argument order
    // must match newInstance exactly.
    return newInstance(savedStateHandleProvider.get(), fleetRepositoryProvider.get(), maintenanceRepositoryProvider.get(), connectivityMonitorProvider.get(), localMediaStoreProvider.get(), tenantScopeProvider.get(), captureDraftStoreProvider.get(), engineerProfileStoreProvider.get());
  }

  /**
   * Each call returns a new factory around the given providers, with no sharing between calls.
   */
  public static CaptureMaintenanceViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<EngineerProfileStore> engineerProfileStoreProvider) {
    return new CaptureMaintenanceViewModel_Factory(savedStateHandleProvider, fleetRepositoryProvider, maintenanceRepositoryProvider, connectivityMonitorProvider, localMediaStoreProvider, tenantScopeProvider, captureDraftStoreProvider, engineerProfileStoreProvider);
  }

  /**
   * This skips the providers entirely: the arguments go straight to the constructor in the same
   * order, so any null passed here reaches the view model unchanged.
   */
  public static CaptureMaintenanceViewModel newInstance(SavedStateHandle savedStateHandle,
      FleetRepository fleetRepository, MaintenanceRepository maintenanceRepository,
      ConnectivityMonitor connectivityMonitor, LocalMediaStore localMediaStore,
      TenantScope tenantScope, CaptureDraftStore captureDraftStore,
      EngineerProfileStore engineerProfileStore) {
    return new CaptureMaintenanceViewModel(savedStateHandle, fleetRepository, maintenanceRepository, connectivityMonitor, localMediaStore, tenantScope, captureDraftStore, engineerProfileStore);
  }
}
