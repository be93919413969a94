/*
 * Registers MarketplaceViewModel with Hilt's view model map. BindsModule maps the class key to the
 * binding. KeyModule adds that key to the set Hilt uses to recognise view model classes.
 */
package uk.velmeno.companion.resources;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MarketplaceViewModel_HiltModules {
  private MarketplaceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(MarketplaceViewModel.class)
    public abstract ViewModel binds(MarketplaceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(MarketplaceViewModel.class)
    public static boolean provide() {
      // Marker value only; what matters is that the key is present.
      return true;
    }
  }
}
