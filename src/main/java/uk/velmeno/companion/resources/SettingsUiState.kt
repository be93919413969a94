package uk.velmeno.companion.resources

import uk.velmeno.companion.data.remote.dto.TenantMemberDto

/** State for the Settings tab. */
data class SettingsUiState(
    val email: String = "",
    val workspaceName: String = "",
    val themeLabel: String = "System",
    val authorities: List<String> = emptyList(),
    val selectedAuthority: String = "",
    val reminderDays: String = "45",
    val reminderHours: String = "10",
    val members: List<TenantMemberDto> = emptyList(),
    val isOwner: Boolean = false,
    val busy: Boolean = false,
    val message: String? = null,
)
