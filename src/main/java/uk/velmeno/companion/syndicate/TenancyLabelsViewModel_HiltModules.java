/*
 * Registers TenancyLabelsViewModel with Hilt's ViewModel lookup. BindsModule maps the lazy class
 * key to the instance, and KeyModule adds the same key with true to the key set.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TenancyLabelsViewModel_HiltModules {
  private TenancyLabelsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(TenancyLabelsViewModel.class)
    public abstract ViewModel binds(TenancyLabelsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * The value is always true and only marks membership; the key is what identifies the ViewModel
     * class.
     */
    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(TenancyLabelsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
