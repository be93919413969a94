package uk.velmeno.companion.syndicate;

/**
 * A class to be used as a key in a multibinding map whose key is the LazyClassKey annotation.
 * This is used for associating a ViewModel class implementation with its key in a Map binding.
 * @see dagger.multibindings.LazyClassKey
 */
public final class SafetyManagementHubViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The key is held as a class-name string and must equal the view model's fully qualified name.
   */
  public static String lazyClassKeyName = "uk.velmeno.companion.syndicate.SafetyManagementHubViewModel";

  /**
   * This field is never assigned. It references the type so a shrinker keeps the class named
   * above.
   */
  static SafetyManagementHubViewModel keepFieldType;
}
