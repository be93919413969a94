/*
 * Supplies SessionInvalidationCoordinator objects, which take no dependencies; each get()
 * constructs a fresh coordinator, so a single shared coordinator can only come from scoping
 * applied outside this class.
 */
package uk.velmeno.companion.data.auth;

import dagger.internal.Factory;

public final class SessionInvalidationCoordinator_Factory implements Factory<SessionInvalidationCoordinator> {
  @Override
  public SessionInvalidationCoordinator get() {
    return newInstance();
  }

  public static SessionInvalidationCoordinator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SessionInvalidationCoordinator newInstance() {
    return new SessionInvalidationCoordinator();
  }

  /**
   * Initialised on the first create() call, which gives exactly one factory instance.
   */
  private static final class InstanceHolder {
    static final SessionInvalidationCoordinator_Factory INSTANCE = new SessionInvalidationCoordinator_Factory();
  }
}
