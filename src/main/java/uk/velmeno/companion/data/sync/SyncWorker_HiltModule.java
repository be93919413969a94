/*
 * Registers the SyncWorker assisted factory in Dagger's map of worker factories under the worker's
 * fully qualified class name.
 */
package uk.velmeno.companion.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SyncWorker_HiltModule {
  /**
   * The key must equal SyncWorker's class name exactly, because WorkManager's Hilt factory finds
   * the entry by that name.
   */
  @Binds
  @IntoMap
  @StringKey("uk.velmeno.companion.data.sync.SyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SyncWorker_AssistedFactory factory);
}
