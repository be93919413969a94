/*
 * Turns raw training reservation rows from the platform into display-ready booking entries for the
 * instructor screen. toBookingUi is the entry point: it lowercases the status once, finds the
 * aircraft registration and student name in the local fleet and pilot lists, formats the time
 * window, and decides which actions are offered. The timestamp helpers parse ISO-8601 instants.
 * When parsing fails they fall back to the raw text, an empty string or zero rather than throwing.
 */
package uk.velmeno.companion.syndicate

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToInt

import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.remote.dto.PlatformTrainingReservationDto

object InstructorTrainingPresentation {
    /**
     * Uses the device's default time zone, so the same instant can render differently on devices
     * set to different zones.
     */
    private val windowFormat: DateTimeFormatter =
        DateTimeFormatter.ofPattern("d MMM yyyy HH:mm").withZone(ZoneId.systemDefault())

    fun statusLabel(status: String): String =
        when (status.lowercase(Locale.ROOT)) {
            "confirmed" -> "Confirmed"
            "pending" -> "Pending"
            "completed" -> "Completed"
            "cancelled" -> "Cancelled"
            "declined" -> "Declined"
            else -> status.replaceFirstChar { it.uppercase() }
        }

    fun statusTone(status: String): AirframeTone =
        when (status.lowercase(Locale.ROOT)) {
            "confirmed" -> AirframeTone.Info
            "pending" -> AirframeTone.Warn
            "completed" -> AirframeTone.Good
            "cancelled", "declined" -> AirframeTone.Crit
            else -> AirframeTone.Neutral
        }

    /**
     * Both stamps must parse for formatted output; if either fails, the two raw input strings are
     * joined by the arrow instead.
     */
    fun formatWindow(startAt: String, endAt: String): String {
        val start = runCatching { Instant.parse(startAt) }.getOrNull()
        val end = runCatching { Instant.parse(endAt) }.getOrNull()
        if (start != null && end != null) {
            return "${windowFormat.format(start)} \u2192 ${windowFormat.format(end)}"
        }
        return "$startAt \u2192 $endAt"
    }

    fun flightDateFromStart(startAt: String): String {
        // Returns an empty string when unparseable; otherwise returns a yyyy-MM-dd date in the
        // device zone, so a late-evening UTC start can fall on the next local day.
        val stamp = runCatching { Instant.parse(startAt) }.getOrNull() ?: return ""
        return stamp.atZone(ZoneId.systemDefault()).toLocalDate().toString()
    }

    /**
     * Rounds to two decimals: 90 minutes gives 5,400,000 ms, which is 1.5; 20 minutes gives
     * 0.3333, then 33.33 rounds to 33, which is 0.33.
     */
    fun defaultDurationHours(startAt: String, endAt: String): Double {
        val start = runCatching { Instant.parse(startAt).toEpochMilli() }.getOrDefault(0L)
        val end = runCatching { Instant.parse(endAt).toEpochMilli() }.getOrDefault(0L)
        if (end <= start) return 0.0
        val hours = (end - start) / 3_600_000.0
        return (hours * 100).roundToInt() / 100.0
    }

    /**
     * The first pilot whose linked user id matches wins; a missing pilot or blank name falls back
     * to "Student".
     */
    fun studentLabel(studentUserId: String, pilots: List<PilotEntity>): String =
        pilots
            .firstOrNull { it.linkedUserId == studentUserId }
            ?.name
            ?.trim()
            .orEmpty()
            .ifBlank { "Student" }

    fun aircraftReg(aircraftId: String, fleet: List<AircraftEntity>): String =
        fleet.firstOrNull { it.id == aircraftId }?.reg?.trim().orEmpty().ifBlank { "Aircraft" }

    /**
     * Ignores case and surrounding whitespace, so " Supervised Solo " and "training_solo" both
     * count as solo.
     */
    fun isSoloLesson(lessonType: String): Boolean {
        val normalized = lessonType.trim().lowercase(Locale.ROOT)
        return normalized.contains("solo") ||
            normalized.contains("supervised solo") ||
            normalized == "training_solo"
    }

    fun toBookingUi(
        row: PlatformTrainingReservationDto,
        fleet: List<AircraftEntity>,
        pilots: List<PilotEntity>,
    ): InstructorTrainingBookingUi {
        // Action flags compare against lowercase literals, so they depend on this lowercase form.
        // statusLabel and statusTone lowercase the raw status again themselves.
        val normalized = row.status.lowercase(Locale.ROOT)
        val soloLesson = isSoloLesson(row.lessonType)
        // Confirm is offered only while pending. Grading needs confirmed or completed. Solo
        // supervision needs a solo lesson type as well as one of those statuses.
        return InstructorTrainingBookingUi(
            id = row.id,
            aircraftReg = aircraftReg(row.aircraftId, fleet),
            studentUserId = row.studentUserId,
            studentLabel = studentLabel(row.studentUserId, pilots),
            windowLabel = formatWindow(row.startAt, row.endAt),
            lessonType = row.lessonType.trim().ifBlank { "Lesson" },
            status = normalized,
            statusLabel = statusLabel(row.status),
            statusTone = statusTone(row.status),
            canConfirm = normalized == "pending",
            canGrade = normalized == "confirmed" || normalized == "completed",
            canSuperviseSolo = soloLesson && (normalized == "confirmed" || normalized == "completed"),
        )
    }
}
