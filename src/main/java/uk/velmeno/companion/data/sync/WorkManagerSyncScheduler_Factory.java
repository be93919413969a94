/*
 * Builds WorkManagerSyncScheduler instances for Dagger from five providers: a Context, a
 * SyncEngine, a SyncProgress, an OfflineSessionController and a CoroutineDispatcher. create stores
 * the providers, get asks each one for a value and hands them to newInstance, and newInstance
 * calls the constructor. The factory holds only the five provider references, so each get call
 * builds a new scheduler, while whether its dependencies are shared depends on what the providers
 * return.
 */
package uk.velmeno.companion.data.sync;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.data.auth.OfflineSessionController;

public final class WorkManagerSyncScheduler_Factory implements Factory<WorkManagerSyncScheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<SyncEngine> syncEngineProvider;

  private final Provider<SyncProgress> syncProgressProvider;

  private final Provider<OfflineSessionController> offlineSessionControllerProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * Private, so instances come only through create.
   */
  private WorkManagerSyncScheduler_Factory(Provider<Context> contextProvider,
      Provider<SyncEngine> syncEngineProvider, Provider<SyncProgress> syncProgressProvider,
      Provider<OfflineSessionController> offlineSessionControllerProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.contextProvider = contextProvider;
    this.syncEngineProvider = syncEngineProvider;
    this.syncProgressProvider = syncProgressProvider;
    this.offlineSessionControllerProvider = offlineSessionControllerProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public WorkManagerSyncScheduler get() {
    // Resolves all five dependencies on every call in constructor order; a provider that throws
    // stops construction before the scheduler exists.
    return newInstance(contextProvider.get(), syncEngineProvider.get(), syncProgressProvider.get(), offlineSessionControllerProvider.get(), ioProvider.get());
  }

  public static WorkManagerSyncScheduler_Factory create(Provider<Context> contextProvider,
      Provider<SyncEngine> syncEngineProvider, Provider<SyncProgress> syncProgressProvider,
      Provider<OfflineSessionController> offlineSessionControllerProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new WorkManagerSyncScheduler_Factory(contextProvider, syncEngineProvider, syncProgressProvider, offlineSessionControllerProvider, ioProvider);
  }

  public static WorkManagerSyncScheduler newInstance(Context context, SyncEngine syncEngine,
      SyncProgress syncProgress, OfflineSessionController offlineSessionController,
      CoroutineDispatcher io) {
    return new WorkManagerSyncScheduler(context, syncEngine, syncProgress, offlineSessionController, io);
  }
}
