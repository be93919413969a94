/*
 * Registers SyndicateDetailViewModel with Hilt's ViewModel lookup. BindsModule puts the instance
 * into the ViewModel map under a lazy class key, and KeyModule adds the same key with true to the
 * key set.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SyndicateDetailViewModel_HiltModules {
  /**
   * Private constructors stop the outer holder and both modules from being instantiated.
   */
  private SyndicateDetailViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(SyndicateDetailViewModel.class)
    public abstract ViewModel binds(SyndicateDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(SyndicateDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
