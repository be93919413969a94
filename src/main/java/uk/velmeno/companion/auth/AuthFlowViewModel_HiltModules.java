/*
 * Adds AuthFlowViewModel to Hilt's view model multibindings. BindsModule maps the view model's
 * lazy class key to the instance as a ViewModel. KeyModule contributes true under the same key to
 * the key set, so the class appears there.
 */
package uk.velmeno.companion.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AuthFlowViewModel_HiltModules {
  /**
   * Private constructor keeps this outer holder class from being instantiated.
   */
  private AuthFlowViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(AuthFlowViewModel.class)
    public abstract ViewModel binds(AuthFlowViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(AuthFlowViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
