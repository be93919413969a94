/*
 * Registers LogbookViewModel with Hilt's view model maps through two Dagger modules. KeyModule
 * adds the class key to the key set. BindsModule maps the same key to the injected instance. Both
 * modules rely on LazyClassKey, so each key is stored by class name.
 */
package uk.velmeno.companion.logbook;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LogbookViewModel_HiltModules {
  private LogbookViewModel_HiltModules() {
  }

  /**
   * Registers LogbookViewModel as a key in the ViewModel key map.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(LogbookViewModel.class)
    public static boolean provide() {
      // The constant true marks the entry; the class key carries the registration.
      return true;
    }
  }

  /**
   * Binds LogbookViewModel into the ViewModel map.
   *
   * See KeyModule.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the LogbookViewModel class key to the injected instance, typed as ViewModel.
     */
    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(LogbookViewModel.class)
    public abstract ViewModel binds(LogbookViewModel viewModel);
  }
}
