/*
 * Holds the class name that stands in for the key-set entry's map key.
 */
package uk.velmeno.companion.syndicate;

public final class SyndicateAccountsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.syndicate.SyndicateAccountsViewModel";
  static SyndicateAccountsViewModel keepFieldType;
}
