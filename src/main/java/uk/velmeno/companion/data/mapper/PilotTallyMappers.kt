/*
 * Flattens a server tally report into one snapshot row per tenant and crew member. It covers three
 * windows: career, rolling 90 and rolling 12 months. Each window's P1, P2 and PUT hours are
 * converted to minutes through PilotTallyHybrid. Flight counts are copied unchanged. Only the
 * rolling 90 window keeps P1 landings, and only the rolling windows keep a start date.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.entity.PilotTallySnapshotEntity
import uk.velmeno.companion.data.logbook.PilotTallyHybrid
import uk.velmeno.companion.data.remote.dto.CompanionPilotTalliesDto
import uk.velmeno.companion.data.remote.dto.CompanionPilotTallyWindowDto

/** DTO ↔ [PilotTallySnapshotEntity] mapping. */
object PilotTallyMappers {

    fun toEntity(
        tenantId: String,
        dto: CompanionPilotTalliesDto,
    ): PilotTallySnapshotEntity {
        // A local helper returns the (P1, P2, PUT) minutes for one window, read as first, second
        // and third below.
        fun window(w: CompanionPilotTallyWindowDto) = Triple(
            PilotTallyHybrid.hoursToMinutes(w.p1Hours),
            PilotTallyHybrid.hoursToMinutes(w.p2Hours),
            PilotTallyHybrid.hoursToMinutes(w.putHours),
        )

        val career = window(dto.career)
        val rolling90 = window(dto.rolling90)
        val rolling12 = window(dto.rolling12Months)
        // A null crewMemberId or window start is stored as an empty string. syncedAt uses
        // generatedAt, falling back to accessDate when generatedAt is blank.
        return PilotTallySnapshotEntity(
            tenantId = tenantId,
            crewMemberId = dto.crewMemberId ?: "",
            accessDate = dto.accessDate,
            syncedAt = dto.generatedAt.ifBlank { dto.accessDate },
            careerP1Minutes = career.first,
            careerP2Minutes = career.second,
            careerPutMinutes = career.third,
            careerP1Flights = dto.career.p1Flights,
            careerP2Flights = dto.career.p2Flights,
            careerPutFlights = dto.career.putFlights,
            rolling90P1Minutes = rolling90.first,
            rolling90P2Minutes = rolling90.second,
            rolling90PutMinutes = rolling90.third,
            rolling90P1Flights = dto.rolling90.p1Flights,
            rolling90P2Flights = dto.rolling90.p2Flights,
            rolling90PutFlights = dto.rolling90.putFlights,
            rolling90P1Landings = dto.rolling90.p1Landings,
            rolling90WindowStart = dto.rolling90.windowStart ?: "",
            rolling12P1Minutes = rolling12.first,
            rolling12P2Minutes = rolling12.second,
            rolling12PutMinutes = rolling12.third,
            rolling12P1Flights = dto.rolling12Months.p1Flights,
            rolling12P2Flights = dto.rolling12Months.p2Flights,
            rolling12PutFlights = dto.rolling12Months.putFlights,
            rolling12WindowStart = dto.rolling12Months.windowStart ?: "",
        )
    }
}
