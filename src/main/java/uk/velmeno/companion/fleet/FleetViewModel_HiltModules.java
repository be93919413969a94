/*
 * Registers FleetViewModel with Hilt's view-model maps. KeyModule adds true to the key set under
 * the class's lazy key, and BindsModule maps the same key to the view model as a ViewModel.
 */
package uk.velmeno.companion.fleet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FleetViewModel_HiltModules {
  private FleetViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(FleetViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Uses the same class key as KeyModule.provide so the two entries match.
     */
    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(FleetViewModel.class)
    public abstract ViewModel binds(FleetViewModel vm);
  }
}
