/*
 * Drives the workspace sheet's Backup tile through the full app under Robolectric. It covers
 * per-pilot logbook export, paid workspace downloads, the unpaid plan's notice, and restores from
 * JSON and ZIP. Each export is checked twice: first the on-screen saved message, then the share
 * chooser's ACTION_SEND intent, whose stream name must match the copy under the cache's exports
 * folder. Restores go through the activity's file picker, which pick answers with a temp file, so
 * pick must follow the tap that opened the picker.
 */
package uk.velmeno.companion.resources

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.abs
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.velmeno.companion.AirframeApp
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/**
 * Backup and export (the logbook PDF is left out: Robolectric's PdfDocument refuses its first
 * page here) and restore, from the workspace sheet's Backup tile.
 */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Taking the first match keeps the tap from failing when a label appears more than once.
     */
    private fun click(text: String) = app.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)

    private val application get() = ApplicationProvider.getApplicationContext<AirframeApp>()

    /** Runs one export and returns the cached copy the share chooser was given. */
    private fun export(button: String, file: String, mimeType: String): File {
        app.scrollAndClick(button)
        app.awaitText("Saved to Downloads/Airframe/$file. Open Files or Downloads to view it.")
        lateinit var chooser: Intent
        // nextStartedActivity removes what it returns, so the first non-null intent is stored
        // while polling until the chooser starts.
        app.awaitUntil { shadowOf(application).nextStartedActivity?.also { chooser = it } != null }
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(mimeType, send.type)
        assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.lastPathSegment)
        // The returned path relies on the shared copy sitting in cacheDir/exports under the
        // stream's last path segment.
        return File(application.cacheDir, "exports/$file")
    }

    /** Answers the file picker the restore screen opened with [file]. */
    private fun pick(file: File) {
        // The restore button must have just started an ACTION_GET_CONTENT request. receiveResult
        // hands back the file's URI as if the user had chosen it.
        val request = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun exportsTheLogbookOnTheDeviceAndDownloadsTheWorkspaceFromTheServer() {
        // markPaid comes before sign-in so that the plan includes workspace downloads. The unpaid
        // test below skips it and sees the notice instead.
        standIn.markPaid()
        goOnline()
        app.signIn()
        app.openTool("Workspace", "Backup")
        app.awaitText("Olivia Owner")
        // The radio button on the pilot's row.
        val row = app.onNodeWithText("Olivia Owner").fetchSemanticsNode().boundsInRoot.center.y
        val radios = app.onAllNodes(isSelectable())
        radios[radios.fetchSemanticsNodes().indexOfFirst { abs(it.boundsInRoot.center.y - row) < 20 }]
            .performSemanticsAction(SemanticsActions.OnClick)
        // Each export is judged by content: the logbook must mention EGTF, the workspace JSON must
        // contain G-WXYZ, and the zip must hold a backup.json entry.
        assertTrue(export("Export Logbook Json", "pilot-logbook.json", "application/json").readText().contains("EGTF"))
        assertTrue(export("Download Workspace Json", "workspace-backup.json", "application/json").readText().contains("G-WXYZ"))
        val zip = export("Download Workspace Zip", "workspace-export.zip", "application/zip")
        assertTrue(java.util.zip.ZipFile(zip).use { it.getEntry("backup.json") != null })
    }

    @Test
    fun workspaceDownloadsAreLeftOutOfAnUnpaidPlan() {
        goOnline()
        app.signIn()
        app.openTool("Workspace", "Backup")
        app.awaitText("Workspace export is not included in your plan.")
        assertTrue(app.onAllNodesWithText("Download Workspace Json").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun restoresAJsonBackupThenAnArchiveThroughItsJob() {
        goOnline()
        app.signIn()
        app.openTool("Workspace", "Backup")
        app.scrollAndClick("Restore From A Backup")
        app.awaitText("RESTORE WORKSPACE")

        // The JSON restore only has to bring G-REST into the aircraft rows. The ZIP restore below
        // runs as a single job that must end done, after which the aircraft rows hold only G-ZIPP.
        val json = File.createTempFile("backup", ".json").apply {
            writeText("""{"aircraft":[{"id":"ac-7","registration":"G-REST","make":"Robin","model":"DR400"}],"settings":{"reminderDays":30}}""")
        }
        click("Restore Json Backup")
        pick(json)
        app.awaitText("Workspace restored from JSON")
        assertTrue(standIn.rows("aircraft").any { it["registration"]?.jsonPrimitive?.content == "G-REST" })

        val archive = File.createTempFile("export", ".zip")
        ZipOutputStream(archive.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("backup.json"))
            zip.write("""{"aircraft":[{"id":"ac-8","registration":"G-ZIPP","make":"Cessna","model":"152"}]}""".encodeToByteArray())
            zip.closeEntry()
        }
        click("Restore Zip Archive")
        pick(archive)
        app.awaitText("Workspace restored from ZIP")
        assertEquals("done", standIn.rows("jobs").single()["status"]!!.jsonPrimitive.content)
        assertEquals(listOf("G-ZIPP"), standIn.rows("aircraft").map { it["registration"]!!.jsonPrimitive.content })
    }
}
