/*
 * Registers SyndicateLedgerViewModel with Hilt's ViewModel lookup. BindsModule maps the lazy class
 * key to the instance, and KeyModule puts the same key with true into the key set.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SyndicateLedgerViewModel_HiltModules {
  /**
   * The private constructor means the outer class only groups the two modules.
   */
  private SyndicateLedgerViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(SyndicateLedgerViewModel.class)
    public abstract ViewModel binds(SyndicateLedgerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(SyndicateLedgerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
