/*
 * Declares the single hook through which a MainActivity receives its dependencies.
 */
package uk.velmeno.companion;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
