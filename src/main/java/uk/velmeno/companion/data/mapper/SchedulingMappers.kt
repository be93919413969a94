/*
 * Converts platform scheduling DTOs (policies, reservations and blocks) into local entities,
 * builds locally created provisional reservations, and turns status and block-type codes into
 * display labels. Each entity gets its tenant id from the caller, not from the DTO. Reservations
 * mapped from the server are marked SYNCED, while provisional ones default to PENDING, so sync
 * state tells the two paths apart. The label functions are pure lookups with no shared state.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.ScheduleBlockEntity
import uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity
import uk.velmeno.companion.data.remote.dto.PlatformScheduleBlockDto
import uk.velmeno.companion.data.remote.dto.PlatformSchedulingPolicyDto
import uk.velmeno.companion.data.remote.dto.PlatformSchedulingReservationDto

object SchedulingMappers {
    /**
     * Copies the policy field for field, except for four text fields that fall back to a default
     * when blank or whitespace-only: hire basis default to "wet", hire basis mode to "fixed", fuel
     * unit to "litre" and no-show currency to "GBP". For example, a fuelUnit of " " is stored as
     * "litre".
     */
    fun toPolicyEntity(dto: PlatformSchedulingPolicyDto, tenantId: String) = SchedulingPolicyEntity(
        id = dto.id,
        tenantId = tenantId,
        aircraftId = dto.aircraftId,
        enabled = dto.enabled,
        turnaroundBufferMinutes = dto.turnaroundBufferMinutes,
        minBookingMinutes = dto.minBookingMinutes,
        maxBookingMinutes = dto.maxBookingMinutes,
        maxAdvanceBookingDays = dto.maxAdvanceBookingDays,
        hourlyRate = dto.hourlyRate,
        fixedBookingFee = dto.fixedBookingFee,
        currency = dto.currency,
        hireBasisDefault = dto.hireBasisDefault.ifBlank { "wet" },
        hireBasisMode = dto.hireBasisMode.ifBlank { "fixed" },
        wetHourlyRate = dto.wetHourlyRate,
        dryHourlyRate = dto.dryHourlyRate,
        engineFundPerHour = dto.engineFundPerHour,
        landingFee = dto.landingFee,
        fuelUnit = dto.fuelUnit.ifBlank { "litre" },
        fuelPricePerUnit = dto.fuelPricePerUnit,
        estimatedFuelBurnPerHour = dto.estimatedFuelBurnPerHour,
        fuelEstimateNotes = dto.fuelEstimateNotes,
        noShowMinimumFee = dto.noShowMinimumFee,
        noShowCurrency = dto.noShowCurrency.ifBlank { "GBP" },
        notifyAllMembers = dto.notifyAllMembers,
        allowBookingWhenUnserviceable = dto.allowBookingWhenUnserviceable,
        notes = dto.notes
    )

    /**
     * Null user ids from the server become empty strings. The row is marked SYNCED because it
     * mirrors platform data.
     */
    fun toReservationEntity(dto: PlatformSchedulingReservationDto, tenantId: String) = SchedulingReservationEntity(
        id = dto.id,
        tenantId = tenantId,
        aircraftId = dto.aircraftId,
        bookedByUserId = dto.bookedByUserId.orEmpty(),
        reservedForUserId = dto.reservedForUserId.orEmpty(),
        startAt = dto.startAt,
        endAt = dto.endAt,
        status = dto.status,
        purpose = dto.purpose,
        notes = dto.notes,
        estimatedTotalCharge = dto.estimatedTotalCharge,
        currency = "GBP",
        checkedOutByUserId = dto.checkedOutByUserId.orEmpty(),
        fuelOnboardAtStart = dto.fuelOnboardAtStart,
        fuelAddedQuantity = dto.fuelAddedQuantity,
        fuelUsedQuantity = dto.fuelUsedQuantity,
        syncState = SyncState.SYNCED
    )

    /**
     * Builds a reservation row from local input before the platform has one. localId becomes the
     * id, the booker, reservee and estimated charge are blank, and status is "provisional", which
     * reservationStatusLabel shows as "Awaiting register".
     */
    fun provisionalReservation(localId: String, tenantId: String, aircraftId: String, startAt: String, endAt: String, purpose: String, notes: String, syncState: SyncState = SyncState.PENDING) = SchedulingReservationEntity(
        id = localId,
        tenantId = tenantId,
        aircraftId = aircraftId,
        bookedByUserId = "",
        reservedForUserId = "",
        startAt = startAt,
        endAt = endAt,
        status = "provisional",
        purpose = purpose,
        notes = notes,
        estimatedTotalCharge = "",
        currency = "GBP",
        syncState = syncState
    )

    fun toBlockEntity(dto: PlatformScheduleBlockDto, tenantId: String) = ScheduleBlockEntity(
        id = dto.id,
        tenantId = tenantId,
        aircraftId = dto.aircraftId,
        title = dto.title,
        blockType = dto.blockType,
        startAt = dto.startAt,
        endAt = dto.endAt,
        notes = dto.notes
    )

    /**
     * Known codes get fixed labels. Any other code has its underscores turned into spaces and its
     * first character upper-cased, so "awaiting_payment" becomes "Awaiting payment" and an empty
     * string stays empty.
     */
    fun reservationStatusLabel(status: String): String = when (status) {
        "confirmed" -> "Confirmed"
        "provisional" -> "Awaiting register"
        "checked_out" -> "Checked out"
        "completed" -> "Completed"
        "no_show" -> "No show"
        "cancelled" -> "Cancelled"
        else -> status.replace('_', ' ').replaceFirstChar { it.uppercase() }
    }

    /**
     * Any type other than the two named ones, blank included, is labelled "Blocked".
     */
    fun blockTypeLabel(blockType: String): String = when (blockType) {
        "maintenance" -> "Maintenance"
        "inspection" -> "Inspection"
        else -> "Blocked"
    }
}
