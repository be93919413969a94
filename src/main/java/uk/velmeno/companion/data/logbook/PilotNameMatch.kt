package uk.velmeno.companion.data.logbook

import java.util.Locale
import uk.velmeno.companion.data.local.entity.PilotEntity

/** Crew name helpers for matching a captain name against the logbook owner and crew. */
object PilotNameMatch {

    fun nameTokens(name: String): List<String> =
        name.trim().lowercase(Locale.ROOT).split(Regex("\\s+")).filter { it.isNotBlank() }

    /**
     * Collapses runs of whitespace, then swaps a "surname, first" pair, so "Smith,  John" becomes
     * "john smith". With no comma or more than one, the collapsed lowercase text is returned
     * unchanged, commas included.
     */
    fun normalizeCaptainName(value: String): String {
        val key = value.trim().lowercase(Locale.ROOT).replace(Regex("\\s+"), " ")
        val parts = key.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        if (parts.size == 2) {
            return nameTokens("${parts[1]} ${parts[0]}").joinToString(" ")
        }
        return key
    }

    /** True when a captain value looks like a person name, not a number or a time. */
    fun captainLooksLikeName(value: String): Boolean {
        val sic = value.trim()
        if (sic.isEmpty()) return false
        // Rejects decimal durations such as "1.5".
        if (sic.matches(Regex("^\\d+(\\.\\d+)?$"))) return false
        // Rejects three- or four-digit times with an optional "z", such as "930", "0930" or
        // "0930Z".
        if (sic.matches(Regex("^\\d{3,4}z?$", RegexOption.IGNORE_CASE))) return false
        return sic.any { it.isLetter() }
    }

    /** True when this flight belongs in the logbook owner's own log. */
    fun captainIndicatesLogbookOwner(person: PilotEntity, captainRaw: String): Boolean {
        val sic = captainRaw.trim()
        // A blank or non-name captain entry, such as "1.5", counts as the owner's own flight.
        if (sic.isEmpty() || !captainLooksLikeName(sic)) return true
        if (sic.matches(Regex("^self$", RegexOption.IGNORE_CASE))) return true
        val sicNorm = normalizeCaptainName(sic)
        if (nameTokens(person.name).joinToString(" ") == sicNorm) return true
        val sicParts = nameTokens(sicNorm)
        val ownParts = nameTokens(person.name)
        // An initial plus the owner's surname counts as the owner. For example, "j. smith" matches
        // "John Smith".
        if (sicParts.size >= 2 && ownParts.size >= 2 && sicParts.last() == ownParts.last()) {
            val initial = sicParts.first().replace(".", "")
            if (initial.length == 1 && ownParts.first().startsWith(initial)) return true
        }
        // A lone surname matching the owner's last name counts as the owner. For example, "smith"
        // matches "John Smith".
        if (sicParts.size == 1 && ownParts.size >= 2 && sicParts.first() == ownParts.last()) {
            return true
        }
        return false
    }

    /**
     * Strict first/last match; if several crew share the surname, require first initial match.
     * Falls back to a first-name match when no surname matches.
     */
    fun findCrewByName(crew: List<PilotEntity>, captainName: String?): PilotEntity? {
        val key = normalizeCaptainName(captainName.orEmpty())
        if (key.isEmpty()) return null
        // An exact full-name match wins before any surname or initial logic runs.
        crew.firstOrNull { nameTokens(it.name).joinToString(" ") == key }?.let { return it }
        val parts = nameTokens(key)
        if (parts.size == 1) {
            return matchCrewByCaptainFirstName(crew, key)
        }
        // Strips dots so that "j." compares as the single-letter initial "j".
        val first = parts.first().replace(".", "")
        val last = parts.last()
        val surnameMatches = crew.filter { member ->
            val memberTokens = nameTokens(member.name)
            // A crew member stored under one name has that name treated as their surname.
            val memberLast = if (memberTokens.size >= 2) memberTokens.last() else memberTokens.firstOrNull().orEmpty()
            memberLast == last
        }
        if (surnameMatches.size == 1) return surnameMatches.first()
        if (surnameMatches.size > 1) {
            // When several crew share the surname, only a one-letter initial can pick between
            // them. "j smith" picks "John Smith" over "Anne Smith", but "jon smith" returns null
            // and never reaches the first-name fallback.
            return surnameMatches.firstOrNull { member ->
                val memberFirst = nameTokens(member.name).firstOrNull().orEmpty()
                first.length == 1 && memberFirst.startsWith(first)
            }
        }
        // Reached only when no crew member has the captain's surname.
        return matchCrewByCaptainFirstName(crew, key)
    }

    /** True when the member's first name equals the captain's first name or starts with its initial. */
    private fun crewFirstNameMatchesCaptainFirst(member: PilotEntity, captainFirst: String): Boolean {
        val memberTokens = nameTokens(member.name)
        if (memberTokens.isEmpty()) return false
        if (memberTokens.size == 1) {
            return memberTokens.first() == captainFirst ||
                (captainFirst.length == 1 && memberTokens.first().startsWith(captainFirst))
        }
        val memberFirst = memberTokens.first()
        return memberFirst == captainFirst ||
            (captainFirst.length == 1 && memberFirst.startsWith(captainFirst))
    }

    private fun matchCrewByCaptainFirstName(crew: List<PilotEntity>, captainName: String): PilotEntity? {
        val parts = nameTokens(captainName)
        if (parts.isEmpty()) return null
        val first = parts.first().replace(".", "")
        val matches = crew.filter { crewFirstNameMatchesCaptainFirst(it, first) }
        if (matches.size == 1) return matches.first()
        if (matches.size > 1) {
            // Several first-name matches are narrowed to crew stored under a single name.
            // Otherwise the result stays ambiguous and null is returned.
            val singles = matches.filter { nameTokens(it.name).size == 1 }
            if (singles.size == 1) return singles.first()
        }
        return null
    }
}
