package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.repo.SyndicateAccountingSnapshot

/**
 * The aircraft the syndicate view should surface, derived from accounting rows
 * joined to local aircraft rows.
 */
object SyndicateAccountTargets {
    /**
     * Builds placeholder cards for aircraft named by syndicate agreements, plus
     * ids carried on accounting rows. When there are none, falls back to every
     * aircraft that isn't a pilot-logbook shell.
     */
    fun fallback(
        aircraft: List<AircraftEntity>,
        accounting: SyndicateAccountingSnapshot,
    ): List<SyndicateCardUi> {
        val aircraftById = aircraft.associateBy { it.id }

        // If several agreements share an aircraft, the last one's name wins.
        val fromAgreements = accounting.agreements
            .filter { it.aircraftId.isNotBlank() }
            .associate { it.aircraftId to it.syndicateName.ifBlank { it.title } }

        val acctAircraftIds = (accounting.contributions.map { it.aircraftId } +
            accounting.expenses.map { it.aircraftId })
        // Agreement aircraft come first, then accounting ids in row order; distinct keeps first
        // occurrences.
        val merged = (fromAgreements.keys + acctAircraftIds)
            .filter { it.isNotBlank() }
            .distinct()

        // The else branch covers the whole filterNot/map chain, so every non-shell aircraft is
        // listed only when no agreement or accounting row names one.
        val ids = if (merged.isNotEmpty()) merged else aircraft
            .filterNot { it.pilotLogbookShell }
            .map { it.id }

        return ids.map { aircraftId ->
            val ac = aircraftById[aircraftId]
            // Ids with no local aircraft row still get a card, labelled "Unknown".
            val reg = ac?.reg?.takeIf { it.isNotBlank() } ?: "Unknown"
            val title = fromAgreements[aircraftId].orEmpty().ifBlank { reg }
            // Card id is empty when no agreement names this aircraft.
            SyndicateCardUi(
                id = accounting.agreements.lastOrNull { it.aircraftId == aircraftId }?.id.orEmpty(),
                aircraftId = aircraftId,
                title = title,
                reg = reg,
                share = "—",
                roleLabel = "—",
                monthlyAmount = "—",
                nextDue = "—",
                hoursStanding = MinHoursStanding.None,
                hoursStandingLabel = "",
                photoUrl = ac?.photoUri.orEmpty(),
                recentBookings = emptyList(),
            )
        }
    }
}
