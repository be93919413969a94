package uk.velmeno.companion.auth;

/**
 * A proxy-like class that represents a class for a lazy map multibinding key.
 * The class should be preserved through obfuscation for the binding to
 * work properly.
 *
 * @see dagger.multibindings.LazyClassKey
 */
public final class SignInViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The class for the {@link dagger.multibindings.LazyClassKey} binding.
   */
  public static String lazyClassKeyName = "uk.velmeno.companion.auth.SignInViewModel";

  /**
   * This field keeps the {@link SignInViewModel} type referenced in the
   * generated multibinding factory. Without the reference here, ProGuard would
   * strip them out (even with the aapt keep rules) as the type references in the
   * generated factories could be all removed if the maps are not used.
   */
  static SignInViewModel keepFieldType;
}
