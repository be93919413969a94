/*
 * Maps each medical status to a theme tone for display.
 */
package uk.velmeno.companion.people

import uk.velmeno.companion.core.ui.theme.AirframeTone

fun MedicalStatus.toTone(): AirframeTone = when (this) {
    MedicalStatus.Current -> AirframeTone.Good
    MedicalStatus.DueSoon -> AirframeTone.Warn
    MedicalStatus.Expired -> AirframeTone.Crit
    MedicalStatus.Unknown -> AirframeTone.Neutral
}
