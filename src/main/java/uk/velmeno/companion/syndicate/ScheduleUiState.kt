/*
 * Holds the whole state of the schedule screen as one immutable value: the diary view, the
 * aircraft choice, the booking form fields, passenger and fuel data, and flags for saving, network
 * and errors. As a data class, it is changed by copying it with new values, not by mutating it.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.scheduling.ScheduleDiaryWindow

/**
 * Every field has a default, so ScheduleUiState() is a complete starting form: Book mode at the
 * Diary phase, no dates, start and end times of 00:00, one blank passenger entry, hire basis
 * "wet", and online set to true.
 */
data class ScheduleUiState(
    val scheduleMode: ScheduleMode = ScheduleMode.Book,
    val bookingPhase: ScheduleBookingPhase = ScheduleBookingPhase.Diary,
    val diaryDateMillis: Long? = null,
    val diaryRows: List<ScheduleDiaryRowUi> = emptyList(),
    val diaryDateLabel: String = "",
    val diaryWindow: ScheduleDiaryWindow? = null,
    /** Positions paired with hour labels for the diary time grid. */
    val diaryHourMarkers: List<Pair<Float, String>> = emptyList(),
    val diaryDaylightCaption: String? = null,
    val aircraftId: String = "",
    val aircraftReg: String = "",
    val aircraftContext: AircraftScheduleContextUi? = null,
    val aircraftOptions: List<ScheduleAircraftOptionUi> = emptyList(),
    val aircraftSelectionRequired: Boolean = false,
    val reservations: List<ScheduleReservationUi> = emptyList(),
    val startDateMillis: Long? = null,
    val startHour: Int = 0,
    val startMinute: Int = 0,
    val endDateMillis: Long? = null,
    val endHour: Int = 0,
    val endMinute: Int = 0,
    val purpose: String = "",
    val purposeCustom: String = "",
    val notes: String = "",
    val passengerNames: List<String> = listOf(""),
    val passengersSafetyBriefedConfirmed: Boolean = false,
    val memberHireChoiceEnabled: Boolean = false,
    val hireBasis: String = "wet",
    val fuelHandoverEnabled: Boolean = false,
    val fuelDrafts: Map<String, ReservationFuelDraft> = emptyMap(),
    val reservationBusyAction: String? = null,
    val online: Boolean = true,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val error: String? = null,
)
