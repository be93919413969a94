/*
 * Registers GroupActivityViewModel with Hilt's view model lookup through two Dagger modules that
 * use the same lazy class key. BindsModule maps that key to the view model binding, and KeyModule
 * adds the key to a separate key set.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GroupActivityViewModel_HiltModules {
  /**
   * Private constructor, because the outer class only groups the two nested modules.
   */
  private GroupActivityViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(GroupActivityViewModel.class)
    public abstract ViewModel binds(GroupActivityViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(GroupActivityViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
