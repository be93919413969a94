/*
 * Builds the syndicate accounts screen state from local group, pilot, aircraft and flight records
 * plus remote contributions and expenses. toState picks one group, gets its card from
 * SyndicatePresentation.toCard, and sums the money in pence. It then works out each member's share
 * of the logged fleet time, using minutes that parseHoursToMinutes reads from the card's hour
 * labels. Values that have no data behind them are shown as "—".
 */
package uk.velmeno.companion.syndicate

import java.time.LocalDate
import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.data.local.dao.SyndicateWithMembers
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateContributionDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateExpenseDto

object SyndicateAccountsPresentation {

    /**
     * Builds [SyndicateAccountsUiState] from the syndicate's groups, contributions and expenses.
     * The matching group is found by syndicate id or aircraft id.
     */
    fun toState(
        syndicateId: String,
        aircraftId: String,
        name: String,
        reg: String,
        groups: List<SyndicateWithMembers>,
        pilots: List<PilotEntity>,
        aircraft: List<AircraftEntity>,
        flights: List<FlightEntity>,
        contributions: List<PlatformSyndicateContributionDto>,
        expenses: List<PlatformSyndicateExpenseDto>,
        today: LocalDate = LocalDate.now(),
    ): SyndicateAccountsUiState {
        // Either id can match, and the first match wins; with no match the card is null and every
        // card-derived field below gets its placeholder.
        val group = groups.firstOrNull {
            it.syndicate.id == syndicateId || it.syndicate.aircraftId == aircraftId
        }
        // For duplicate aircraft ids, associate keeps the last entry.
        val regByAircraftId = aircraft.associate { it.id to it.reg }
        val photoByAircraftId = aircraft.associate { it.id to it.photoUri }
        val card = group?.let {
            SyndicatePresentation.toCard(
                group = it,
                pilots = pilots,
                aircraftRegs = regByAircraftId,
                today = today,
                aircraftPhotos = photoByAircraftId,
                flights = flights,
            )
        }

        // Amounts are summed as whole pence and not as decimals; e.g. 15000 in and 4050 out give a
        // net of 10950.
        val contributionsSumPence = contributions.sumOf { MoneyFormatter.parseToPence(it.amount) }
        val expensesSumPence = expenses.sumOf { MoneyFormatter.parseToPence(it.amount) }
        val netPence = contributionsSumPence - expensesSumPence
        // Minutes are keyed by member key, so a repeated key keeps only its last member's hours.
        val minutesByKey = card?.members?.associate { m ->
            m.key to parseHoursToMinutes(m.hoursYtd)
        } ?: emptyMap()
        // The fleet total is held at zero or above, and the share below divides only when it is
        // positive.
        val fleetMinutes = minutesByKey.values.sum().coerceAtLeast(0)

        // An empty list shows "—" instead of a zero amount; the balance shows a figure once either
        // list has entries.
        val creditLabel = if (contributions.isEmpty()) "—" else MoneyFormatter.formatPence(contributionsSumPence)
        val debitLabel = if (expenses.isEmpty()) "—" else MoneyFormatter.formatPence(expensesSumPence)
        val balanceLabel = if (contributions.isEmpty() && expenses.isEmpty()) {
            "—"
        } else {
            MoneyFormatter.formatPence(netPence)
        }

        // Contributions are ordered newest first by comparing the receivedAt strings, and only
        // their first ten characters are shown.
        return SyndicateAccountsUiState(
            loading = false,
            syndicateId = syndicateId,
            aircraftId = aircraftId,
            name = name,
            aircraftReg = reg,
            totalIncomeLabel = creditLabel,
            totalExpensesLabel = debitLabel,
            netBalanceLabel = balanceLabel,
            incomeCount = contributions.size,
            expenseCount = expenses.size,
            contributions = contributions
                .sortedByDescending { it.receivedAt }
                .map { dto ->
                    SyndicateContributionUi(
                        id = dto.id,
                        memberLabel = SyndicatePresentation.pilotName(dto.signatoryId, pilots),
                        typeLabel = SyndicatePresentation.displayLabel(dto.contributionType, "Contribution"),
                        amountLabel = MoneyFormatter.formatPence(MoneyFormatter.parseToPence(dto.amount)),
                        receivedAt = dto.receivedAt.take(10),
                    )
                },
            ytdHours = card?.ytdHours ?: "—",
            standing = card?.standing ?: MinHoursStanding.None,
            standingLabel = card?.standingLabel ?: "",
            wetRate = card?.wetRate ?: "—",
            monthlyFixed = card?.monthlyFixed ?: "—",
            minHours = card?.minHours ?: "—",
            usageMembers = card?.members?.map { m ->
                val minutes = minutesByKey[m.key] ?: 0
                // Truncating to Int rounds down, e.g. 90 of 270 minutes gives 33, so members'
                // shares can add up to less than 100.
                val pctOfFleet = if (fleetMinutes > 0) {
                    ((minutes.toFloat() / fleetMinutes) * 100).toInt()
                } else {
                    // With no fleet minutes each share is 0, and its label is "—".
                    0
                }
                // Apart from the share label, each field is copied unchanged from the card member.
                SyndicateUsageMemberUi(
                    key = m.key,
                    name = m.name,
                    hoursYtd = m.hoursYtd,
                    fleetShareLabel = if (fleetMinutes > 0) "$pctOfFleet% of fleet" else "—",
                    barFraction = m.barFraction,
                    roleLabel = m.roleLabel,
                    minHours = m.minHours,
                    photoUri = m.photoUri,
                )
            } ?: emptyList(),
        )
    }

    /** Parses an "H:MM" label into minutes; blank, "—" or unparsable hours give 0. */
    private fun parseHoursToMinutes(label: String): Int {
        val clean = label.trim()
        if (clean.isEmpty() || clean == "—") return 0
        // Examples: "1:30" gives 90, "2" gives 120, "1:xx" gives 60, and "x:30" gives 0.
        val parts = clean.split(':')
        val hours = parts.getOrNull(0)?.toIntOrNull() ?: return 0
        val mins = parts.getOrNull(1)?.toIntOrNull() ?: 0
        return hours * 60 + mins
    }
}
