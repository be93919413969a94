/*
 * Registers EngineerSignOffViewModel in Hilt's view model map under a lazy class key, with a
 * key-set entry for the same class.
 */
package uk.velmeno.companion.maintenance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EngineerSignOffViewModel_HiltModules {
  private EngineerSignOffViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the view model as a ViewModel under its class-name key.
     */
    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(EngineerSignOffViewModel.class)
    public abstract ViewModel binds(EngineerSignOffViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds true under the same class key, so the key set and the binding stay in step.
     */
    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(EngineerSignOffViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
