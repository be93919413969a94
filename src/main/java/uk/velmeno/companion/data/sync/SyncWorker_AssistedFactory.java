/*
 * Declares the Dagger assisted factory through which WorkManager's Hilt integration builds
 * SyncWorker instances.
 */
package uk.velmeno.companion.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
