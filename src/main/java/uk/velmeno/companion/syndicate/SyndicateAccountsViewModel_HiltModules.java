/*
 * Registers SyndicateAccountsViewModel with Hilt's ViewModel lookup through two Dagger modules.
 * BindsModule maps the class key to the instance, and KeyModule records the same key with true.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SyndicateAccountsViewModel_HiltModules {
  private SyndicateAccountsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Puts the injected instance into the Hilt ViewModel map under a class-name key, so the class
     * loads only when that entry is looked up.
     */
    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(SyndicateAccountsViewModel.class)
    public abstract ViewModel binds(SyndicateAccountsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(SyndicateAccountsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
