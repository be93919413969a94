/*
 * Bundles the reservation rows, the current instructor training state, the fleet and pilot lists
 * and the online flag into one internal value.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.remote.dto.PlatformTrainingReservationDto

internal data class InstructorTrainingFold(
    val rows: List<PlatformTrainingReservationDto>,
    val state: InstructorTrainingUiState,
    val fleet: List<AircraftEntity>,
    val pilots: List<PilotEntity>,
    val online: Boolean,
)
