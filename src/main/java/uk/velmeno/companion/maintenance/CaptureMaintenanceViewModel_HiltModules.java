/*
 * Registers CaptureMaintenanceViewModel in Hilt's view model map by class key, and lists that key
 * in the key set.
 */
package uk.velmeno.companion.maintenance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CaptureMaintenanceViewModel_HiltModules {
  private CaptureMaintenanceViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * This binding exposes the injected view model as a plain ViewModel under a lazy class key, so
     * the map lookup needs only the class name.
     */
    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(CaptureMaintenanceViewModel.class)
    public abstract ViewModel binds(CaptureMaintenanceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true entry marks this class key as present, and it must name the same class as
     * the binding above.
     */
    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(CaptureMaintenanceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
