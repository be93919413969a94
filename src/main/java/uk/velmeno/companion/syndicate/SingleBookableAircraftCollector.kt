/*
 * Preselects the aircraft in the model's form when the emitted list holds exactly one. Any other
 * size leaves the form alone. The update keeps the same form when both id and reg already match.
 */
package uk.velmeno.companion.syndicate

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import uk.velmeno.companion.data.local.entity.AircraftEntity

private class SingleBookableAircraftCollector(
    private val model: ScheduleViewModel,
) : FlowCollector<List<AircraftEntity>> {
    override suspend fun emit(value: List<AircraftEntity>) {
        if (value.size != 1) return
        val solo = value.first()
        model.form.update { form ->
            if (form.aircraftId == solo.id && form.aircraftReg == solo.reg) form
            else form.copy(aircraftId = solo.id, aircraftReg = solo.reg)
        }
    }
}
