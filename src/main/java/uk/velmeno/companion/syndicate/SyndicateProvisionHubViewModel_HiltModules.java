/*
 * Registers SyndicateProvisionHubViewModel with Hilt's ViewModel lookup. BindsModule maps the lazy
 * class key to the instance, and KeyModule adds the same key with true to the key set that marks
 * Hilt-provided ViewModels.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SyndicateProvisionHubViewModel_HiltModules {
  private SyndicateProvisionHubViewModel_HiltModules() {}

  /**
   * Abstract module whose binding method has no body, because Dagger uses the parameter itself as
   * the bound value.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(SyndicateProvisionHubViewModel.class)
    public abstract ViewModel binds(SyndicateProvisionHubViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(SyndicateProvisionHubViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
