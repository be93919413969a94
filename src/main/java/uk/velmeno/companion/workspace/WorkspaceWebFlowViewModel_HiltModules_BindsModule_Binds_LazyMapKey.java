package uk.velmeno.companion.workspace;

/**
 * Holds the lazy class key name of {@link WorkspaceWebFlowViewModel} for the binds binding.
 */
public final class WorkspaceWebFlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey  { 
   static WorkspaceWebFlowViewModel keepFieldType = null;

  /**
   * Must match the view model's fully qualified class name; renaming the class means updating
   * this.
   */
  public static String lazyClassKeyName = "uk.velmeno.companion.workspace.WorkspaceWebFlowViewModel";
}
