/*
 * Registers CaptureAircraftViewModel with Hilt through two Dagger modules that share one class
 * key. BindsModule binds the view model into the HiltViewModelMap typed as ViewModel, and
 * KeyModule adds a true entry under the same key to the key set.
 */
package uk.velmeno.companion.fleet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CaptureAircraftViewModel_HiltModules {
  private CaptureAircraftViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(CaptureAircraftViewModel.class)
    public abstract ViewModel binds(CaptureAircraftViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(CaptureAircraftViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
