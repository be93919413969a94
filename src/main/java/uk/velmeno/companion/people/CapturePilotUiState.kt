/*
 * Holds the immutable screen state for creating or editing a pilot: field values, role choices,
 * record identifiers and version, connectivity, save progress and validation messages.
 */
package uk.velmeno.companion.people

/**
 * With every default, the state is a blank new-pilot form that is online, not saving and without
 * errors. The role id and its label are separate fields, and nothing here keeps them matching.
 */
data class CapturePilotUiState(
  val loading: Boolean = false,
  val missing: Boolean = false,
  val accessDenied: Boolean = false,
  val isEdit: Boolean = false,
  val merge: CapturePilotMergeUi? = null,
  val name: String = "",
  val email: String = "",
  val role: String = "member",
  val roleLabel: String = "Member",
  val roles: List<CapturePilotRoleOption> = CapturePilotPresentation.ROLES,
  val licence: String = "",
  val medicalExpiry: String = "",
  val photoUri: String = "",
  val version: Int = 0,
  val serverId: String? = null,
  val localId: String? = null,
  val online: Boolean = true,
  val saveLabel: String = "Save",
  val saving: Boolean = false,
  val saved: Boolean = false,
  val errors: CapturePilotFieldErrors = CapturePilotFieldErrors(),
  val formError: String? = null,
  val notice: String? = null,
)

/** One crew role in the picker: [id] is sent to the server, [label] is shown. */
data class CapturePilotRoleOption(val id: String, val label: String)
