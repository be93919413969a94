/*
 * Registers RecordRecurringExpenseViewModel with Hilt's view model support through two Dagger
 * modules that share the same LazyClassKey. BindsModule adds the view model to the map of
 * ViewModel bindings under its class key. KeyModule adds that key to the key set, which marks the
 * class as a Hilt view model.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecordRecurringExpenseViewModel_HiltModules {
  private RecordRecurringExpenseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(RecordRecurringExpenseViewModel.class)
    public abstract ViewModel binds(RecordRecurringExpenseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(RecordRecurringExpenseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
