/*
 * Registers MarketplaceListingDetailViewModel with Hilt's view model map. BindsModule maps the
 * class key to the view model binding. KeyModule puts the same key into the key set Hilt checks to
 * know which classes are view models.
 */
package uk.velmeno.companion.resources;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MarketplaceListingDetailViewModel_HiltModules {
  private MarketplaceListingDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(MarketplaceListingDetailViewModel.class)
    public abstract ViewModel binds(MarketplaceListingDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(MarketplaceListingDetailViewModel.class)
    public static boolean provide() {
      // Only a marker value; the key's presence in the set is what matters.
      return true;
    }
  }
}
