package uk.velmeno.companion.navigation

import java.util.UUID

/** Generate a fresh Schedule navigation target. The [ScheduleRoute.entryKey]
 *  carries a random UUID that changes per call, so every call yields a
 *  distinct route value. */
fun freshScheduleRoute(
    mode: String = "book",
    aircraftId: String = "",
    reg: String = "",
): ScheduleRoute = ScheduleRoute(
    mode = mode,
    aircraftId = aircraftId,
    reg = reg,
    entryKey = UUID.randomUUID().toString(),
)
