/*
 * Registers EngineLogBooksViewModel with Hilt's view model map. BindsModule binds the instance
 * under its class key, and KeyModule puts the same key into the key set.
 */
package uk.velmeno.companion.resources;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EngineLogBooksViewModel_HiltModules {
  private EngineLogBooksViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(EngineLogBooksViewModel.class)
    public abstract ViewModel binds(EngineLogBooksViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(EngineLogBooksViewModel.class)
    public static boolean provide() {
      // The value is always true. Only the key's presence in the set carries meaning.
      return true;
    }
  }
}
