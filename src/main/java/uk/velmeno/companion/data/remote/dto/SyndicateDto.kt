/*
 * Serializable model of a syndicate for one aircraft, with pence rates, a yearly hours minimum and
 * its members.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Fields with defaults that are missing from the input decode as zero or an empty list.
 */
@Serializable
data class SyndicateDto(
    val id: String,
    val aircraftId: String,
    val name: String,
    val wetRatePence: Int = 0,
    val monthlyFixedPence: Int = 0,
    val minHoursPerYear: Int = 0,
    val members: List<SyndicateMemberDto> = emptyList(),
)
