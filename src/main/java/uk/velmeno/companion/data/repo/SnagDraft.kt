/*
 * Carries a new snag's values; crew member and flight default to null, photos to empty.
 */
package uk.velmeno.companion.data.repo

data class SnagDraft(
  val aircraftId: String,
  val title: String,
  val description: String,
  val severity: String,
  val date: String,
  val raisedByCrewMemberId: String? = null,
  val flightLocalId: String? = null,
  val photoUris: List<String> = emptyList(),
)
