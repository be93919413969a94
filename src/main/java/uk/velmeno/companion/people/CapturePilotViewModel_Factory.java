/*
 * Builds CapturePilotViewModel instances for the dependency graph. create stores eight providers,
 * and each get() call pulls one value from every provider, in constructor order, and passes them
 * to newInstance, which calls the view model's constructor. The factory keeps no state besides
 * those providers, so every get() returns a new view model. Whether the dependencies themselves
 * are shared between view models depends only on the providers handed to create.
 */
package uk.velmeno.companion.people;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor;
import uk.velmeno.companion.data.draft.CaptureDraftStore;
import uk.velmeno.companion.data.media.LocalMediaStore;
import uk.velmeno.companion.data.repo.PeopleRepository;

public final class CapturePilotViewModel_Factory implements Factory<CapturePilotViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  private final Provider<CaptureDraftStore> captureDraftStoreProvider;

  private final Provider<LocalMediaStore> localMediaStoreProvider;

  /**
   * Supplies the CoroutineDispatcher that reaches the constructor as its last argument,
   * ioDispatcher.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * Private, so instances come only from create, which forwards the providers unchanged.
   */
  private CapturePilotViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.captureDraftStoreProvider = captureDraftStoreProvider;
    this.localMediaStoreProvider = localMediaStoreProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public CapturePilotViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in this order. If
    // one throws, the later providers are not called and no view model is built.
    return newInstance(savedStateHandleProvider.get(), peopleRepositoryProvider.get(), authRepositoryProvider.get(), connectivityMonitorProvider.get(), tenantScopeProvider.get(), captureDraftStoreProvider.get(), localMediaStoreProvider.get(), ioProvider.get());
  }

  /**
   * No null checks are made here. A null provider is stored as given and fails with a
   * NullPointerException only when get() dereferences it.
   */
  public static CapturePilotViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<TenantScope> tenantScopeProvider,
      Provider<CaptureDraftStore> captureDraftStoreProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new CapturePilotViewModel_Factory(savedStateHandleProvider, peopleRepositoryProvider, authRepositoryProvider, connectivityMonitorProvider, tenantScopeProvider, captureDraftStoreProvider, localMediaStoreProvider, ioProvider);
  }

  /**
   * Lets a caller that already holds all eight objects build the view model without providers.
   * get() also goes through this method, so both paths share one constructor call.
   */
  public static CapturePilotViewModel newInstance(SavedStateHandle savedStateHandle,
      PeopleRepository peopleRepository, AuthRepository authRepository,
      ConnectivityMonitor connectivityMonitor, TenantScope tenantScope,
      CaptureDraftStore captureDraftStore, LocalMediaStore localMediaStore,
      CoroutineDispatcher ioDispatcher) {
    return new CapturePilotViewModel(savedStateHandle, peopleRepository, authRepository, connectivityMonitor, tenantScope, captureDraftStore, localMediaStore, ioDispatcher);
  }
}
