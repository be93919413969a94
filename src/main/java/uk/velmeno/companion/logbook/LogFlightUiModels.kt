/*
 * Converts a log-flight form to a flat string map for the draft store and back again.
 * toDraftFields writes only non-null, non-blank values, so a missing key stands for an empty
 * field. toLogFlightForm reads each key back, turning missing or blank ids and date into null and
 * other missing text into empty strings. Route legs are stored twice: as JSON and as a
 * first-departure and last-arrival ICAO pair. The reader prefers the JSON.
 */
package uk.velmeno.companion.logbook

import uk.velmeno.companion.data.draft.CaptureDraftKeys
import uk.velmeno.companion.data.logbook.PilotLogLegs
import uk.velmeno.companion.data.logbook.parsePassengerCostShareJson
import uk.velmeno.companion.data.logbook.serializePassengerCostShareRecord

/** Draft-store fields ↔ log form (legacy keys fill legs when routeLegsJson is absent). */
fun LogFlightForm.toDraftFields(): Map<String, String> = buildMap {
    aircraftId?.let { put("aircraftId", it) }
    pilotId?.let { put("pilotId", it) }
    date?.let { put("date", it) }
    // The key is left out when the serializer returns blank text.
    PilotLogLegs.serializeRouteLegs(legs).takeIf { it.isNotBlank() }
        ?.let { put("routeLegsJson", it) }
    // Only the outer ends of the route are kept. For example, legs EGKB→EGKA and EGKA→EGKK give
    // fromIcao EGKB and toIcao EGKK.
    val first = legs.firstOrNull()
    val last = legs.lastOrNull()
    first?.from?.takeIf { it.isNotBlank() }?.let { put("fromIcao", it) }
    last?.to?.takeIf { it.isNotBlank() }?.let { put("toIcao", it) }
    startTime.takeIf { it.isNotBlank() }?.let { put("startTime", it) }
    endTime.takeIf { it.isNotBlank() }?.let { put("endTime", it) }
    duration.takeIf { it.isNotBlank() }?.let { put("duration", it) }
    landings.takeIf { it.isNotBlank() }?.let { put("landings", it) }
    // Both URI lists are packed into one string by CaptureDraftKeys and written only when
    // non-empty. On read, a missing key reaches decodeUris as null.
    if (photoUris.isNotEmpty()) put("photoUris", CaptureDraftKeys.encodeUris(photoUris))
    issueChoice?.let { put("issueChoice", it) }
    issueTitle.takeIf { it.isNotBlank() }?.let { put("issueTitle", it) }
    issueDescription.takeIf { it.isNotBlank() }?.let { put("issueDescription", it) }
    issueSeverity.takeIf { it.isNotBlank() }?.let { put("issueSeverity", it) }
    serializePassengerCostShareRecord(passengerCostShare).takeIf { it.isNotBlank() }
        ?.let { put("passengerCostShareJson", it) }
    if (paperworkPhotoUris.isNotEmpty()) {
        put("paperworkPhotoUris", CaptureDraftKeys.encodeUris(paperworkPhotoUris))
    }
}

fun Map<String, String>.toLogFlightForm(): LogFlightForm {
    // Legs are rebuilt from fromIcao and toIcao, each empty when absent, if the JSON key is
    // missing or blank or parseRouteLegs yields null.
    val legs = this["routeLegsJson"]?.takeIf { it.isNotBlank() }
        ?.let { PilotLogLegs.parseRouteLegs(it) }
        ?: PilotLogLegs.legsFromPrimaryRoute("", this["fromIcao"].orEmpty(), this["toIcao"].orEmpty())
    // Legs from either source pass through normalizeLegs before they reach the form.
    return LogFlightForm(
        aircraftId = this["aircraftId"]?.takeIf { it.isNotBlank() },
        pilotId = this["pilotId"]?.takeIf { it.isNotBlank() },
        date = this["date"]?.takeIf { it.isNotBlank() },
        legs = normalizeLegs(legs),
        startTime = this["startTime"].orEmpty(),
        endTime = this["endTime"].orEmpty(),
        duration = this["duration"].orEmpty(),
        landings = this["landings"].orEmpty(),
        photoUris = CaptureDraftKeys.decodeUris(this["photoUris"]),
        issueChoice = this["issueChoice"]?.takeIf { it.isNotBlank() },
        issueTitle = this["issueTitle"].orEmpty(),
        issueDescription = this["issueDescription"].orEmpty(),
        issueSeverity = this["issueSeverity"].orEmpty(),
        passengerCostShare = parsePassengerCostShareJson(this["passengerCostShareJson"]),
        paperworkPhotoUris = CaptureDraftKeys.decodeUris(this["paperworkPhotoUris"]),
    )
}
