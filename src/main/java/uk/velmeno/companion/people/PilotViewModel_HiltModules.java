/*
 * Registers PilotViewModel in Hilt's view-model map under a lazy class key. BindsModule maps the
 * key to the view model bound as a ViewModel, and KeyModule adds the same key to the key set with
 * value true. Both entries rely on the same key class.
 */
package uk.velmeno.companion.people;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PilotViewModel_HiltModules {
  /**
   * Private, because the outer class only groups the nested modules.
   */
  private PilotViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(PilotViewModel.class)
    public abstract ViewModel binds(PilotViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(PilotViewModel.class)
    public static boolean provide() {
      // Only the key's presence in the set matters; the true value itself carries no data.
      return true;
    }
  }
}
