/*
 * Implements the PullWorker assisted factory by passing the run-time Context and WorkerParameters
 * to PullWorker_Factory, which adds the injected SyncEngine. Both static methods wrap one new
 * implementation in an InstanceFactory and differ only in which Provider type they return.
 */
package uk.velmeno.companion.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PullWorker_AssistedFactory_Impl implements PullWorker_AssistedFactory {
  private final PullWorker_Factory delegateFactory;

  PullWorker_AssistedFactory_Impl(PullWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PullWorker create(Context appContext, WorkerParameters params) {
    // Yields a new PullWorker on each call, and the delegate fetches its SyncEngine at that moment
    // rather than at construction.
    return delegateFactory.get(appContext, params);
  }

  public static Provider<PullWorker_AssistedFactory> create(PullWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PullWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PullWorker_AssistedFactory> createFactoryProvider(
      PullWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PullWorker_AssistedFactory_Impl(delegateFactory));
  }
}
