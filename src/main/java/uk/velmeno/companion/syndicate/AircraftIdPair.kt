/*
 * Packs the owner and aircraft ids together, and only the owner may be null.
 */
package uk.velmeno.companion.syndicate

internal fun aircraftIdPair(ownerId: String?, aircraftId: String): Pair<String?, String> =
    Pair(ownerId, aircraftId)
