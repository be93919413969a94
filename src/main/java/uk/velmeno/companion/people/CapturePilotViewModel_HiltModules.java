/*
 * Registers CapturePilotViewModel in Hilt's view-model map under a lazy class key. BindsModule
 * maps that key to the view model bound as a ViewModel, and KeyModule puts the same key into the
 * key set with the value true. The two entries must use the same key class.
 */
package uk.velmeno.companion.people;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CapturePilotViewModel_HiltModules {
  /**
   * Private, because the outer class only groups the two nested modules and is never instantiated.
   */
  private CapturePilotViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(CapturePilotViewModel.class)
    public abstract ViewModel binds(CapturePilotViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(CapturePilotViewModel.class)
    public static boolean provide() {
      // The value itself carries no data. The entry matters only because its key is present in the
      // key set.
      return true;
    }
  }
}
