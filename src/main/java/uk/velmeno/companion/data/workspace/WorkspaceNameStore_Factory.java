/*
 * Supplies WorkspaceNameStore objects to Dagger: get pulls a Context from the stored provider and
 * passes it to newInstance, which calls the constructor, so each get returns a new store; create
 * is the only way to build the factory.
 */
package uk.velmeno.companion.data.workspace;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkspaceNameStore_Factory implements Factory<WorkspaceNameStore> {
  private final Provider<Context> contextProvider;

  private WorkspaceNameStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkspaceNameStore get() {
    return newInstance(contextProvider.get());
  }

  public static WorkspaceNameStore_Factory create(Provider<Context> contextProvider) {
    return new WorkspaceNameStore_Factory(contextProvider);
  }

  public static WorkspaceNameStore newInstance(Context context) {
    return new WorkspaceNameStore(context);
  }
}
