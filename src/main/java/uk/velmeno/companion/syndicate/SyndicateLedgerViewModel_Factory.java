/*
 * Builds SyndicateLedgerViewModel instances for Dagger from a SavedStateHandle provider and a
 * BusinessLedgerRepository provider. create stores the providers without calling them. get
 * resolves both and hands them to newInstance, which runs the constructor.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.BusinessLedgerRepository;

public final class SyndicateLedgerViewModel_Factory implements Factory<SyndicateLedgerViewModel> {
  /**
   * Held as providers, so resolution waits until get is called.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BusinessLedgerRepository> businessLedgerRepositoryProvider;

  private SyndicateLedgerViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BusinessLedgerRepository> businessLedgerRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.businessLedgerRepositoryProvider = businessLedgerRepositoryProvider;
  }

  /**
   * Each call resolves both providers again and returns a new ViewModel. The argument order
   * follows the constructor.
   */
  @Override
  public SyndicateLedgerViewModel get() {
    return newInstance(savedStateHandleProvider.get(), businessLedgerRepositoryProvider.get());
  }

  public static SyndicateLedgerViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BusinessLedgerRepository> businessLedgerRepositoryProvider) {
    return new SyndicateLedgerViewModel_Factory(savedStateHandleProvider, businessLedgerRepositoryProvider);
  }

  /**
   * Lets callers that already hold both values build the ViewModel without providers.
   */
  public static SyndicateLedgerViewModel newInstance(SavedStateHandle savedStateHandle,
      BusinessLedgerRepository businessLedgerRepository) {
    return new SyndicateLedgerViewModel(savedStateHandle, businessLedgerRepository);
  }
}
