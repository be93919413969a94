/*
 * Registers ShellSyncViewModel with Hilt's view model lookup through two Dagger modules keyed by
 * the same class: KeyModule adds the class to the key set, and BindsModule maps that key to the
 * injected instance typed as ViewModel.
 */
package uk.velmeno.companion.shell;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt binding module for {@link ShellSyncViewModel}.
 */
public final class ShellSyncViewModel_HiltModules {
    private ShellSyncViewModel_HiltModules() {
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @HiltViewModelMap.KeySet
        @Provides
        @IntoMap
        @LazyClassKey(ShellSyncViewModel.class)
        public static boolean provide() {
            // Only the map key matters here; the value is a constant marker.
            return true;
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @HiltViewModelMap
        @Binds
        @IntoMap
        @LazyClassKey(ShellSyncViewModel.class)
        public abstract ViewModel binds(ShellSyncViewModel vm);
    }
}
