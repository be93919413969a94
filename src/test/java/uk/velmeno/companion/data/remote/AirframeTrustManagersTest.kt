package uk.velmeno.companion.data.remote

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AirframeTrustManagersTest {

    @Test
    fun bundledCertificatesLoadThroughTheDataModuleIds() {
        val context = ApplicationProvider.getApplicationContext<Context>()

        val certs = AirframeTrustManagers.loadLetsEncryptGenY(context)

        assertEquals(3, certs.size)
        assertEquals(3, certs.map { it.subjectX500Principal }.toSet().size)
    }
}
