/*
 * Builds AuthRepository objects from fourteen providers: token storage, tenant scope, session
 * wiping, token issuing, the API, billing snapshots, sync scheduling, push-token refresh,
 * workspace names, offline access, the offline session and workspace-resume pieces, invalidation
 * coordination and a coroutine dispatcher. create() only captures the providers. Each get() then
 * resolves every provider and hands the results to newInstance(), which calls the AuthRepository
 * constructor. Nothing is cached here, so whether the repository or its dependencies are shared
 * depends on how the providers themselves are bound.
 */
package uk.velmeno.companion.data.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.billing.BillingSnapshots;
import uk.velmeno.companion.data.local.SessionWiper;
import uk.velmeno.companion.data.local.TokenStore;
import uk.velmeno.companion.data.push.PushTokenRefresher;
import uk.velmeno.companion.data.remote.ApiService;
import uk.velmeno.companion.data.sync.SyncScheduler;
import uk.velmeno.companion.data.sync.TokenIssuer;
import uk.velmeno.companion.data.workspace.WorkspaceNames;

/**
 * Implements dagger.internal.Factory so the graph can obtain an AuthRepository through a single
 * get() call.
 */
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  private final Provider<SessionWiper> wiperProvider;

  private final Provider<TokenIssuer> tokenIssuerProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<BillingSnapshots> billingSnapshotsProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<PushTokenRefresher> pushTokenRefresherProvider;

  private final Provider<WorkspaceNames> workspaceNamesProvider;

  private final Provider<OfflineAccess> offlineAccessProvider;

  private final Provider<OfflineSessionController> offlineSessionControllerProvider;

  private final Provider<OfflineWorkspaceResume> offlineWorkspaceResumeProvider;

  private final Provider<SessionInvalidationCoordinator> sessionInvalidationProvider;

  /**
   * Last in every argument list; the dispatcher is passed through unchanged, so which threads run
   * the repository's work is decided where this provider is bound.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * Private so that instances come only from create(); the fields keep the parameter order that
   * get() relies on when it calls newInstance().
   */
  private AuthRepository_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<TenantScope> tenantScopeProvider, Provider<SessionWiper> wiperProvider,
      Provider<TokenIssuer> tokenIssuerProvider, Provider<ApiService> apiProvider,
      Provider<BillingSnapshots> billingSnapshotsProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<PushTokenRefresher> pushTokenRefresherProvider,
      Provider<WorkspaceNames> workspaceNamesProvider,
      Provider<OfflineAccess> offlineAccessProvider,
      Provider<OfflineSessionController> offlineSessionControllerProvider,
      Provider<OfflineWorkspaceResume> offlineWorkspaceResumeProvider,
      Provider<SessionInvalidationCoordinator> sessionInvalidationProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.wiperProvider = wiperProvider;
    this.tokenIssuerProvider = tokenIssuerProvider;
    this.apiProvider = apiProvider;
    this.billingSnapshotsProvider = billingSnapshotsProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.pushTokenRefresherProvider = pushTokenRefresherProvider;
    this.workspaceNamesProvider = workspaceNamesProvider;
    this.offlineAccessProvider = offlineAccessProvider;
    this.offlineSessionControllerProvider = offlineSessionControllerProvider;
    this.offlineWorkspaceResumeProvider = offlineWorkspaceResumeProvider;
    this.sessionInvalidationProvider = sessionInvalidationProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public AuthRepository get() {
    // Resolves all fourteen providers on each request, in the same order as newInstance()'s
    // parameters, and returns a new AuthRepository every time; if any provider throws, the
    // exception propagates and no repository is built.
    return newInstance(tokenStoreProvider.get(), tenantScopeProvider.get(), wiperProvider.get(), tokenIssuerProvider.get(), apiProvider.get(), billingSnapshotsProvider.get(), syncSchedulerProvider.get(), pushTokenRefresherProvider.get(), workspaceNamesProvider.get(), offlineAccessProvider.get(), offlineSessionControllerProvider.get(), offlineWorkspaceResumeProvider.get(), sessionInvalidationProvider.get(), ioProvider.get());
  }

  /**
   * Used when the graph is wired; it only stores the providers, so no dependency is created until
   * get() runs.
   */
  public static AuthRepository_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<TenantScope> tenantScopeProvider, Provider<SessionWiper> wiperProvider,
      Provider<TokenIssuer> tokenIssuerProvider, Provider<ApiService> apiProvider,
      Provider<BillingSnapshots> billingSnapshotsProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<PushTokenRefresher> pushTokenRefresherProvider,
      Provider<WorkspaceNames> workspaceNamesProvider,
      Provider<OfflineAccess> offlineAccessProvider,
      Provider<OfflineSessionController> offlineSessionControllerProvider,
      Provider<OfflineWorkspaceResume> offlineWorkspaceResumeProvider,
      Provider<SessionInvalidationCoordinator> sessionInvalidationProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new AuthRepository_Factory(tokenStoreProvider, tenantScopeProvider, wiperProvider, tokenIssuerProvider, apiProvider, billingSnapshotsProvider, syncSchedulerProvider, pushTokenRefresherProvider, workspaceNamesProvider, offlineAccessProvider, offlineSessionControllerProvider, offlineWorkspaceResumeProvider, sessionInvalidationProvider, ioProvider);
  }

  /**
   * Constructs the repository directly from dependencies that are already resolved, without any
   * providers; the parameter order mirrors the AuthRepository constructor.
   */
  public static AuthRepository newInstance(TokenStore tokenStore, TenantScope tenantScope,
      SessionWiper wiper, TokenIssuer tokenIssuer, ApiService api,
      BillingSnapshots billingSnapshots, SyncScheduler syncScheduler,
      PushTokenRefresher pushTokenRefresher, WorkspaceNames workspaceNames,
      OfflineAccess offlineAccess, OfflineSessionController offlineSessionController,
      OfflineWorkspaceResume offlineWorkspaceResume,
      SessionInvalidationCoordinator sessionInvalidation, CoroutineDispatcher io) {
    // Passes every argument straight through with no checks, so values reach the constructor
    // exactly as given.
    return new AuthRepository(tokenStore, tenantScope, wiper, tokenIssuer, api, billingSnapshots, syncScheduler, pushTokenRefresher, workspaceNames, offlineAccess, offlineSessionController, offlineWorkspaceResume, sessionInvalidation, io);
  }
}
