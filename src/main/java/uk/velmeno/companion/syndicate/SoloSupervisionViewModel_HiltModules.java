/*
 * Registers SoloSupervisionViewModel with Hilt through two Dagger modules. BindsModule binds the
 * view model as a ViewModel under its lazy class key. KeyModule places that same key in the key
 * set, mapped to the constant true.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SoloSupervisionViewModel_HiltModules {
  private SoloSupervisionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(SoloSupervisionViewModel.class)
    public abstract ViewModel binds(SoloSupervisionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(SoloSupervisionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
