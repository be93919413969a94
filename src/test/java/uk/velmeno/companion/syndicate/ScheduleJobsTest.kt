/*
 * Signs in against standIn with a scheduling policy that makes ac-1 bookable, opens a hub from the
 * Syndicate tab, and drives the aircraft diary through the date picker and real touch gestures. A
 * booking made in the diary goes through confirmTheForm and then appears as a row in standIn's
 * aircraftReservations, which the tests read back with reservation and status. Tests that seed
 * reservations add them before openGroupActivity, so the sign-in pull brings them in. The
 * time-zone test changes the JVM's default zone and restores it in finally, because that zone is
 * shared with every later test in the run.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/**
 * The group activity hub, booking an aircraft in the diary (by a drag, by a tap, and on the picked
 * day west of UTC), and working a booking through check-out, check-in, cancel and a retried sync.
 * A tall screen keeps the diary's track on screen for the drag.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class ScheduleJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Takes the first of any matches, so a label shown more than once does not make the lookup
     * fail.
     */
    private fun click(text: String) = app.onAllNodes(hasText(text))[0].performSemanticsAction(SemanticsActions.OnClick)

    /**
     * A booking of ac-1 by user-1; endAt is start plus the given whole hours, both written as
     * ISO-8601 instants.
     */
    private fun booking(id: String, start: Instant, hours: Long, status: String = "confirmed") = buildJsonObject {
        put("id", id); put("aircraftId", "ac-1"); put("status", status); put("purpose", "Local flight")
        put("startAt", start.toString()); put("endAt", start.plus(hours, ChronoUnit.HOURS).toString())
        put("bookedByUserId", "user-1")
    }

    /**
     * single fails the test if the id is missing or repeated.
     */
    private fun reservation(id: String): JsonObject = standIn.rows("aircraftReservations").single { it["id"]!!.jsonPrimitive.content == id }

    private fun status(id: String) = reservation(id)["status"]!!.jsonPrimitive.content

    /** Makes G-ABCD bookable, signs in and opens the group activity hub from the Syndicate tab. */
    private fun openGroupActivity(hub: String = "Aircraft booking") {
        // Added before goOnline and signIn, so the sign-in pull carries the enabled policy.
        standIn.rows("aircraftSchedulingPolicies").add(buildJsonObject { put("id", "pol-1"); put("aircraftId", "ac-1"); put("enabled", true) })
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        click("Syndicate")
        app.awaitText(hub)
        click(hub)
        app.awaitText("Check-in aircraft")
    }

    /** Picks tomorrow on the diary, so a slot is never in the past whatever the hour the test runs. */
    private fun showTomorrowInTheDiary() {
        app.awaitText("Drag on a time slot", substring = true)
        // The aircraft's row comes with the pull, which may land after the diary shows.
        app.awaitUntil { app.onAllNodes(hasText("No aircraft rows yet", substring = true)).fetchSemanticsNodes().isEmpty() }
        // Local date in the JVM default zone, so under the New York zone set by one test it is New
        // York's tomorrow.
        val tomorrow = LocalDate.now().plusDays(1)
        app.onNodeWithContentDescription("Diary day").performSemanticsAction(SemanticsActions.OnClick)
        // When tomorrow is the first of a month the picker still shows the current month, so it
        // pages forward once before looking for the day.
        if (tomorrow.dayOfMonth == 1) app.onNodeWithContentDescription("Change to next month").performSemanticsAction(SemanticsActions.OnClick)
        // The picker's day labels are matched in a US-English pattern of full month name, day and
        // four-digit year, and the first node holding it is clicked.
        val day = tomorrow.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))
        app.awaitText(day, substring = true)
        app.onAllNodes(hasText(day, substring = true))[0].performSemanticsAction(SemanticsActions.OnClick)
        click("Ok")
        // The diary header uses a different UK-English pattern with short weekday and month, so
        // its appearance confirms the pick.
        app.awaitText(tomorrow.format(DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.UK)))
    }

    /**
     * The diary track is found as the first node with a horizontal scroll range, not by any text.
     */
    private fun track() = app.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))[0]

    /** Drags across G-ABCD's track from about 10:00 to 12:00, then fills and confirms the form. */
    private fun bookASlot(notes: String) {
        // Presses at x 230 and 30 px below the track's centre, then moves ten steps of 10 px, 100
        // px in all, before lifting, so the gesture is a drag and not a tap.
        track().performTouchInput { down(Offset(230f, centerY + 30f)); repeat(10) { moveBy(Offset(10f, 0f)) }; up() }
        confirmTheForm(notes)
    }

    private fun confirmTheForm(notes: String) {
        app.awaitText("Confirm Booking")
        click("Select purpose")
        app.awaitText("Local flight")
        click("Local flight")
        // onNode needs exactly one toggleable node on the form, or it fails the test.
        app.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        app.onNodeWithText("Notes").performTextReplacement(notes)
        click("Confirm Booking")
    }

    @Test
    fun groupActivityOpensEachBookingModeAndInstruction() {
        standIn.markPaid("clubs_and_school")
        // On the paid clubs_and_school plan the hub card reads School activity and Instruction is
        // offered.
        openGroupActivity("School activity")
        app.awaitText("Reserve an aircraft hire slot")
        click("Check-in aircraft")
        app.awaitText("CHECK-IN AIRCRAFT")
        app.activity.onBackPressedDispatcher.onBackPressed()
        click("Instruction")
        app.awaitText("Refresh Diary")
    }

    @Test
    fun booksAnAircraftInTheDiary() {
        openGroupActivity()
        // Instruction is a training-schedule plan's card.
        assertTrue(app.onAllNodes(hasText("Instruction")).fetchSemanticsNodes().isEmpty())
        click("Book aircraft")
        showTomorrowInTheDiary()
        bookASlot("Circuits at Bembridge")
        app.awaitText("Your bookings")
        app.awaitUntil { standIn.rows("aircraftReservations").any { it.toString().contains("Circuits at Bembridge") } }
        // single confirms that the drag created exactly one reservation.
        val sent = standIn.rows("aircraftReservations").single()
        assertEquals("ac-1", sent["aircraftId"]!!.jsonPrimitive.content)
        assertEquals("Local flight", sent["purpose"]!!.jsonPrimitive.content)
        app.awaitText("Confirmed")
    }

    /** A tap proposes two hours from the press point, as the diary's hint says. */
    @Test
    fun booksATappedSlot() {
        openGroupActivity()
        click("Book aircraft")
        showTomorrowInTheDiary()
        // A plain tap at the point where the drag starts, with no movement.
        track().performTouchInput { this.click(Offset(230f, centerY + 30f)) }
        confirmTheForm("Tapped slot")
        app.awaitUntil { standIn.rows("aircraftReservations").any { it.toString().contains("Tapped slot") } }
        val sent = standIn.rows("aircraftReservations").single()
        // The tapped slot must span exactly two hours between startAt and endAt.
        assertEquals(2, ChronoUnit.HOURS.between(Instant.parse(sent["startAt"]!!.jsonPrimitive.content), Instant.parse(sent["endAt"]!!.jsonPrimitive.content)))
    }

    /** West of UTC the calendar's UTC midnight is still the day before locally. */
    @Test
    fun booksThePickedDayWestOfUtc() {
        val zone = TimeZone.getDefault()
        // The default zone is JVM-wide, so it is set before the app is used in this test and put
        // back in finally even if an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            openGroupActivity()
            click("Book aircraft")
            showTomorrowInTheDiary()
            bookASlot("Across the pond")
            app.awaitUntil { standIn.rows("aircraftReservations").any { it.toString().contains("Across the pond") } }
            val start = Instant.parse(standIn.rows("aircraftReservations").single()["startAt"]!!.jsonPrimitive.content)
            // The booked start, read in the New York zone, must fall on tomorrow's local date and
            // not the day before.
            assertEquals(LocalDate.now().plusDays(1), start.atZone(ZoneId.systemDefault()).toLocalDate())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun checksABookingOutAndInAndCancelsAnother() {
        // Truncated to whole minutes so the seeded times carry no seconds.
        val now = Instant.now().truncatedTo(ChronoUnit.MINUTES)
        // res-1 began 30 minutes ago and runs two hours, so it is under way and can be checked
        // out; res-2 starts in two days.
        standIn.rows("aircraftReservations").add(booking("res-1", now.minus(30, ChronoUnit.MINUTES), 2))
        standIn.rows("aircraftReservations").add(booking("res-2", now.plus(2, ChronoUnit.DAYS), 2))
        openGroupActivity()
        click("Check-out aircraft")
        app.awaitText("Bookings to check out")
        app.awaitText("Check-out")
        click("Check-out")
        // Waits on standIn's row, then checks the check-out was recorded against user-1.
        app.awaitUntil { status("res-1") == "checked_out" }
        assertEquals("user-1", reservation("res-1")["checkedOutByUserId"]!!.jsonPrimitive.content)
        app.activity.onBackPressedDispatcher.onBackPressed()
        click("Check-in aircraft")
        app.awaitText("Check In")
        click("Check In")
        app.awaitUntil { status("res-1") == "completed" }
        // The hint shows once res-1 is completed.
        app.awaitText("Check in is only available after check-out", substring = true)
        app.activity.onBackPressedDispatcher.onBackPressed()
        click("Book aircraft")
        app.awaitText("Cancel Booking")
        // res-2 is the only booking still active, so this cancels it.
        click("Cancel Booking")
        app.awaitUntil { status("res-2") == "cancelled" }
        app.awaitText("No active bookings for this aircraft.")
    }

    @Test
    fun aBookingTheRegisterRefusesIsRetriedOnceTheClashIsGone() {
        openGroupActivity()
        click("Book aircraft")
        showTomorrowInTheDiary()
        // Someone else books the same morning on the web after this device last synced.
        val tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant()
        standIn.rows("aircraftReservations").add(booking("res-web", tomorrow, 24))
        bookASlot("Navex to Lydd")
        // The clash makes the write fail, and the booking shows the retry prompt.
        app.awaitText("Sync failed — retry")
        // Removing the web booking clears the clash, so the retried write can go through.
        standIn.rows("aircraftReservations").removeIf { it["id"]!!.jsonPrimitive.content == "res-web" }
        click("Retry Sync")
        app.awaitUntil { standIn.rows("aircraftReservations").any { it.toString().contains("Navex to Lydd") } }
    }
}
