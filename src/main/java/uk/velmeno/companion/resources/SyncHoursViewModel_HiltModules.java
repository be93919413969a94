/*
 * Registers SyncHoursViewModel in Hilt's ViewModel maps under a class-name key that is resolved
 * lazily. KeyModule adds a constant true to the key set, which marks the class as available.
 * BindsModule maps the same key to the injected instance, typed as ViewModel.
 */
package uk.velmeno.companion.resources;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SyncHoursViewModel_HiltModules {
  private SyncHoursViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(SyncHoursViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(SyncHoursViewModel.class)
    public abstract ViewModel binds(SyncHoursViewModel vm);
  }
}
