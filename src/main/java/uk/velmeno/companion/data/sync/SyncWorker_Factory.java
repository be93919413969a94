/*
 * Builds SyncWorker objects by combining the values WorkManager supplies at run time with a
 * SyncEngine taken from an injected provider.
 */
package uk.velmeno.companion.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

public final class SyncWorker_Factory {
  private final Provider<SyncEngine> syncEngineProvider;

  private SyncWorker_Factory(Provider<SyncEngine> syncEngineProvider) {
    this.syncEngineProvider = syncEngineProvider;
  }

  public SyncWorker get(Context appContext, WorkerParameters params) {
    // The engine provider is called once per worker, so separate workers get the same SyncEngine
    // only when that binding is scoped.
    return newInstance(appContext, params, syncEngineProvider.get());
  }

  public static SyncWorker_Factory create(Provider<SyncEngine> syncEngineProvider) {
    return new SyncWorker_Factory(syncEngineProvider);
  }

  /**
   * Takes an already resolved engine and skips the provider, passing all three values directly to
   * the worker's constructor.
   */
  public static SyncWorker newInstance(Context appContext, WorkerParameters params,
      SyncEngine syncEngine) {
    return new SyncWorker(appContext, params, syncEngine);
  }
}
