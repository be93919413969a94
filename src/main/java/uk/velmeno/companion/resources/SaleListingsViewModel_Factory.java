/*
 * Builds SaleListingsViewModel for Dagger from seven providers: sale listings and fleet
 * repositories, token store, local media store, workspace file uploader, tenant scope and an IO
 * dispatcher. create() stores the providers once. Each get() resolves all of them and passes the
 * results to newInstance(), which calls the constructor. Every call therefore returns a new
 * ViewModel, and the factory keeps none.
 */
package uk.velmeno.companion.resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.local.TokenStore;
import uk.velmeno.companion.data.media.LocalMediaStore;
import uk.velmeno.companion.data.media.WorkspaceFileUploader;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.SaleListingsRepository;

public final class SaleListingsViewModel_Factory implements Factory<SaleListingsViewModel> {
  private final Provider<SaleListingsRepository> saleListingsRepositoryProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<LocalMediaStore> localMediaStoreProvider;

  private final Provider<WorkspaceFileUploader> workspaceFileUploaderProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  /**
   * Supplies the coroutine dispatcher that becomes the constructor's last argument, io.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * Private, so instances come only from create(). The providers are stored as given, with no null
   * checks.
   */
  private SaleListingsViewModel_Factory(Provider<SaleListingsRepository> saleListingsRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<WorkspaceFileUploader> workspaceFileUploaderProvider,
      Provider<TenantScope> tenantScopeProvider, Provider<CoroutineDispatcher> ioProvider) {
    this.saleListingsRepositoryProvider = saleListingsRepositoryProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.localMediaStoreProvider = localMediaStoreProvider;
    this.workspaceFileUploaderProvider = workspaceFileUploaderProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public SaleListingsViewModel get() {
    // Every provider's get() runs on each call, in parameter order. Whether a dependency is shared
    // between ViewModels depends on that provider's binding. The argument order must match
    // newInstance's signature.
    return newInstance(saleListingsRepositoryProvider.get(), fleetRepositoryProvider.get(), tokenStoreProvider.get(), localMediaStoreProvider.get(), workspaceFileUploaderProvider.get(), tenantScopeProvider.get(), ioProvider.get());
  }

  /**
   * Allocates a new factory on each call, unlike the key-set factories, which share one instance.
   */
  public static SaleListingsViewModel_Factory create(
      Provider<SaleListingsRepository> saleListingsRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<LocalMediaStore> localMediaStoreProvider,
      Provider<WorkspaceFileUploader> workspaceFileUploaderProvider,
      Provider<TenantScope> tenantScopeProvider, Provider<CoroutineDispatcher> ioProvider) {
    return new SaleListingsViewModel_Factory(saleListingsRepositoryProvider, fleetRepositoryProvider, tokenStoreProvider, localMediaStoreProvider, workspaceFileUploaderProvider, tenantScopeProvider, ioProvider);
  }

  /**
   * The direct construction path that get() goes through. A caller that already holds the
   * dependencies can use it without providers.
   */
  public static SaleListingsViewModel newInstance(SaleListingsRepository saleListingsRepository,
      FleetRepository fleetRepository, TokenStore tokenStore, LocalMediaStore localMediaStore,
      WorkspaceFileUploader workspaceFileUploader, TenantScope tenantScope,
      CoroutineDispatcher io) {
    return new SaleListingsViewModel(saleListingsRepository, fleetRepository, tokenStore, localMediaStore, workspaceFileUploader, tenantScope, io);
  }
}
