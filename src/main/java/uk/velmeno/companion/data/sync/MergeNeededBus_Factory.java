/*
 * Supplies MergeNeededBus instances to Dagger; the bus needs no arguments, so one lazily created
 * factory object serves every request.
 */
package uk.velmeno.companion.data.sync;

import dagger.internal.Factory;

public final class MergeNeededBus_Factory implements Factory<MergeNeededBus> {
  @Override
  public MergeNeededBus get() {
    // Builds a new bus on each call, so code sharing one bus relies on the binding's scope.
    return newInstance();
  }

  public static MergeNeededBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MergeNeededBus newInstance() {
    return new MergeNeededBus();
  }

  private static final class InstanceHolder {
    static final MergeNeededBus_Factory INSTANCE = new MergeNeededBus_Factory();
  }
}
