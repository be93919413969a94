package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

/** Builds the schedule context only while the aircraft itself is known. */
internal fun buildAircraftContextOrNull(
    entity: AircraftEntity?,
    components: List<ComponentEntity>,
    reservation: SchedulingReservationEntity?,
): AircraftScheduleContextUi? =
    entity?.let { bound ->
        buildAircraftScheduleContext(
            bound,
            components,
            reservation,
        )
    }
