/*
 * Registers SyndicateViewModel with Hilt's ViewModel lookup. BindsModule maps the lazy class key
 * to the instance, and KeyModule adds the same key with true to the key set.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SyndicateViewModel_HiltModules {
  private SyndicateViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Binds the concrete instance to the ViewModel type inside the Hilt ViewModel map.
     */
    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(SyndicateViewModel.class)
    public abstract ViewModel binds(SyndicateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(SyndicateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
