package uk.velmeno.companion.stubs

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Installs the Android keystore stand-in ([AndroidKeyStoreStandIn]) before each Robolectric run, so
 * security-crypto's real code finds an "AndroidKeyStore" provider. Robolectric finds this plugin
 * through META-INF/services in src/test/resources.
 */
class KeyStoreStandInPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = AndroidKeyStoreStandIn.install()
}
