package uk.velmeno.companion.fleet

import uk.velmeno.companion.data.mapper.DocumentArchiveMappers

/** Pilot-document categories as (storage value, display label) pairs. */
private val pilotDocumentTypes: List<Pair<String, String>> = listOf(
    "pilot_licence" to DocumentArchiveMappers.documentTypeLabel("pilot_licence"),
    "pilot_medical" to DocumentArchiveMappers.documentTypeLabel("pilot_medical"),
    "pilot_rating" to DocumentArchiveMappers.documentTypeLabel("pilot_rating"),
    "pilot_certificate" to DocumentArchiveMappers.documentTypeLabel("pilot_certificate"),
    "pilot_other" to DocumentArchiveMappers.documentTypeLabel("pilot_other"),
)
