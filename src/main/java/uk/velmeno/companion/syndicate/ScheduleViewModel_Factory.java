/*
 * Builds ScheduleViewModel instances for Dagger from ten providers, one for each constructor
 * dependency. A factory is made only through create, which stores the providers. Each get() then
 * takes one value from every provider, in constructor order, and passes them to newInstance, which
 * calls the view model's constructor. The factory keeps nothing but the provider references, so
 * every get() returns a new view model. Whether its dependencies are shared or fresh depends on
 * how each provider is bound.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.aerodrome.AerodromeCatalog;
import uk.velmeno.companion.data.billing.BillingStore;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.local.dao.AircraftDao;
import uk.velmeno.companion.data.local.dao.ComponentDao;
import uk.velmeno.companion.data.repo.SchedulingRepository;
import uk.velmeno.companion.data.repo.SettingsRepository;
import uk.velmeno.companion.data.sync.SyncScheduler;

/**
 * Implements Dagger's Factory, so the graph gets a ScheduleViewModel by calling get() on this
 * object.
 */
public final class ScheduleViewModel_Factory implements Factory<ScheduleViewModel> {
  /**
   * Each provider field is final and set once in the constructor. The ten fields match the view
   * model's ten constructor parameters in type and order.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SchedulingRepository> schedulingRepositoryProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<BillingStore> billingStoreProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<AircraftDao> aircraftDaoProvider;

  private final Provider<ComponentDao> componentDaoProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  private final Provider<AerodromeCatalog> aerodromeCatalogProvider;

  /**
   * Private, so callers must go through create. It only stores references and asks no provider for
   * a value, so building the factory creates no dependencies.
   */
  private ScheduleViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SchedulingRepository> schedulingRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BillingStore> billingStoreProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AircraftDao> aircraftDaoProvider, Provider<ComponentDao> componentDaoProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<AerodromeCatalog> aerodromeCatalogProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.schedulingRepositoryProvider = schedulingRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.billingStoreProvider = billingStoreProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.aircraftDaoProvider = aircraftDaoProvider;
    this.componentDaoProvider = componentDaoProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.aerodromeCatalogProvider = aerodromeCatalogProvider;
  }

  @Override
  public ScheduleViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in this order, from the
    // saved-state handle to the aerodrome catalog. If any provider throws, the exception
    // propagates and no view model is built.
    return newInstance(savedStateHandleProvider.get(), schedulingRepositoryProvider.get(), syncSchedulerProvider.get(), settingsRepositoryProvider.get(), billingStoreProvider.get(), connectivityMonitorProvider.get(), aircraftDaoProvider.get(), componentDaoProvider.get(), tenantScopeProvider.get(), aerodromeCatalogProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the key factories, which hand out one shared
   * instance.
   */
  public static ScheduleViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SchedulingRepository> schedulingRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BillingStore> billingStoreProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AircraftDao> aircraftDaoProvider, Provider<ComponentDao> componentDaoProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<AerodromeCatalog> aerodromeCatalogProvider) {
    return new ScheduleViewModel_Factory(savedStateHandleProvider, schedulingRepositoryProvider, syncSchedulerProvider, settingsRepositoryProvider, billingStoreProvider, connectivityMonitorProvider, aircraftDaoProvider, componentDaoProvider, tenantScopeProvider, aerodromeCatalogProvider);
  }

  /**
   * Lets a caller that already holds all ten dependencies build a view model without providers.
   * The parameter order must stay in step with the ScheduleViewModel constructor, because get()
   * depends on it.
   */
  public static ScheduleViewModel newInstance(SavedStateHandle savedStateHandle,
      SchedulingRepository schedulingRepository, SyncScheduler syncScheduler,
      SettingsRepository settingsRepository, BillingStore billingStore,
      ConnectivityMonitor connectivityMonitor, AircraftDao aircraftDao, ComponentDao componentDao,
      TenantScope tenantScope, AerodromeCatalog aerodromeCatalog) {
    return new ScheduleViewModel(savedStateHandle, schedulingRepository, syncScheduler, settingsRepository, billingStore, connectivityMonitor, aircraftDao, componentDao, tenantScope, aerodromeCatalog);
  }
}
