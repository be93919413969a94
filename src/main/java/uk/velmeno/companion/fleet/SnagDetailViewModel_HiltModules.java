/*
 * Registers SnagDetailViewModel with Hilt's view-model maps. KeyModule adds true to the key set
 * under the class's lazy key, and BindsModule maps the same key to the view model as a ViewModel.
 */
package uk.velmeno.companion.fleet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SnagDetailViewModel_HiltModules {
  private SnagDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(SnagDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keyed by the same class as KeyModule.provide, so both map entries agree.
     */
    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(SnagDetailViewModel.class)
    public abstract ViewModel binds(SnagDetailViewModel vm);
  }
}
