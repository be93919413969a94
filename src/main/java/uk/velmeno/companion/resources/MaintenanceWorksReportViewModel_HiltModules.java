/*
 * Registers MaintenanceWorksReportViewModel with Hilt's view model map through two Dagger modules.
 * BindsModule maps the class key to the view model binding. KeyModule adds the same key to the key
 * set Hilt uses to recognise view model classes.
 */
package uk.velmeno.companion.resources;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MaintenanceWorksReportViewModel_HiltModules {
  private MaintenanceWorksReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(MaintenanceWorksReportViewModel.class)
    public abstract ViewModel binds(MaintenanceWorksReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(MaintenanceWorksReportViewModel.class)
    public static boolean provide() {
      // The value is only a marker; what counts is that the key is present.
      return true;
    }
  }
}
