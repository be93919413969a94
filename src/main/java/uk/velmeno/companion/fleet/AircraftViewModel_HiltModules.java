/*
 * Registers AircraftViewModel with Hilt through two modules keyed by its class. Because the view
 * model needs an airframe id when it is created, BindsModule puts AircraftViewModel.Factory into
 * the assisted map typed as Object instead of binding the view model itself. KeyModule adds a true
 * entry under the same key to the key set.
 */
package uk.velmeno.companion.fleet;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AircraftViewModel_HiltModules {
  private AircraftViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelAssistedMap
    @Binds
    @IntoMap
    @LazyClassKey(AircraftViewModel.class)
    public abstract Object bind(AircraftViewModel.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(AircraftViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
