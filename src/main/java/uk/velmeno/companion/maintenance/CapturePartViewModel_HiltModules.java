/*
 * Adds CapturePartViewModel to Hilt's view model map under a lazy class key and records that key
 * in the key set.
 */
package uk.velmeno.companion.maintenance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CapturePartViewModel_HiltModules {
  private CapturePartViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The view model is bound as ViewModel, keyed by class name, so lookups resolve to this type.
     */
    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(CapturePartViewModel.class)
    public abstract ViewModel binds(CapturePartViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Provides true under the same class key, and this key must match the binding's key.
     */
    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(CapturePartViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
