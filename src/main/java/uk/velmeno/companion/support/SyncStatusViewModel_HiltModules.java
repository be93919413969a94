/*
 * Makes SyncStatusViewModel resolvable through Hilt's view-model map. BindsModule binds it as a
 * ViewModel entry under its lazy class key. KeyModule records that same key in the key set with
 * the value true.
 */
package uk.velmeno.companion.support;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SyncStatusViewModel_HiltModules {
  private SyncStatusViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(SyncStatusViewModel.class)
    public abstract ViewModel binds(SyncStatusViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(SyncStatusViewModel.class)
    public static boolean provide() {
      // A fixed value; the entry is significant only through the class key it adds.
      return true;
    }
  }
}
