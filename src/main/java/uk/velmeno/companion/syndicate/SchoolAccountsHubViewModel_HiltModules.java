/*
 * Declares two Dagger modules that register SchoolAccountsHubViewModel with Hilt. BindsModule puts
 * the view model into the ViewModel map under its lazy class key. KeyModule adds the same key to
 * the key set, with the constant value true.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SchoolAccountsHubViewModel_HiltModules {
  private SchoolAccountsHubViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(SchoolAccountsHubViewModel.class)
    public abstract ViewModel binds(SchoolAccountsHubViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(SchoolAccountsHubViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
