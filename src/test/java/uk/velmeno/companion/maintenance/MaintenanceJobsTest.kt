/*
 * Runs the maintenance jobs end to end in the signed-in app under Robolectric. Each test opens the
 * first aircraft's page, starts a capture action, fills the form and saves, then polls standIn for
 * the row arriving through the outbox. The helpers share these steps: openOnFirstAircraft reaches
 * the action, type fills a field by label, sign draws on the signature pad, and save presses the
 * first save button. The later tests check that the signature survives a trip to the camera and
 * that saved engineer defaults prefill the form.
 */
package uk.velmeno.companion.maintenance

import android.Manifest
import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.jsonObject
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
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

@RunWith(RobolectricTestRunner::class)
class MaintenanceJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Scrolls the first vertically scrollable container until a node containing the text exists,
     * since actions may lie below the fold.
     */
    private fun scrollTo(text: String) =
        app.onAllNodes(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))[0]
            .performScrollToNode(hasText(text, substring = true))

    /**
     * Waits for the registration, opens that aircraft's page and confirms the pager reads 1 of 2
     * before scrolling to the action and pressing it.
     */
    private fun openOnFirstAircraft(action: String) {
        app.awaitText("G-ABCD", substring = true)
        app.onAllNodesWithText("G-ABCD", substring = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("1 of 2")
        scrollTo(action)
        app.onAllNodesWithText(action)[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun type(label: String, value: String) =
        app.onNode(hasText(label, substring = true) and hasSetTextAction()).performTextReplacement(value)

    private fun sign() {
        app.onNodeWithText("Sign here").performScrollTo()
        // The stroke starts 40 px left of the pad and ends 40 px past its right edge, 10 px lower,
        // so it crosses the whole width.
        app.onNodeWithText("Sign here").performTouchInput { swipe(Offset(-40f, centerY), Offset(width + 40f, centerY + 10f)) }
        // Clear Signature appears once the pad holds a stroke, which confirms the swipe
        // registered.
        app.awaitText("Clear Signature")
    }

    /**
     * Matches by substring, so a longer label such as the offline save label is found too.
     */
    private fun save() = app.onAllNodes(hasText("Save", substring = true) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun raisesASnagThroughTheOutbox() {
        app.signIn()
        openOnFirstAircraft("Raise Snag")
        app.awaitText("Title")
        app.onNodeWithText("Title").performTextReplacement("Left tyre worn")
        app.onNodeWithText("Details").performTextReplacement("Cord showing")
        save()
        // Searches each row's whole string form, so the test does not depend on which field holds
        // the title.
        app.awaitUntil { standIn.rows("aircraftIssues").any { it.toString().contains("Left tyre worn") } }
    }

    @Test
    fun recordsAPartThroughTheOutbox() {
        app.signIn()
        openOnFirstAircraft("Record Part")
        app.awaitText("Part no")
        app.onNodeWithText("Part no").performTextReplacement("LW-12345")
        app.onNodeWithText("Serial").performTextReplacement("SN-998")
        app.onNodeWithText("Name").performTextReplacement("Magneto")
        save()
        app.awaitUntil { standIn.rows("parts").any { it.toString().contains("LW-12345") } }
    }

    @Test
    fun recordsSignedMaintenanceThroughTheOutbox() {
        app.signIn()
        openOnFirstAircraft("Record Maintenance")
        app.awaitText("Work summary")
        type("Work summary", "Annual inspection")
        type("Engineer name", "Erin Engineer")
        type("Reference number", "UK.66.1234")
        // The first save, made before any signature, must be refused with this message.
        save()
        app.awaitText("Draw the engineer signature")
        sign()
        save()
        app.awaitUntil { standIn.rows("records").any { it.toString().contains("Annual inspection") } }
        // The engineer's details are stored in the record's customFields.
        val fields = standIn.rows("records").first { it.toString().contains("Annual inspection") }["customFields"]!!.jsonObject
        assertEquals("Erin Engineer", fields["certifyingEngineer"]?.jsonPrimitive?.content)
        // The drawn signature is referenced by a file id beginning file-.
        assertTrue(fields["certifyingEngineerSignatureFileId"]!!.jsonPrimitive.content.startsWith("file-"))
    }

    /** The drawn signature outlives a trip to the camera for a document photo. */
    @Test
    fun keepsTheDrawnSignatureAcrossTheCamera() {
        // Granting the camera up front lets Add Document Photo go straight to the camera step
        // without a permission request.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        app.signIn()
        openOnFirstAircraft("Record Maintenance")
        app.awaitText("Work summary")
        type("Work summary", "Propeller check")
        type("Engineer name", "Erin Engineer")
        type("Reference number", "UK.66.1234")
        sign()
        app.onNodeWithText("Add Document Photo").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Opening camera…")
        // Cancelling returns to the form, which must still show the drawn signature.
        app.onNodeWithText("Cancel").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Clear Signature")
        save()
        app.awaitUntil { standIn.rows("records").any { it.toString().contains("Propeller check") } }
    }

    @Test
    fun savedEngineerDefaultsPrefillMaintenanceCapture() {
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        // The maintenance tools sheet is opened from the fleet screen, not from an aircraft page.
        app.onNode(hasContentDescription("Pull up Maintenance tools")).performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Engineer Sign-off")
        app.onNode(hasText("Engineer Sign-off") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Save Defaults")
        type("Engineer name", "Erin Engineer")
        type("Reference number", "UK.66.1234")
        app.onNode(hasText("Save Defaults") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Saved for this workspace.")
        // Back leaves the defaults screen before the aircraft form is opened.
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        openOnFirstAircraft("Record Maintenance")
        app.awaitText("Work summary")
        // The saved name and reference appear without being typed.
        app.awaitText("Erin Engineer")
        app.awaitText("UK.66.1234")
    }
}
