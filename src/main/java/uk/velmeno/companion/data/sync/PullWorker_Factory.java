/*
 * Builds PullWorker objects by combining the values WorkManager hands over at run time with a
 * SyncEngine taken from an injected provider.
 */
package uk.velmeno.companion.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

public final class PullWorker_Factory {
  private final Provider<SyncEngine> syncEngineProvider;

  private PullWorker_Factory(Provider<SyncEngine> syncEngineProvider) {
    this.syncEngineProvider = syncEngineProvider;
  }

  /**
   * The engine is requested on every call, so whether successive workers share one SyncEngine
   * depends on how SyncEngine is scoped.
   */
  public PullWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, syncEngineProvider.get());
  }

  public static PullWorker_Factory create(Provider<SyncEngine> syncEngineProvider) {
    return new PullWorker_Factory(syncEngineProvider);
  }

  /**
   * Takes an already resolved engine and skips the provider, passing all three values straight to
   * the worker's constructor.
   */
  public static PullWorker newInstance(Context appContext, WorkerParameters params,
      SyncEngine syncEngine) {
    return new PullWorker(appContext, params, syncEngine);
  }
}
