package uk.velmeno.companion.syndicate

/** Standing against a minimum-hours requirement. */
enum class MinHoursStanding { None, Behind, OnTrack, Met }
