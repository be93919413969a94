/*
 * Carries one tenant's whole platform state in a single serializable object, grouping aircraft,
 * crew, records, syndicate finances, components, scheduling and safety data as lists of their own
 * DTOs plus an optional settings object.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each one as optional: a payload
 * that omits a key decodes to an empty list, or to null for settings, instead of failing. Callers
 * therefore cannot tell an absent section from one sent empty, and must null-check settings.
 */
@Serializable
data class TenantSnapshotDto(
    val aircraft: List<PlatformAircraftDto> = emptyList(),
    val crew: List<PlatformCrewDto> = emptyList(),
    val records: List<PlatformRecordDto> = emptyList(),
    val aircraftIssues: List<PlatformIssueDto> = emptyList(),
    val syndicateAgreements: List<PlatformSyndicateDto> = emptyList(),
    val syndicateContributions: List<PlatformSyndicateContributionDto> = emptyList(),
    val syndicateExpenses: List<PlatformSyndicateExpenseDto> = emptyList(),
    val syndicateRecurringExpenses: List<PlatformSyndicateRecurringExpenseDto> = emptyList(),
    val componentLogs: List<PlatformComponentLogDto> = emptyList(),
    val lifeLimitedComponents: List<PlatformLifeLimitedComponentDto> = emptyList(),
    val documentArchive: List<PlatformDocumentArchiveDto> = emptyList(),
    val settings: PlatformSettingsDto? = null,
    val modifications: List<PlatformModificationDto> = emptyList(),
    val saleListings: List<PlatformSaleListingDto> = emptyList(),
    val aircraftSchedulingPolicies: List<PlatformSchedulingPolicyDto> = emptyList(),
    val aircraftReservations: List<PlatformSchedulingReservationDto> = emptyList(),
    val aircraftScheduleBlocks: List<PlatformScheduleBlockDto> = emptyList(),
    val serviceBulletins: List<PlatformServiceBulletinDto> = emptyList(),
    val safetyIssues: List<PlatformSafetyIssueDto> = emptyList(),
    val safetyManagementItems: List<PlatformSafetyManagementItemDto> = emptyList(),
)
