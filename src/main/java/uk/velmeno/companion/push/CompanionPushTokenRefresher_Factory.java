/*
 * Creates CompanionPushTokenRefresher objects from three providers: an Android Context, the push
 * coordinator and a coroutine dispatcher. get() resolves each provider in constructor order and
 * hands the results to newInstance, so every call yields a fresh refresher.
 */
package uk.velmeno.companion.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CompanionPushTokenRefresher_Factory implements Factory<CompanionPushTokenRefresher> {
  private final Provider<Context> contextProvider;

  private final Provider<CompanionPushCoordinator> coordinatorProvider;

  /**
   * Supplies the dispatcher passed to the refresher as its io argument. Which dispatcher that is
   * depends on the provider given to create.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  private CompanionPushTokenRefresher_Factory(Provider<Context> contextProvider,
      Provider<CompanionPushCoordinator> coordinatorProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.contextProvider = contextProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public CompanionPushTokenRefresher get() {
    // The argument order must match newInstance's parameters: context, coordinator, dispatcher.
    return newInstance(contextProvider.get(), coordinatorProvider.get(), ioProvider.get());
  }

  public static CompanionPushTokenRefresher_Factory create(Provider<Context> contextProvider,
      Provider<CompanionPushCoordinator> coordinatorProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new CompanionPushTokenRefresher_Factory(contextProvider, coordinatorProvider, ioProvider);
  }

  /**
   * Static, so callers with ready dependencies can construct the refresher without providers.
   */
  public static CompanionPushTokenRefresher newInstance(Context context,
      CompanionPushCoordinator coordinator, CoroutineDispatcher io) {
    return new CompanionPushTokenRefresher(context, coordinator, io);
  }
}
