package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Reply to the media upload endpoint, which nothing calls: files go through api/files, so no field
 * is read.
 */
@Serializable
class MediaUploadResponse
