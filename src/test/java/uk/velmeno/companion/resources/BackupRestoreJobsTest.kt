package uk.velmeno.companion.resources

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/**
 * Backup (job 48: its plan gate; the exports wait for surefire's `--add-opens java.base/java.io`,
 * which MediaStore's file descriptors need under Robolectric) and restore (job 49), from the
 * workspace sheet's Backup tile.
 */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = app.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)

    /** Answers the file picker the restore screen opened with [file]. */
    private fun pick(file: File) {
        val request = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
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
