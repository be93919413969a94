/*
 * Lets Hilt look up TicketThreadViewModel by class. BindsModule adds the concrete view model to
 * the HiltViewModelMap multibinding under a lazy class key. KeyModule puts the identical key into
 * the key set, so both maps refer to this view model under one key.
 */
package uk.velmeno.companion.support;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TicketThreadViewModel_HiltModules {
  private TicketThreadViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    @Binds
    @IntoMap
    @LazyClassKey(TicketThreadViewModel.class)
    public abstract ViewModel binds(TicketThreadViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(TicketThreadViewModel.class)
    public static boolean provide() {
      // The constant is not data; the entry serves only to place the class key in the key set.
      return true;
    }
  }
}
