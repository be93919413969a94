package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.ui.theme.AirframeTone

/** The [MinHoursStanding] as a display tone; [MinHoursStanding.None] is [AirframeTone.Neutral]. */
internal fun MinHoursStanding.toTone(): AirframeTone = when (this) {
    // This when has no else, so a new MinHoursStanding value won't compile until it gets a tone.
    MinHoursStanding.Met -> AirframeTone.Good
    MinHoursStanding.OnTrack -> AirframeTone.Info
    MinHoursStanding.Behind -> AirframeTone.Warn
    MinHoursStanding.None -> AirframeTone.Neutral
}
