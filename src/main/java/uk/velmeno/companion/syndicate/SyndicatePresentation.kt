package uk.velmeno.companion.syndicate

import java.time.LocalDate
import java.util.Locale
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.data.local.dao.SyndicateWithMembers
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.SyndicateMemberEntity

/**
 * Pure presentation mapping for the Syndicate Management screen.
 *
 * Turns the syndicate groups plus the pilot / aircraft / flight lists into
 * display-ready models. It is a plain Kotlin object — no Android types — so
 * every derivation is a pure function and the screen stays a thin renderer.
 */
object SyndicatePresentation {

    fun toState(
        groups: List<SyndicateWithMembers>,
        pilots: List<PilotEntity>,
        aircraft: List<AircraftEntity>,
        flights: List<FlightEntity> = emptyList(),
        today: LocalDate = LocalDate.now(),
    ): SyndicateUiState {
        // No groups gives Empty rather than Ready with an empty list.
        if (groups.isEmpty()) return SyndicateUiState.Empty
        // If aircraft ids repeat, associate keeps the last entry.
        val regs = aircraft.associate { it.id to it.reg }
        val photos = aircraft.associate { it.id to it.photoUri }
        return SyndicateUiState.Ready(
            groups.map { toCard(it, pilots, regs, today, photos, flights) },
        )
    }

    fun toCard(
        group: SyndicateWithMembers,
        pilots: List<PilotEntity>,
        aircraftRegs: Map<String, String>,
        today: LocalDate = LocalDate.now(),
        aircraftPhotos: Map<String, String> = emptyMap(),
        flights: List<FlightEntity> = emptyList(),
    ): SyndicateCardUi {
        // Hours-to-date per member: this year's flight minutes on this
        // aircraft, matched by either the pilot's cloud id or local id.
        // With no flight rows we fall back to the stored hoursYtdMinutes.
        val memberMinutes = group.members.associateWith { ytdMinutesFor(it, pilots, flights, group.syndicate.aircraftId, today.year) }
        val members = memberRows(group.members, pilots, memberMinutes)
        val totalMinutes = memberMinutes.values.sum()
        // Resolve the syndicate minimum once (per-pilot minimum, then the
        // group column) and derive both the standing and the label from it
        // so they can never disagree.
        val resolvedMinMinutes = resolveMinMinutes(group, pilots)
        // Standing compares the whole syndicate's summed minutes with the syndicate minimum, not
        // each member's.
        val standing = minMinutesStanding(totalMinutes, resolvedMinMinutes, today)
        return SyndicateCardUi(
            id = group.syndicate.id,
            aircraftId = group.syndicate.aircraftId,
            name = group.syndicate.name,
            aircraftReg = aircraftRegs[group.syndicate.aircraftId].orEmpty().ifBlank { "Unknown" },
            wetRate = moneyOrDash(group.syndicate.wetRatePence),
            monthlyFixed = moneyOrDash(group.syndicate.monthlyFixedPence),
            minHours = hoursOrDash(resolvedMinMinutes),
            ytdHours = HoursFormatter.format(totalMinutes),
            standing = standing,
            standingLabel = standingLabel(standing),
            photoUri = aircraftPhotos[group.syndicate.aircraftId].orEmpty(),
            members = members,
        )
    }

    /** 0f..1f bar fill for a member, relative to the leading member. */
    fun barFraction(
        minutes: Int,
        maxMinutes: Int,
    ): Float {
        // A zero or negative maximum would divide by zero or flip the sign, so the bar is empty
        // instead.
        if (maxMinutes <= 0) return 0f
        // For example, 90 of 120 minutes gives 0.75. Negative minutes clamp to 0 and anything
        // above the maximum clamps to 1.
        return (minutes.coerceAtLeast(0).toFloat() / maxMinutes).coerceIn(0f, 1f)
    }

    /**
     * Flag members below the syndicate minimum. Compares the year-to-date
     * total against the annual minimum scaled to how far through the year
     * we are, so an under-pace member surfaces early in the year and a met
     * minimum stays met all year.
     *
     * Thin wrapper over [minMinutesStanding]; the min/year is given in hours.
     */
    fun minHoursStanding(
        ytdMinutes: Int,
        minHoursPerYear: Int,
        today: LocalDate = LocalDate.now(),
    ): MinHoursStanding = minMinutesStanding(ytdMinutes, hoursPerYearToMinutes(minHoursPerYear), today)

    /**
     * Core standing calculation, comparing year-to-date minutes against a
     * minimum given in the SAME unit (minutes).
     */
    fun minMinutesStanding(
        ytdMinutes: Int,
        minMinutes: Int,
        today: LocalDate = LocalDate.now(),
    ): MinHoursStanding {
        // A zero or negative minimum means no minimum. Without this, any total would count as Met.
        if (minMinutes <= 0) return MinHoursStanding.None
        // This is checked before the pace test, so a total at or above the full annual minimum
        // reads Met on any day.
        if (ytdMinutes >= minMinutes) return MinHoursStanding.Met
        // Long keeps minMinutes * dayOfYear from overflowing Int. Integer division truncates, so
        // for a 600-minute minimum on day 73 of a 365-day year the pace is 600 * 73 / 365 = 120
        // minutes. Leap years divide by 366.
        val expectedByNow = (minMinutes.toLong() * today.dayOfYear.coerceAtLeast(1) / today.lengthOfYear()).toInt()
        return if (ytdMinutes >= expectedByNow) MinHoursStanding.OnTrack else MinHoursStanding.Behind
    }

    /** Convert an annual minimum in whole hours to minutes (negative counts as zero). */
    fun hoursPerYearToMinutes(hours: Int): Int = hours.coerceAtLeast(0) * 60

    /**
     * Resolve the syndicate-level minimum in minutes. The per-pilot
     * `minimumHoursPerYearMinutes` takes precedence; the group-level
     * `minHoursPerYear` is only the fallback when no member pilot carries
     * one.
     */
    fun resolveMinMinutes(
        group: SyndicateWithMembers,
        pilots: List<PilotEntity>,
    ): Int {
        val pilotDerived =
            group.members
                .mapNotNull { member ->
                    val pilot = pilots.firstOrNull { it.id == member.pilotId || it.localId == member.pilotId }
                    // Zero or negative pilot minimums are dropped, so they never outvote a real
                    // value. If every pilot has one, the group column is used instead.
                    pilot?.minimumHoursPerYearMinutes?.takeIf { it > 0 } // already in minutes
                }
        return if (pilotDerived.isNotEmpty()) {
            // Most common non-zero value; ties broken by first occurrence.
            pilotDerived.groupingBy { it }.eachCount().maxBy { it.value }.key
        } else {
            hoursPerYearToMinutes(group.syndicate.minHoursPerYear)
        }
    }

    /**
     * Resolve a pilot name from either id space, with a non-empty fallback
     * label so a member whose pilot can't be matched still reads
     * sensibly rather than blank. The `Member` role string is never
     * useful AS a name itself, so it is excluded from the fallback chain.
     */
    fun pilotName(
        pilotId: String,
        pilots: List<PilotEntity>,
        fallback: String = "Unknown",
    ): String {
        val resolved =
            pilots
                .firstOrNull { it.id == pilotId || it.localId == pilotId }
                ?.name
                ?.takeIf { it.isNotBlank() }
        // A blank fallback or the default "Member" role is treated as empty
        // so the chain lands on "Unknown"; any other fallback is kept.
        val safeFallback =
            fallback.takeIf { it.isNotBlank() && !it.equals("Member", ignoreCase = true) }
        // A resolved pilot name wins, then a usable fallback, then "Unknown", so the result is
        // never blank.
        return resolved ?: safeFallback ?: "Unknown"
    }

    /**
     * Year-to-date flight minutes for one member on one aircraft for [year].
     * Sums the member's flights (matched against both pilot-id spaces via
     * [memberPilotKeys]) on the syndicate's aircraft dated within [year].
     * Falls back to the stored [SyndicateMemberEntity.hoursYtdMinutes] when
     * no flight rows are available at all.
     */
    fun ytdMinutesFor(
        member: SyndicateMemberEntity,
        pilots: List<PilotEntity>,
        flights: List<FlightEntity>,
        aircraftId: String,
        year: Int,
    ): Int {
        // The stored value is used only when there are no flight rows at all. With a non-empty
        // list, a member with no matching flights gets 0, not their stored figure.
        if (flights.isEmpty()) return member.hoursYtdMinutes.coerceAtLeast(0)
        val keys = memberPilotKeys(member.pilotId, pilots)
        val yearPrefix = year.toString()
        // The year is matched as a text prefix of the flight's date string. Negative durations
        // count as zero so they cannot reduce the total.
        return flights
            .filter { it.aircraftId == aircraftId && it.date.startsWith(yearPrefix) && it.pilotId in keys }
            .sumOf { it.durationMin.coerceAtLeast(0) }
    }

    /**
     * The full set of pilot-id keys a syndicate member's id could appear as
     * on a flight row: the member's stored id plus, when it resolves to a
     * [PilotEntity], that pilot's cloud id and local id.
     */
    fun memberPilotKeys(
        memberPilotId: String,
        pilots: List<PilotEntity>,
    ): Set<String> {
        val pilot = pilots.firstOrNull { it.id == memberPilotId || it.localId == memberPilotId }
        return buildSet {
            // The member's own id is always a key, even when no pilot resolves. The set collapses
            // duplicates when the id equals the cloud or local id.
            add(memberPilotId)
            pilot?.id?.takeIf { it.isNotBlank() }?.let(::add)
            pilot?.localId?.takeIf { it.isNotBlank() }?.let(::add)
        }
    }

    /**
     * Turn a stored token like `INSTRUCTOR_RENTER` or `shared` into a
     * readable label (`Instructor Renter`, `Shared`). Blank falls back to
     * [fallback].
     */
    fun displayLabel(
        raw: String,
        fallback: String,
    ): String {
        // A blank token returns the fallback as given, without title-casing.
        if (raw.isBlank()) return fallback
        return raw
            .replace('_', ' ')
            .replace('-', ' ')
            .split(' ')
            .filter { it.isNotBlank() }
            .joinToString(" ") { word ->
                word.lowercase(Locale.UK).replaceFirstChar {
                    // Only a lowercase first character is title-cased, so a leading digit or
                    // symbol is kept. Repeated separators leave empty pieces, which the filter
                    // drops, so "A__B" becomes "A B".
                    if (it.isLowerCase()) it.titlecase(Locale.UK) else it.toString()
                }
            }
    }

    /**
     * Rows are ordered by bar fill, largest first. Equal fills, including all-zero, are ordered by
     * name.
     */
    private fun memberRows(
        members: List<SyndicateMemberEntity>,
        pilots: List<PilotEntity>,
        memberMinutes: Map<SyndicateMemberEntity, Int>,
    ): List<SyndicateMemberUi> =
        members
            .map { m ->
                val ytdMinutes = memberMinutes[m] ?: 0
                // The member's role is passed as the name fallback. pilotName rejects "Member" and
                // blank, so those end as "Unknown".
                val name = pilotName(m.pilotId, pilots, m.role)
                // keyId joins syndicate and pilot ids, so it is unique only while a pilot appears
                // once per syndicate.
                SyndicateMemberUi(
                    key = "${m.syndicateId}:${m.pilotId}",
                    name = name,
                    // A "role" exactly duplicating the name is dropped; a
                    // distinct role reads fine as-is.
                    roleLabel = displayLabel(m.role.takeUnless { it.equals(name, ignoreCase = true) }.orEmpty(), fallback = "Member"),
                    // Null when the share type is blank.
                    shareLabel = m.shareType.takeIf { it.isNotBlank() }?.let { displayLabel(it, it) },
                    hoursYtd = HoursFormatter.format(ytdMinutes),
                    barFraction = barFraction(ytdMinutes, memberMinutes.values.maxOrNull()?.coerceAtLeast(0) ?: 0),
                    photoUri =
                        pilots
                            .firstOrNull { it.id == m.pilotId || it.localId == m.pilotId }
                            ?.photoUri
                            .orEmpty(),
                    minHours =
                        hoursOrDash(
                            pilots
                                .firstOrNull { it.id == m.pilotId || it.localId == m.pilotId }
                                ?.minimumHoursPerYearMinutes ?: 0,
                        ),
                )
            }.sortedWith(compareByDescending<SyndicateMemberUi> { it.barFraction }.thenBy { it.name })

    // A zero amount is unknown data; show an em-dash instead of a 0 figure.
    private fun moneyOrDash(pence: Int): String = if (pence <= 0) "—" else MoneyFormatter.formatPence(pence)

    // 0 minutes is unknown, not "0m"; an em-dash matches moneyOrDash.
    private fun hoursOrDash(minutes: Int): String = if (minutes <= 0) "—" else HoursFormatter.format(minutes)

    private fun standingLabel(standing: MinHoursStanding): String =
        when (standing) {
            // The when has no else, so a new MinHoursStanding value will not compile until it gets
            // a label.
            MinHoursStanding.None -> "No minimum"
            MinHoursStanding.Behind -> "Behind minimum"
            MinHoursStanding.OnTrack -> "On track"
            MinHoursStanding.Met -> "Minimum met"
        }
}
