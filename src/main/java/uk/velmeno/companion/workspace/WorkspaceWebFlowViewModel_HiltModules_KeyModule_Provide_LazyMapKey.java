package uk.velmeno.companion.workspace;

/**
 * Holds the lazy class key name of {@link WorkspaceWebFlowViewModel} for the key binding.
 */
public final class WorkspaceWebFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey  { 
   static WorkspaceWebFlowViewModel keepFieldType = null;

  /**
   * Has to equal the view model's fully qualified name; a class rename must update it.
   */
  public static String lazyClassKeyName = "uk.velmeno.companion.workspace.WorkspaceWebFlowViewModel";
}
