/*
 * Registers MobileWorkspaceHubViewModel with Hilt's view model map. BindsModule maps the class key
 * to the view model binding. KeyModule adds the same key to the key set Hilt checks to recognise
 * view model classes.
 */
package uk.velmeno.companion.resources;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MobileWorkspaceHubViewModel_HiltModules {
  private MobileWorkspaceHubViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(MobileWorkspaceHubViewModel.class)
    public abstract ViewModel binds(MobileWorkspaceHubViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(MobileWorkspaceHubViewModel.class)
    public static boolean provide() {
      // Marker only; Hilt relies on the key's presence, not on this value.
      return true;
    }
  }
}
