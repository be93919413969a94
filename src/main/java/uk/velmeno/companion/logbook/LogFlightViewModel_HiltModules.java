/*
 * Registers LogFlightViewModel with Hilt's view model maps through two Dagger modules. BindsModule
 * enters the injected instance under its class key. KeyModule enters the same class key into the
 * key set. Both modules use LazyClassKey, so each key is recorded by class name.
 */
package uk.velmeno.companion.logbook;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LogFlightViewModel_HiltModules {
  private LogFlightViewModel_HiltModules() {
  }

  /**
   * Binds LogFlightViewModel into the ViewModel map.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the LogFlightViewModel class key to the injected instance, typed as ViewModel.
     */
    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(LogFlightViewModel.class)
    public abstract ViewModel binds(LogFlightViewModel viewModel);
  }

  /**
   * Registers LogFlightViewModel as a key in the ViewModel key map.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(LogFlightViewModel.class)
    public static boolean provide() {
      // The constant true marks the entry; the class key carries the registration.
      return true;
    }
  }
}
