/*
 * Holds a crew member's flight tallies decoded with kotlinx.serialization, grouping career,
 * rolling90 and rolling12Months counts under one shared window type.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing a key still decodes, with empty strings, zero
 * counts or fresh empty windows.
 */
@Serializable
data class CompanionPilotTalliesDto(
    val crewMemberId: String? = null,
    val crewMemberName: String? = null,
    val accessDate: String = "",
    val matchedFlights: Int = 0,
    val career: CompanionPilotTallyWindowDto = CompanionPilotTallyWindowDto(),
    val rolling90: CompanionPilotTallyWindowDto = CompanionPilotTallyWindowDto(),
    val rolling12Months: CompanionPilotTallyWindowDto = CompanionPilotTallyWindowDto(),
    val generatedAt: String = "",
)
