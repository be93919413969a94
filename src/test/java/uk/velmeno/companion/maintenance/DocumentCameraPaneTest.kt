/*
 * Tests DocumentCameraPane and rememberCameraPermissionLauncher under Robolectric by hosting them
 * in a plain ComponentActivity and answering the requests they start. openPane recreates the
 * activity, sets the pane as its content, and idles the main looper so the camera launch happens.
 * It then returns the started intent. Each test feeds a result back and idles again before reading
 * outcome, which every callback writes.
 */
package uk.velmeno.companion.maintenance

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The capture pane and permission launcher, driven through the activity results they wait on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentCameraPaneTest {

    /**
     * A var because openPane replaces it with a fresh activity, so a second pane in the same test
     * gets its own launch.
     */
    private var activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Parent directories are created once here, so the camera target's folder already exists.
     */
    private val file = File(activity.filesDir, "media/tenant-1/shot.jpg").also { it.parentFile!!.mkdirs() }
    /**
     * Written by whichever callback fires; null means none has fired yet.
     */
    private var outcome: String? = null

    private fun openPane(target: File = file): Intent {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            DocumentCameraPane(
                file = target,
                onCaptured = { outcome = "captured:${it.name}" },
                onCancel = { outcome = "cancelled" },
                onError = { outcome = "error:$it" },
            )
        }
        // Idling runs the pane's pending work, so the camera intent has been started before it is
        // read.
        ShadowLooper.idleMainLooper()
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun panePointsTheCameraAtTheFileAndHandsOverTheShot() {
        val intent = openPane()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.action)
        @Suppress("DEPRECATION")
        val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera is given a content URI from the app's file provider that carries the file's
        // relative path.
        assertEquals("content://uk.velmeno.companion.fileprovider/media/tenant-1/shot.jpg", output.toString())

        // Non-empty bytes in the file make an OK result count as a capture.
        file.writeBytes(byteArrayOf(1, 2, 3))
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertEquals("captured:shot.jpg", outcome)
    }

    @Test
    fun aShotNotTakenOrLeftEmptyCancels() {
        val intent = openPane()
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals("cancelled", outcome)

        outcome = null
        // empty.jpg is never written, so even RESULT_OK ends in a cancel.
        val emptyShot = openPane(File(file.parentFile, "empty.jpg"))
        shadowOf(activity).receiveResult(emptyShot, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertEquals("cancelled", outcome)
    }

    @Test
    fun launcherAsksForTheCameraOnlyWhenItIsNotHeld() {
        // Holds the launcher returned from composition, so the test can call it from outside.
        var launch: () -> Unit = {}
        activity.setContent {
            launch = rememberCameraPermissionLauncher(onGranted = { outcome = "granted" }, onDenied = { outcome = "denied" })
        }
        ShadowLooper.idleMainLooper()

        launch()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.CAMERA in request.requestedPermissions)
        // Without the permission, launching asks for it and calls neither callback yet.
        assertNull(outcome)

        // Once the permission is held, launch calls onGranted straight away.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA)
        launch()
        assertEquals("granted", outcome)
    }
}
