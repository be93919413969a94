/*
 * Supplies AerodromeCatalog instances to a dagger.internal.Factory graph by taking a Context from
 * its provider and passing it to the constructor; create() stores the provider once.
 */
package uk.velmeno.companion.data.aerodrome;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AerodromeCatalog_Factory implements Factory<AerodromeCatalog> {
  private final Provider<Context> contextProvider;

  private AerodromeCatalog_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AerodromeCatalog get() {
    // Resolves the Context again on every call, and builds a new catalog each time.
    return newInstance(contextProvider.get());
  }

  public static AerodromeCatalog_Factory create(Provider<Context> contextProvider) {
    return new AerodromeCatalog_Factory(contextProvider);
  }

  public static AerodromeCatalog newInstance(Context context) {
    return new AerodromeCatalog(context);
  }
}
