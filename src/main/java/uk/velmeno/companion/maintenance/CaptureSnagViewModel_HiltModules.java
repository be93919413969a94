/*
 * Registers CaptureSnagViewModel with Hilt's view model map under a lazy class key, and adds a
 * matching key-set entry.
 */
package uk.velmeno.companion.maintenance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CaptureSnagViewModel_HiltModules {
  private CaptureSnagViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model as a ViewModel under its class-name key.
     */
    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(CaptureSnagViewModel.class)
    public abstract ViewModel binds(CaptureSnagViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true entry shows that the key exists, so it must use the same class as the
     * binding.
     */
    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(CaptureSnagViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
