/*
 * Holds SchoolAccountsHubViewModel's fully qualified name, the string that its lazy class key
 * uses.
 */
package uk.velmeno.companion.syndicate;

public final class SchoolAccountsHubViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.syndicate.SchoolAccountsHubViewModel";

  static SchoolAccountsHubViewModel keepFieldType;
}
