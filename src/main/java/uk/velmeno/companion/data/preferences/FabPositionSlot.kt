/*
 * Add buttons whose positions are saved, each with its stored key fragment.
 */
package uk.velmeno.companion.data.preferences

enum class FabPositionSlot(val key: String) {
    FleetAdd("fleet_add"),
    PeopleAdd("people_add"),
    LogbookAdd("logbook_add"),
}
