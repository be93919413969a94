/*
 * Supplies SyncProgress instances to Dagger, reusing one lazily created factory because
 * SyncProgress takes no arguments.
 */
package uk.velmeno.companion.data.sync;

import dagger.internal.Factory;

public final class SyncProgress_Factory implements Factory<SyncProgress> {
  @Override
  public SyncProgress get() {
    // Creates a new SyncProgress on each call; a single shared tracker requires a scope on the
    // binding.
    return newInstance();
  }

  public static SyncProgress_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SyncProgress newInstance() {
    return new SyncProgress();
  }

  private static final class InstanceHolder {
    static final SyncProgress_Factory INSTANCE = new SyncProgress_Factory();
  }
}
