package uk.velmeno.companion.data.aerodrome

import kotlinx.serialization.Serializable

/** The body of the `uk-aerodromes.json` asset. */
@Serializable
data class UkAerodromeAsset(
    val aerodromes: List<UkAerodrome> = emptyList(),
)
