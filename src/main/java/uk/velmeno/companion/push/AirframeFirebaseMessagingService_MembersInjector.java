/*
 * Fills the two injected fields of an AirframeFirebaseMessagingService instance from Dagger
 * providers. create wraps the scheduler and coordinator providers. On every call, injectMembers
 * pulls one value from each provider and writes it through the static inject methods. Other code
 * can also call those static methods directly with values it already holds.
 */
package uk.velmeno.companion.push;

import dagger.MembersInjector;
import dagger.internal.Provider;

import uk.velmeno.companion.data.sync.SyncScheduler;

public final class AirframeFirebaseMessagingService_MembersInjector implements MembersInjector<AirframeFirebaseMessagingService> {
  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<CompanionPushCoordinator> pushCoordinatorProvider;

  private AirframeFirebaseMessagingService_MembersInjector(Provider<SyncScheduler> syncSchedulerProvider,
      Provider<CompanionPushCoordinator> pushCoordinatorProvider) {
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.pushCoordinatorProvider = pushCoordinatorProvider;
  }

  @Override
  public void injectMembers(AirframeFirebaseMessagingService instance) {
    // The scheduler is written before the coordinator, and each get() is resolved at injection
    // time, so a provider failure leaves the later field unset.
    injectSyncScheduler(instance, syncSchedulerProvider.get());
    injectPushCoordinator(instance, pushCoordinatorProvider.get());
  }

  public static MembersInjector<AirframeFirebaseMessagingService> create(
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<CompanionPushCoordinator> pushCoordinatorProvider) {
    return new AirframeFirebaseMessagingService_MembersInjector(syncSchedulerProvider, pushCoordinatorProvider);
  }

  public static void injectSyncScheduler(AirframeFirebaseMessagingService instance,
      SyncScheduler syncScheduler) {
    // Assigns the field directly with no null check, so whatever the caller passes, including
    // null, ends up on the service.
    instance.syncScheduler = syncScheduler;
  }

  public static void injectPushCoordinator(AirframeFirebaseMessagingService instance,
      CompanionPushCoordinator pushCoordinator) {
    instance.pushCoordinator = pushCoordinator;
  }
}
