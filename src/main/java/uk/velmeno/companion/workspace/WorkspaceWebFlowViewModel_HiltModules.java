/*
 * Registers WorkspaceWebFlowViewModel with Hilt's view model map: BindsModule maps the class key
 * to the instance typed as ViewModel, and KeyModule adds the same class key to the key set.
 */
package uk.velmeno.companion.workspace;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkspaceWebFlowViewModel_HiltModules {
  private WorkspaceWebFlowViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(WorkspaceWebFlowViewModel.class)
    public abstract ViewModel binds(WorkspaceWebFlowViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(WorkspaceWebFlowViewModel.class)
    public static boolean provide() {
      // The key set stores a Boolean under the class key, and true is the value stored for it
      // here.
      return true;
    }
  }
}
