/*
 * Plain holder for an engineer's saved name and reference.
 */
package uk.velmeno.companion.data.maintenance

data class EngineerProfileDefaults(
    val name: String = "",
    val referenceNumber: String = "",
)
