/*
 * Supplies WorkspaceRepository objects to Dagger from four providers: WorkspaceNames, SyncEngine,
 * SyncScheduler and a CoroutineDispatcher. create wraps the providers in a factory, get reads one
 * value from each, and newInstance passes them straight to the constructor. The repository
 * receives the SyncScheduler interface rather than a concrete scheduler, so which implementation
 * it gets depends on how the graph binds that type.
 */
package uk.velmeno.companion.data.workspace;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.data.sync.SyncEngine;
import uk.velmeno.companion.data.sync.SyncScheduler;

public final class WorkspaceRepository_Factory implements Factory<WorkspaceRepository> {
  /**
   * Typed as WorkspaceNames, and its value becomes the repository's first constructor argument.
   */
  private final Provider<WorkspaceNames> storeProvider;

  private final Provider<SyncEngine> engineProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private WorkspaceRepository_Factory(Provider<WorkspaceNames> storeProvider,
      Provider<SyncEngine> engineProvider, Provider<SyncScheduler> syncSchedulerProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.storeProvider = storeProvider;
    this.engineProvider = engineProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public WorkspaceRepository get() {
    return newInstance(storeProvider.get(), engineProvider.get(), syncSchedulerProvider.get(), ioProvider.get());
  }

  public static WorkspaceRepository_Factory create(Provider<WorkspaceNames> storeProvider,
      Provider<SyncEngine> engineProvider, Provider<SyncScheduler> syncSchedulerProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new WorkspaceRepository_Factory(storeProvider, engineProvider, syncSchedulerProvider, ioProvider);
  }

  public static WorkspaceRepository newInstance(WorkspaceNames store, SyncEngine engine,
      SyncScheduler syncScheduler, CoroutineDispatcher io) {
    return new WorkspaceRepository(store, engine, syncScheduler, io);
  }
}
