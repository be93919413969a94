/*
 * Replaces only the form's aircraft context and keeps the other fields.
 */
package uk.velmeno.companion.syndicate

import kotlinx.coroutines.flow.update

internal fun ScheduleViewModel.applyAircraftContext(context: AircraftScheduleContextUi?) {
    form.update { it.copy(aircraftContext = context) }
}
