/*
 * Declares two Dagger modules that register StudentFocusViewModel with Hilt. BindsModule maps the
 * view model, as a ViewModel, under its lazy class key. KeyModule adds the same key to the key
 * set, with the constant value true.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentFocusViewModel_HiltModules {
  private StudentFocusViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(StudentFocusViewModel.class)
    public abstract ViewModel binds(StudentFocusViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(StudentFocusViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
