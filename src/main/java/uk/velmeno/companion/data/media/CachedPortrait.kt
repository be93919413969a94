package uk.velmeno.companion.data.media

/**
 * Local copy of a portrait: [fileId] is the backend file id;
 * [uri] the on-device path the UI renders.
 */
data class CachedPortrait(val fileId: String, val uri: String)
