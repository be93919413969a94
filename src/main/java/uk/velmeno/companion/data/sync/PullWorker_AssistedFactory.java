/*
 * Declares the Dagger assisted factory through which WorkManager's Hilt integration builds
 * PullWorker instances.
 */
package uk.velmeno.companion.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface PullWorker_AssistedFactory extends WorkerAssistedFactory<PullWorker> {
}
