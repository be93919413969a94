/*
 * Creates OfflineAccessStore objects by passing the Context from its provider to the constructor;
 * create() stores the provider, and each get() resolves it anew and builds a fresh store.
 */
package uk.velmeno.companion.data.auth;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OfflineAccessStore_Factory implements Factory<OfflineAccessStore> {
  private final Provider<Context> contextProvider;

  private OfflineAccessStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OfflineAccessStore get() {
    return newInstance(contextProvider.get());
  }

  public static OfflineAccessStore_Factory create(Provider<Context> contextProvider) {
    return new OfflineAccessStore_Factory(contextProvider);
  }

  /**
   * Direct construction path that needs no provider.
   */
  public static OfflineAccessStore newInstance(Context context) {
    return new OfflineAccessStore(context);
  }
}
