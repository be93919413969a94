/*
 * Exercises the Maintenance sheet's dashboard, works report, aircraft logbooks and engine hours
 * sync through the full app. Before sign-in, tests seed rows into standIn collections with seed,
 * which turns each field value into JSON. They then find text with scrollTo and scrollAndClick,
 * which scroll lazy lists until the node is composed. The sync test works the other way round: it
 * reads the records rows back after the app reports how many it updated.
 */
package uk.velmeno.companion.resources

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performSemanticsAction
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/**
 * The maintenance tools of the workspace sheet: dashboard and works report, aircraft
 * log books, engine hours resync. The PDF exports are left out: Robolectric's PdfDocument
 * has no native document ("document is closed!" at startPage).
 */
@RunWith(RobolectricTestRunner::class)
class MaintenanceToolsJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    private fun seed(collection: String, vararg fields: Pair<String, Any>) {
        standIn.rows(collection).add(JsonObject(fields.associate { (k, v) -> k to json(v) }))
    }

    /**
     * Maps become nested objects and Booleans stay JSON booleans. Every other value, numbers
     * included, is stored as its string form, so the number 2000 and the text "2000" seed the same
     * field. A null map value throws at the !!.
     */
    private fun json(v: Any): kotlinx.serialization.json.JsonElement = when (v) {
        is Map<*, *> -> JsonObject(v.entries.associate { (k, x) -> k as String to json(x!!) })
        is Boolean -> JsonPrimitive(v)
        else -> JsonPrimitive(v.toString())
    }

    @Test
    fun dashboardShowsTheAircraftsLimitsAndSnagsAndLeadsToItsWorksReport() {
        seed("lifeLimitedComponents", "id" to "llc-1", "aircraftId" to "ac-1", "kind" to "crankshaft", "label" to "Crankshaft",
            "hoursBasis" to "engine", "lifeLimitHours" to "2000", "hoursAtInstall" to "0")
        seed("aircraftIssues", "id" to "iss-1", "aircraftId" to "ac-1", "title" to "Cracked fairing", "status" to "todo")
        // The modification's reference, category, embodiment date and locked flag reappear joined
        // in one line of the works report.
        seed("modifications", "id" to "mod-1", "aircraftId" to "ac-1", "title" to "Garmin G5 install", "referenceNumber" to "MOD-12",
            "modCategory" to "minor", "embodimentDate" to "2025-03-01", "locked" to true)
        app.signIn()
        app.openTool("Maintenance", "Maintenance Dashboard")
        app.scrollTo("Crankshaft")
        app.scrollTo("No propeller components on record.")
        app.scrollTo("1 open snag")

        app.scrollAndClick("Maintenance Works Report")
        app.scrollTo("Garmin G5 install")
        app.scrollTo("Ref MOD-12 · Minor · Embodied 2025-03-01 · Locked")
    }

    /** The first aircraft has no lines, so its empty page leads on to the second's through the picker. */
    @Test
    fun opensAnAircraftLogBookLine() {
        seed("records", "id" to "rec-el-1", "aircraftId" to "ac-2", "catalogId" to "uk-engine-log", "title" to "Engine 50 hour check",
            "issueDate" to "2025-04-20", "customFields" to mapOf("maintenanceType" to "50 hour", "hoursAtMaintenance" to "1250.5",
                "workPerformed" to "Oil and filter change", "certifyingEngineer" to "E. Engineer"))
        goOnline()
        app.signIn()
        app.openTool("Maintenance", "Aircraft Logbooks")
        app.awaitText("No logbook lines cached for G-ABCD", substring = true)
        app.onNode(hasText("G-ABCD ·", substring = true) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        app.scrollAndClick("G-WXYZ ·", substring = true)
        // The line's label joins the seeded record's maintenanceType and hoursAtMaintenance custom
        // fields.
        app.scrollAndClick("50 hour · 1250.5 h")
        app.scrollTo("Engine 50 hour check")
        app.scrollTo("E. Engineer")
    }

    @Test
    fun resyncsEngineHoursOnTheServersFlightRecords() {
        goOnline()
        app.signIn()
        app.openTool("Maintenance", "Sync Engine Hours")
        app.awaitText("Sync Hours")
        app.scrollAndClick("Sync Hours")
        app.awaitText("Updated 2 records")
        // Every ac-1 record must now carry engineHours in its customFields. The message given to
        // assertTrue prints the values if any is missing.
        val hours = standIn.rows("records").filter { it["aircraftId"]?.jsonPrimitive?.content == "ac-1" }
            .map { it["customFields"]!!.jsonObject["engineHours"]?.jsonPrimitive?.content }
        assertTrue(hours.toString(), hours.all { it != null })
    }
}
