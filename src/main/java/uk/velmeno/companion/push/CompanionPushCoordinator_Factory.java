/*
 * Builds CompanionPushCoordinator objects for Dagger. get() asks the registrar provider for its
 * dependency and passes it to newInstance, which calls the constructor.
 */
package uk.velmeno.companion.push;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.push.CompanionDeviceRegistrar;

public final class CompanionPushCoordinator_Factory implements Factory<CompanionPushCoordinator> {
  private final Provider<CompanionDeviceRegistrar> registrarProvider;

  private CompanionPushCoordinator_Factory(Provider<CompanionDeviceRegistrar> registrarProvider) {
    this.registrarProvider = registrarProvider;
  }

  @Override
  public CompanionPushCoordinator get() {
    // Each call resolves the registrar and constructs a new coordinator. Any sharing between
    // callers comes from how the factory is wrapped, not from here.
    return newInstance(registrarProvider.get());
  }

  public static CompanionPushCoordinator_Factory create(
      Provider<CompanionDeviceRegistrar> registrarProvider) {
    return new CompanionPushCoordinator_Factory(registrarProvider);
  }

  /**
   * Static, so code that already holds a registrar can build a coordinator without going through a
   * provider.
   */
  public static CompanionPushCoordinator newInstance(CompanionDeviceRegistrar registrar) {
    return new CompanionPushCoordinator(registrar);
  }
}
