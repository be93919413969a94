/*
 * Supplies CaptureTicketViewModel instances to Dagger from six providers: a support repository, a
 * connectivity monitor, a local media store, a tenant scope, a capture draft store and a coroutine
 * dispatcher. create stores the providers without calling them. get resolves all six at the moment
 * a view model is needed. newInstance passes them to the constructor in one fixed order.
 */
package uk.velmeno.companion.support;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.draft.CaptureDraftStore;
import uk.velmeno.companion.data.media.LocalMediaStore;
import uk.velmeno.companion.data.repo.SupportRepository;

public final class CaptureTicketViewModel_Factory implements Factory<CaptureTicketViewModel> {
  private final Provider<SupportRepository> supportRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<LocalMediaStore> localMediaStoreProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  private final Provider<CaptureDraftStore> captureDraftStoreProvider;

  /**
   * Supplies the CoroutineDispatcher passed as the constructor's io argument.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * Private, so instances are made only through create.
   */
  private CaptureTicketViewModel_Factory(Provider<SupportRepository> supportRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.supportRepositoryProvider = supportRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.localMediaStoreProvider = localMediaStoreProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.captureDraftStoreProvider = captureDraftStoreProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public CaptureTicketViewModel get() {
    // The providers are called left to right on every build. If one throws, the constructor never
    // runs and the later providers are not reached. The factory keeps no view model or dependency
    // between calls.
    return newInstance(supportRepositoryProvider.get(), connectivityMonitorProvider.get(), localMediaStoreProvider.get(), tenantScopeProvider.get(), captureDraftStoreProvider.get(), ioProvider.get());
  }

  public static CaptureTicketViewModel_Factory create(
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    // The six providers all have different types, so the compiler rejects a reordered argument
    // list instead of silently wiring the wrong dependency.
    return new CaptureTicketViewModel_Factory(supportRepositoryProvider, connectivityMonitorProvider, localMediaStoreProvider, tenantScopeProvider, captureDraftStoreProvider, ioProvider);
  }

  public static CaptureTicketViewModel newInstance(SupportRepository supportRepository,
      ConnectivityMonitor connectivityMonitor, LocalMediaStore localMediaStore,
      TenantScope tenantScope, CaptureDraftStore captureDraftStore, CoroutineDispatcher io) {
    // Static and provider-free, so it can build the view model from explicit dependencies without
    // a Dagger graph.
    return new CaptureTicketViewModel(supportRepository, connectivityMonitor, localMediaStore, tenantScope, captureDraftStore, io);
  }
}
