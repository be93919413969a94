/*
 * Creates CapturePartViewModel objects for Dagger from seven dependency providers. The list
 * matches the maintenance capture factory but leaves out the engineer profile store. create keeps
 * the providers. Each get call pulls one value from every provider and forwards them to
 * newInstance, which calls the constructor directly. No view model or dependency is cached here,
 * so sharing between instances depends only on the scoping of the providers.
 */
package uk.velmeno.companion.maintenance;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.draft.CaptureDraftStore;
import uk.velmeno.companion.data.media.LocalMediaStore;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.MaintenanceRepository;

public final class CapturePartViewModel_Factory implements Factory<CapturePartViewModel> {
  /**
   * This provider is read on every get call, so each view model gets whatever saved state handle
   * it currently yields.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<MaintenanceRepository> maintenanceRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<LocalMediaStore> localMediaStoreProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  /**
   * The draft store is the last parameter in each signature here, and the order must stay aligned
   * across create, the constructor, get and newInstance.
   */
  private final Provider<CaptureDraftStore> captureDraftStoreProvider;

  /**
   * The constructor is private, so factories come only through create. It only assigns fields and
   * calls no provider.
   */
  private CapturePartViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.maintenanceRepositoryProvider = maintenanceRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.localMediaStoreProvider = localMediaStoreProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.captureDraftStoreProvider = captureDraftStoreProvider;
  }

  @Override
  public CapturePartViewModel get() {
    // The providers are called once each, left to right in constructor order, so dependency
    // resolution happens when a view model is requested and not when the factory is made.
    return newInstance(savedStateHandleProvider.get(), fleetRepositoryProvider.get(), maintenanceRepositoryProvider.get(), connectivityMonitorProvider.get(), localMediaStoreProvider.get(), tenantScopeProvider.get(), captureDraftStoreProvider.get());
  }

  /**
   * Each call builds a separate factory over the providers it is given.
   */
  public static CapturePartViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider) {
    return new CapturePartViewModel_Factory(savedStateHandleProvider, fleetRepositoryProvider, maintenanceRepositoryProvider, connectivityMonitorProvider, localMediaStoreProvider, tenantScopeProvider, captureDraftStoreProvider);
  }

  /**
   * The constructor is invoked directly with no provider lookup, for callers that already have the
   * seven dependencies in hand.
   */
  public static CapturePartViewModel newInstance(SavedStateHandle savedStateHandle,
      FleetRepository fleetRepository, MaintenanceRepository maintenanceRepository,
      ConnectivityMonitor connectivityMonitor, LocalMediaStore localMediaStore,
      TenantScope tenantScope, CaptureDraftStore captureDraftStore) {
    return new CapturePartViewModel(savedStateHandle, fleetRepository, maintenanceRepository, connectivityMonitor, localMediaStore, tenantScope, captureDraftStore);
  }
}
