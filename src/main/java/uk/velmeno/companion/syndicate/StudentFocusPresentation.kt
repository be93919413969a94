/*
 * Maps roster pilots, fleet aircraft, syllabus items and training reservation rows to picker and
 * display models for the student training focus. Pickers sort case-insensitively and replace blank
 * names with a generic label. Booking rows borrow registration, window and status formatting from
 * InstructorTrainingPresentation. Nothing is kept between calls except the fixed London zone.
 */
package uk.velmeno.companion.syndicate

import java.time.ZoneId
import java.time.ZonedDateTime

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.people.SchoolRoster
import uk.velmeno.companion.data.remote.dto.PlatformTrainingReservationDto
import uk.velmeno.companion.data.remote.dto.StudentTrainingSyllabusItemDto

/**
 * Presentation mappers and pickers for the student training focus.
 */
object StudentFocusPresentation {

    /**
     * A fixed zone makes the default lesson window follow UK local time, including summer time,
     * whatever the device zone is.
     */
    private val london = ZoneId.of("Europe/London")

    /** Proposes tomorrow 10:00 London time, lasting 90 minutes, as the default intro lesson window. */
    fun defaultIntroWindow(): Pair<String, String> {
        val start = ZonedDateTime.now(london)
            .plusDays(1)
            .withHour(10)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)
        val end = start.plusMinutes(90)
        // Both ends come back as UTC instant strings; in summer, when London is UTC+1, 10:00 local
        // becomes 09:00Z and the end 10:30Z.
        return start.toInstant().toString() to end.toInstant().toString()
    }

    fun studentOptions(pilots: List<PilotEntity>): List<StudentPickerUi> =
        pilots.filter(SchoolRoster::isLinkedStudent)
            .sortedBy { it.name.lowercase() }
            .mapNotNull { p ->
                val userId = SchoolRoster.studentUserId(p) ?: return@mapNotNull null
                StudentPickerUi(userId = userId, label = p.name.trim().ifBlank { "Student" })
            }

    fun instructorOptions(pilots: List<PilotEntity>): List<InstructorPickerUi> =
        pilots.filter(SchoolRoster::isTrainingInstructor)
            .sortedBy { it.name.lowercase() }
            .mapNotNull { p ->
                val crewId = SchoolRoster.instructorCrewId(p) ?: return@mapNotNull null
                // Instructors without a crew id are likewise left out.
                InstructorPickerUi(crewMemberId = crewId, label = p.name.trim().ifBlank { "Instructor" })
            }

    fun aircraftOptions(fleet: List<AircraftEntity>): List<AircraftPickerUi> =
        fleet.sortedBy { it.reg.lowercase() }
            .map { aircraft ->
                AircraftPickerUi(
                    aircraftId = aircraft.id,
                    reg = aircraft.reg.trim().ifBlank { "Aircraft" },
                )
            }

    /**
     * Codes are only trimmed, so a missing code stays blank while a blank title falls back to
     * Exercise.
     */
    fun syllabusLines(items: List<StudentTrainingSyllabusItemDto>): List<SyllabusLineUi> =
        items.map { item ->
            SyllabusLineUi(
                title = item.title.trim().ifBlank { "Exercise" },
                code = item.exerciseCode.trim(),
            )
        }

    fun instructorLabel(
        crewMemberId: String,
        pilots: List<PilotEntity>,
    ): String {
        // Matches on the pilot's own id; no match or a blank name gives Instructor.
        val pilot = pilots.firstOrNull { it.id == crewMemberId }
        return pilot?.name?.trim().orEmpty().ifBlank { "Instructor" }
    }

    fun toBookingUi(
        row: PlatformTrainingReservationDto,
        fleet: List<AircraftEntity>,
        pilots: List<PilotEntity>,
    ): StudentBookingUi {
        // The lowercased status feeds only canReassign; label and tone receive the raw value.
        val status = row.status.lowercase()
        return StudentBookingUi(
            id = row.id,
            aircraftReg = InstructorTrainingPresentation.aircraftReg(row.aircraftId, fleet),
            instructorLabel = instructorLabel(row.instructorCrewMemberId, pilots),
            windowLabel = InstructorTrainingPresentation.formatWindow(row.startAt, row.endAt),
            lessonType = row.lessonType.trim().ifBlank { "Lesson" },
            statusLabel = InstructorTrainingPresentation.statusLabel(row.status),
            statusTone = InstructorTrainingPresentation.statusTone(row.status),
            canReassign = status == "pending" || status == "confirmed",
        )
    }
}
