/*
 * Turns an aircraft record, with its modifications and parts, into a prefilled sale listing draft.
 * draftFromAircraft takes the title, registration, make and model, location and image from the
 * aircraft, then gets the body text from descriptionFromAircraft. That text is built line by line:
 * identity and hours first, then one radio and one transponder found by regex among the parts.
 * Panel equipment and recent modifications follow as bulleted sections, and the whole text is cut
 * to the shared length limit. The object keeps no mutable state; its only stored values are the
 * two compiled patterns.
 */
package uk.velmeno.companion.data.marketplace

import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ModificationEntity
import uk.velmeno.companion.data.local.entity.PartEntity

/**
 * Builds marketplace sale listing drafts from an aircraft's records.
 */
object SaleListingDraftBuilder {

    /**
     * Matches radio equipment by name or part number; equipmentLabel uses it for RADIO and turns
     * down any candidate that also matches the transponder pattern.
     */
    private val radioPattern = Regex(
        """\b(radio|vhf|nav\s*/?\s*com|comm\b|transceiver|intercom|8\.?33|gtr\s*\d|gnc\s*\d|gns\s*\d|kx\s*\d|trig|ps-engineering)\b""",
        RegexOption.IGNORE_CASE,
    )

    /**
     * Matches transponder and traffic equipment; it also serves to exclude parts from the radio
     * match.
     */
    private val transponderPattern = Regex(
        """\b(transponder|xpdr|mode\s*s|gtx\s*\d|kt\s*7\d|skywatch|stratus)\b""",
        RegexOption.IGNORE_CASE,
    )

    fun draftFromAircraft(
        aircraft: AircraftEntity,
        modifications: List<ModificationEntity>,
        parts: List<PartEntity>,
        currency: String = "GBP",
    ): SaleListingDraft {
        val (make, model) = splitTypeToMakeModel(aircraft.type)
        // A registration of "—" counts as absent, so it never reaches the title or the
        // registration field.
        val reg = aircraft.reg.trim().takeIf { it.isNotEmpty() && it != "—" }.orEmpty()
        // Blank pieces are dropped so no stray separators appear, e.g. reg "G-ABCD" and type
        // "Piper PA-28 Warrior" give "G-ABCD · Piper · PA-28 Warrior".
        val title = listOf(reg, make, model).filter { it.isNotBlank() }.joinToString(" · ")

        // Price is left at 0.0, a blank currency falls back to GBP, the photo id becomes a
        // one-element image list or none, and aircraftClass is fixed.
        return SaleListingDraft(
            aircraftId = aircraft.id,
            title = title,
            registration = reg,
            make = make,
            model = model,
            askingPrice = 0.0,
            currency = currency.trim().ifBlank { "GBP" },
            description = descriptionFromAircraft(aircraft, modifications, parts),
            imageFileIds = aircraft.photoFileId.trim().takeIf { it.isNotEmpty() }?.let { listOf(it) }.orEmpty(),
            sellerLocation = aircraft.base.trim().takeIf { it.isNotEmpty() && it != "—" }.orEmpty(),
            aircraftClass = "aeroplane",
        )
    }

    /**
     * Splits at the first space only, e.g. "Cessna 172 Skyhawk" gives ("Cessna", "172 Skyhawk"); a
     * single word gives an empty model.
     */
    fun splitTypeToMakeModel(type: String): Pair<String, String> {
        val trimmed = type.trim()
        if (trimmed.isEmpty()) return "" to ""
        val firstSpace = trimmed.indexOf(' ')
        // After trimming, the string cannot start with a space, so this branch handles the
        // no-space case (-1).
        if (firstSpace <= 0) return trimmed to ""
        return trimmed.take(firstSpace) to trimmed.drop(firstSpace + 1).trim()
    }

    fun descriptionFromAircraft(
        aircraft: AircraftEntity,
        modifications: List<ModificationEntity>,
        parts: List<PartEntity>,
    ): String {
        val lines = mutableListOf<String>()
        val (make, model) = splitTypeToMakeModel(aircraft.type)
        val aircraftLine = listOf(make, model).filter { it.isNotBlank() }.joinToString(" ")
        if (aircraftLine.isNotBlank()) lines.add(aircraftLine)

        aircraft.serial.trim().takeIf { it.isNotEmpty() }?.let {
            lines.add("Serial number: $it")
        }
        aircraft.base.trim().takeIf { it.isNotEmpty() && it != "—" }?.let {
            lines.add("Based at: $it")
        }
        aircraft.authority.trim().takeIf { it.isNotEmpty() }?.let {
            lines.add("Authority: $it")
        }
        aircraft.arcExpiry?.trim()?.takeIf { it.isNotEmpty() }?.let {
            lines.add("ARC expiry: $it")
        }
        aircraft.mtomKg.trim().takeIf { it.isNotEmpty() }?.let {
            lines.add("MTOM: $it kg")
        }

        // Airframe time is always written, even when zero. For the engine, time since overhaul
        // wins over total hours, and at most one of the two appears.
        lines.add("Total airframe time: ${HoursFormatter.format(aircraft.airframeMinutes)}")
        if (aircraft.engineTsmohMinutes > 0) {
            lines.add("Engine time since overhaul: ${HoursFormatter.format(aircraft.engineTsmohMinutes)}")
        } else if (aircraft.engineTotalMinutes > 0) {
            lines.add("Engine hours: ${HoursFormatter.format(aircraft.engineTotalMinutes)}")
        }
        if (aircraft.propTsnMinutes > 0) {
            lines.add("Propeller time: ${HoursFormatter.format(aircraft.propTsnMinutes)}")
        }
        if (aircraft.landings > 0) {
            lines.add("Landings: ${aircraft.landings}")
        }

        radioLabel(parts)?.let { lines.add("Radio: $it") }
        transponderLabel(parts)?.let { lines.add("Transponder: $it") }

        val panelLines = instrumentPanelLines(parts)
        if (panelLines.isNotEmpty()) {
            // The empty entry becomes a blank line that separates the section in the joined text.
            lines.add("")
            lines.add("Instrument panel / equipment:")
            lines.addAll(panelLines)
        }

        val modLines = modificationLines(modifications)
        if (modLines.isNotEmpty()) {
            lines.add("")
            lines.add("Modifications on record:")
            lines.addAll(modLines)
        }

        // The cut applies to the joined text, so the last line can end mid-word.
        return lines.joinToString("\n").take(MARKETPLACE_DESCRIPTION_MAX)
    }

    private fun radioLabel(parts: List<PartEntity>): String? {
        return equipmentLabel(parts, EquipmentKind.RADIO)
    }

    private fun transponderLabel(parts: List<PartEntity>): String? {
        return equipmentLabel(parts, EquipmentKind.TRANSPONDER)
    }

    private enum class EquipmentKind { RADIO, TRANSPONDER }

    /**
     * Parts are ordered by fittedDate compared as text, with undated parts last. The first match
     * in that order is summarised, or null if nothing matches.
     */
    private fun equipmentLabel(parts: List<PartEntity>, kind: EquipmentKind): String? {
        val pattern = when (kind) {
            EquipmentKind.RADIO -> radioPattern
            EquipmentKind.TRANSPONDER -> transponderPattern
        }
        return parts
            .asSequence()
            .sortedByDescending { it.fittedDate ?: "" }
            .firstOrNull { part ->
                val haystack = "${part.name} ${part.partNo}"
                // A part matching both patterns is only ever reported as a transponder.
                pattern.containsMatchIn(haystack) && when (kind) {
                    EquipmentKind.RADIO -> !transponderPattern.containsMatchIn(haystack)
                    EquipmentKind.TRANSPONDER -> true
                }
            }
            ?.let { summarisePart(it) }
    }

    private fun instrumentPanelLines(parts: List<PartEntity>): List<String> {
        val avionicsPattern = Regex(
            """\b(avionics|gps|nav|com|adf|dme|transponder|xpdr|indicator|gi\d|g5|g3x|dynon|garmin|bendix|king|avidyne|egrs|elt|ads-b|adsb)\b""",
            RegexOption.IGNORE_CASE,
        )
        // Keeps up to 14 matches, newest fitted first, each as a bullet. Unnamed parts are dropped
        // after the cap, so fewer lines can result.
        return parts
            .filter { part ->
                val haystack = "${part.name} ${part.partNo}"
                avionicsPattern.containsMatchIn(haystack)
            }
            .sortedByDescending { it.fittedDate ?: "" }
            .take(14)
            .mapNotNull { part -> summarisePart(part)?.let { "• $it" } }
    }

    /**
     * E.g. name "GTX 335" with part number "011-03300" gives "GTX 335 P/N 011-03300"; null when
     * both are blank.
     */
    private fun summarisePart(part: PartEntity): String? {
        val name = part.name.trim().takeIf { it.isNotEmpty() }
        val pn = part.partNo.trim().takeIf { it.isNotEmpty() }
        val label = listOf(name, pn?.let { "P/N $it" })
            .filterNotNull()
            .filter { it.isNotBlank() }
            .joinToString(" ")
        return label.takeIf { it.isNotBlank() }
    }

    private fun modificationLines(modifications: List<ModificationEntity>): List<String> {
        // Takes the eight newest by sign-off date, or embodiment date where sign-off is blank,
        // with updatedAt breaking ties; dates compare as text.
        return modifications
            .sortedWith(
                compareByDescending<ModificationEntity> { it.signOffDate.ifBlank { it.embodimentDate } }
                    .thenByDescending { it.updatedAt },
            )
            .take(8)
            .map { mod ->
                val category = mod.modCategory.replaceFirstChar {
                    // Only the first letter of the category is capitalised, e.g. "minor" becomes
                    // "Minor".
                    if (it.isLowerCase()) it.titlecase() else it.toString()
                }
                val when_ = mod.signOffDate.ifBlank { mod.embodimentDate }.trim()
                // With no date at all, the bullet ends after the category.
                val datePart = if (when_.isNotEmpty()) " · $when_" else ""
                "• ${mod.title} ($category)$datePart"
            }
    }
}
