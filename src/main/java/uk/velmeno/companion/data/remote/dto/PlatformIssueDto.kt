/*
 * Carries one issue record from the remote platform, decoded by kotlinx.serialization, with
 * defaults for every field except id.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id must appear in the JSON; absent keys take these defaults, and reportedByCrewMemberId
 * stays null.
 */
@Serializable
public data class PlatformIssueDto(
  val id: String,
  val aircraftId: String = "",
  val title: String = "",
  val description: String = "",
  val severity: String = "informational",
  val status: String = "open",
  val reportedAt: String = "",
  val reportedByCrewMemberId: String? = null,
  val fileIds: List<String> = emptyList(),
)
