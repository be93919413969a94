/*
 * Builds OfflineSessionController objects, which take no dependencies; get() makes a new
 * controller on each call, while create() hands back one stateless factory.
 */
package uk.velmeno.companion.data.auth;

import dagger.internal.Factory;

public final class OfflineSessionController_Factory implements Factory<OfflineSessionController> {
  @Override
  public OfflineSessionController get() {
    return newInstance();
  }

  public static OfflineSessionController_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OfflineSessionController newInstance() {
    return new OfflineSessionController();
  }

  /**
   * The JVM initialises this holder, and with it INSTANCE, once, on the first create() call.
   */
  private static final class InstanceHolder {
    static final OfflineSessionController_Factory INSTANCE = new OfflineSessionController_Factory();
  }
}
