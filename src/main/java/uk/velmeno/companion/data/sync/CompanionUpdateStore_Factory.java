/*
 * Supplies CompanionUpdateStore instances to Dagger by building a new store from the Context that
 * the held provider returns.
 */
package uk.velmeno.companion.data.sync;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompanionUpdateStore_Factory implements Factory<CompanionUpdateStore> {
  private final Provider<Context> contextProvider;

  private CompanionUpdateStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CompanionUpdateStore get() {
    // Asks the Context provider again on every call and returns a new store each time, so any
    // sharing comes from how the binding is scoped, not from this class.
    return newInstance(contextProvider.get());
  }

  public static CompanionUpdateStore_Factory create(Provider<Context> contextProvider) {
    return new CompanionUpdateStore_Factory(contextProvider);
  }

  public static CompanionUpdateStore newInstance(Context context) {
    return new CompanionUpdateStore(context);
  }
}
