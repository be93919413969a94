/*
 * Constructs TicketThreadViewModel instances for Dagger from a SavedStateHandle provider and a
 * SupportRepository provider. create stores both providers. get pulls one value from each at build
 * time and hands them to newInstance, which passes them to the constructor in that order.
 */
package uk.velmeno.companion.support;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.SupportRepository;

public final class TicketThreadViewModel_Factory implements Factory<TicketThreadViewModel> {
  /**
   * The SavedStateHandle arrives through a provider like any other dependency, so the view model
   * gets whatever handle the provider returns when get runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SupportRepository> supportRepositoryProvider;

  private TicketThreadViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SupportRepository> supportRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.supportRepositoryProvider = supportRepositoryProvider;
  }

  @Override
  public TicketThreadViewModel get() {
    // Both providers are called on every build, handle first and repository second. A failure in
    // either stops construction, and no value is cached here between calls.
    return newInstance(savedStateHandleProvider.get(), supportRepositoryProvider.get());
  }

  public static TicketThreadViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SupportRepository> supportRepositoryProvider) {
    return new TicketThreadViewModel_Factory(savedStateHandleProvider, supportRepositoryProvider);
  }

  public static TicketThreadViewModel newInstance(SavedStateHandle savedStateHandle,
      SupportRepository supportRepository) {
    // Takes the handle and repository directly, so a view model can be built without a Dagger
    // graph if both are supplied by hand.
    return new TicketThreadViewModel(savedStateHandle, supportRepository);
  }
}
