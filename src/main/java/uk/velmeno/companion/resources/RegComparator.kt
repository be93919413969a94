/*
 * Orders aircraft by registration, ignoring letter case.
 */
package uk.velmeno.companion.resources

import java.util.Comparator

import uk.velmeno.companion.data.local.entity.AircraftEntity

internal class RegComparator : Comparator<AircraftEntity> {
    /**
     * Lowercasing both sides makes "g-abcd" and "G-ABCD" compare equal, returning 0.
     */
    override fun compare(a: AircraftEntity, b: AircraftEntity): Int = a.reg.lowercase().compareTo(b.reg.lowercase())
}
