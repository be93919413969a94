/*
 * Fills five fields of an already constructed AirframeApp from dependency providers: worker
 * factory, sync scheduler, auth repository, brand store and HTTP client. create stores the
 * providers. Each injectMembers call pulls one value from every provider and hands it to the
 * matching static inject method, which assigns it straight to the field. Because the object exists
 * before injection, these fields stay unset until injectMembers runs, so code that reads them must
 * run after it.
 */
package uk.velmeno.companion;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.brand.BrandStore;
import uk.velmeno.companion.data.sync.SyncScheduler;

public final class AirframeApp_MembersInjector implements MembersInjector<AirframeApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<BrandStore> brandStoreProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Private, so create is the only way to build one. The providers are kept rather than their
   * values, so nothing is fetched until injectMembers runs.
   */
  private AirframeApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<BrandStore> brandStoreProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.brandStoreProvider = brandStoreProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public void injectMembers(AirframeApp instance) {
    // The call order fixes the order in which providers are asked for values. If a provider
    // throws, the fields before it are already assigned and the ones after it stay unset.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectSyncScheduler(instance, syncSchedulerProvider.get());
    injectAuthRepository(instance, authRepositoryProvider.get());
    injectBrandStore(instance, brandStoreProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  public static MembersInjector<AirframeApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<BrandStore> brandStoreProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AirframeApp_MembersInjector(workerFactoryProvider, syncSchedulerProvider, authRepositoryProvider, brandStoreProvider, okHttpClientProvider);
  }

  /**
   * Each static helper assigns one field without going through a provider. The direct assignment
   * needs the AirframeApp fields to be visible in this package, so they cannot be private.
   */
  public static void injectWorkerFactory(AirframeApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectSyncScheduler(AirframeApp instance, SyncScheduler syncScheduler) {
    instance.syncScheduler = syncScheduler;
  }

  public static void injectAuthRepository(AirframeApp instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectBrandStore(AirframeApp instance, BrandStore brandStore) {
    instance.brandStore = brandStore;
  }

  public static void injectOkHttpClient(AirframeApp instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
