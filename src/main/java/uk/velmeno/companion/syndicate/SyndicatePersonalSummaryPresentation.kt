/*
 * Builds the signed-in pilot's personal syndicate summary: year-to-date hours and contributions,
 * an indicative engine-fund figure, and a 90-day P1 landing tally. build resolves the session to a
 * pilot and that pilot's id keys, and returns null when either is missing. Hours and fund exposure
 * come from each group containing one of those keys. Contributions come from the accounting
 * snapshot, filtered by key, calendar year and the groups' aircraft. Landings come from
 * PilotLogTallies over the pilot's qualifying flights.
 */
package uk.velmeno.companion.syndicate

import java.time.LocalDate
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.data.auth.AuthSession
import uk.velmeno.companion.data.local.dao.SyndicateWithMembers
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.logbook.PilotCurrency
import uk.velmeno.companion.data.logbook.PilotLogTallies
import uk.velmeno.companion.data.repo.SyndicateAccountingSnapshot

object SyndicatePersonalSummaryPresentation {

    fun build(
        session: AuthSession?,
        groups: List<SyndicateWithMembers>,
        pilots: List<PilotEntity>,
        aircraft: List<AircraftEntity>,
        flights: List<FlightEntity>,
        accounting: SyndicateAccountingSnapshot,
        today: LocalDate = LocalDate.now(),
    ): SyndicatePersonalSummaryUi? {
        // Both lookups match by case-insensitive email or exact linked user id. A pilot with
        // neither a usable id nor a local id yields no keys, so nothing could match and null is
        // returned.
        val member = memberPilot(pilots, session?.email, session?.userId) ?: return null
        val keys = memberPilotKeys(pilots, session?.email, session?.userId)
        if (keys.isEmpty()) return null

        val thisYear = today.year.toString()
        val memberAircraftIds = groups.map { it.syndicate.aircraftId }.toSet()

        var ytdCostPence = 0
        // ytdHours accumulates the minutes returned by ytdMinutesFor and is passed to
        // HoursFormatter as that total.
        var ytdHours = 0
        var indicativeFundsPence = 0
        for (group in groups) {
            if (group.members.none { it.pilotId in keys }) continue
            val aid = group.syndicate.aircraftId
            // Only the first member row matching a key is used per group, so a pilot listed twice
            // in one syndicate is counted once.
            val primaryMember = group.members.first { it.pilotId in keys }
            val minutes = SyndicatePresentation.ytdMinutesFor(primaryMember, pilots, flights, aid, today.year)
            ytdHours += minutes
            val wetPence = group.syndicate.wetRatePence.coerceAtLeast(0)
            if (wetPence > 0 && minutes > 0) {
                // The multiplication is done in Long so large totals don't overflow Int before the
                // division, and the result is truncated. For example, 90 minutes at a wet rate of
                // 12000 pence gives 90 × 12000 / 60 = 18000 pence.
                indicativeFundsPence += ((minutes.toLong() * wetPence) / 60L).toInt()
            }
        }

        // The first four characters of receivedAt are compared with the year, so the field must
        // start with a four-digit year. When the pilot has no groups, contributions for any
        // aircraft are accepted.
        val contributions = accounting.contributions
            .filter { contribution ->
                contribution.signatoryId in keys &&
                    contribution.receivedAt.take(4) == thisYear &&
                    (memberAircraftIds.isEmpty() || contribution.aircraftId in memberAircraftIds)
            }
        for (contribution in contributions) {
            ytdCostPence += MoneyFormatter.parseToPence(contribution.amount)
        }

        val qualifying = PilotLogTallies.qualifyingFlights(flights, member, pilots, aircraft)
        // Landings are counted over a rolling 90-day window ending today, and PilotCurrency
        // decides whether the count meets recency.
        val p1Landings = PilotLogTallies.compute(
            qualifying,
            member,
            pilots,
            aircraft,
            PilotLogTallies.Window.Rolling90,
            today,
        ).p1Landings
        val recencyMet = PilotCurrency.passengerFlightRecencyMet(p1Landings)

        return SyndicatePersonalSummaryUi(
            pilotName = member.name.ifBlank { "You" },
            ytdHoursLabel = if (ytdHours <= 0) "—" else HoursFormatter.format(ytdHours),
            ytdExpenditureLabel = if (ytdCostPence <= 0) "—" else MoneyFormatter.formatPence(ytdCostPence),
            expenditureCaption = "Member contributions recorded against your account this calendar year.",
            indicativeCostLabel = if (indicativeFundsPence > 0 && ytdHours > 0) {
                "Indicative engine-fund exposure (hours × wet rate): " + MoneyFormatter.formatPence(indicativeFundsPence)
            } else {
                null
            },
            p1Landings90 = p1Landings,
            passengerCarryingMet = recencyMet,
            passengerCarryingStatusLabel = if (recencyMet) "90-day recency met" else "Below 90-day minimum",
            passengerCarryingDetail = "$p1Landings / 3 P1 landings in 90 days " +
                "— activity tally from your log, not a licence or passenger-carrying decision.",
        )
    }

    private fun memberPilot(
        pilots: List<PilotEntity>,
        email: String?,
        userId: String? = null,
    ): PilotEntity? {
        val normalizedEmail = email?.trim().orEmpty()
        val normalizedUserId = userId?.trim().orEmpty()
        // A blank email or user id is never compared, so an empty session field can't match a
        // pilot whose stored field is also empty.
        return pilots.firstOrNull { pilot ->
            (normalizedEmail.isNotEmpty() && pilot.email.equals(normalizedEmail, ignoreCase = true)) ||
                (normalizedUserId.isNotEmpty() && pilot.linkedUserId == normalizedUserId)
        }
    }

    private fun memberPilotKeys(
        pilots: List<PilotEntity>,
        email: String?,
        userId: String? = null,
    ): Set<String> {
        val pilot = memberPilot(pilots, email, userId) ?: return emptySet()
        // Both ids are collected so group and contribution checks match whichever one a row
        // stores, and blank values are left out.
        return buildSet {
            pilot.id?.trim()?.takeIf { it.isNotEmpty() }?.let(::add)
            pilot.localId.trim().takeIf { it.isNotEmpty() }?.let(::add)
        }
    }
}
