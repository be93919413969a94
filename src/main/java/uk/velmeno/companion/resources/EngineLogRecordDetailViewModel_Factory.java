/*
 * Creates EngineLogRecordDetailViewModel objects from a SavedStateHandle, an engine log record
 * repository and a file export helper. create stores the providers. get() resolves them per call
 * in constructor order and passes them to newInstance, so each call yields a new view model.
 */
package uk.velmeno.companion.resources;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.media.FileExportHelper;
import uk.velmeno.companion.data.repo.EngineLogRecordRepository;

public final class EngineLogRecordDetailViewModel_Factory implements Factory<EngineLogRecordDetailViewModel> {
  /**
   * Supplies the SavedStateHandle that is passed first to the constructor.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<EngineLogRecordRepository> repositoryProvider;

  private final Provider<FileExportHelper> fileExportHelperProvider;

  private EngineLogRecordDetailViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<EngineLogRecordRepository> repositoryProvider,
      Provider<FileExportHelper> fileExportHelperProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.fileExportHelperProvider = fileExportHelperProvider;
  }

  @Override
  public EngineLogRecordDetailViewModel get() {
    // The argument order must match newInstance: handle, repository, export helper. A provider
    // that throws stops construction.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), fileExportHelperProvider.get());
  }

  public static EngineLogRecordDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<EngineLogRecordRepository> repositoryProvider,
      Provider<FileExportHelper> fileExportHelperProvider) {
    return new EngineLogRecordDetailViewModel_Factory(savedStateHandleProvider, repositoryProvider, fileExportHelperProvider);
  }

  /**
   * Static, so callers holding all three dependencies can build the view model without providers.
   */
  public static EngineLogRecordDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      EngineLogRecordRepository repository, FileExportHelper fileExportHelper) {
    return new EngineLogRecordDetailViewModel(savedStateHandle, repository, fileExportHelper);
  }
}
