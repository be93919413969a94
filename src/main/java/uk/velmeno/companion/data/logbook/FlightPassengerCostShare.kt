/*
 * Keeps a flight's passenger and cost-sharing details as a JSON string, and supplies guidance,
 * validation and a one-line summary for them. The authority string picks the guidance, which sets
 * the default currency, the purpose options and whether paperwork is needed. Parsing falls back to
 * an empty record on blank or undecodable text. Serializing drops blank-named passengers, dedupes
 * and caps paperwork IDs, and writes an empty string when no payload check finds content.
 * Validation and the summary both decide when cost sharing applies through costSharingActive, so
 * they always agree.
 */
package uk.velmeno.companion.data.logbook

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

const val PASSENGER_COST_SHARE_JSON_KEY = "passengerCostShareJson"

/**
 * Both serializePassengerCostShareRecord and mergePaperworkFileIds cap paperwork IDs at this count
 * after deduplication, keeping the earliest IDs and dropping the rest.
 */
const val FLIGHT_LOG_PAPERWORK_MAX = 6

// Tolerates fields written by other app versions.
private val json = Json { ignoreUnknownKeys = true }

/**
 * Keys are the purpose codes stored in a record. The guidance lists look these up with !!, so each
 * code they use must stay a key here.
 */
private val purposeLabels = mapOf(
    "private" to "Private — no remuneration",
    "cost_sharing" to "Permitted cost sharing",
    "training" to "Training (not for reward)",
    "aerial_work" to "Aerial work / commercial",
    "other" to "Other",
)

fun passengerCostShareGuidance(authority: String?): PassengerCostShareGuidance {
    // Trims and uppercases before matching, so " uk_caa " matches "UK_CAA". Null becomes an empty
    // string and falls to every else branch.
    val key = authority?.trim()?.uppercase().orEmpty()
    // Any unrecognised authority, including null, gets GBP.
    val currency = when (key) {
        "FAA" -> "USD"
        "TRANSPORT_CANADA" -> "CAD"
        "CASA" -> "AUD"
        "EASA", "UK_CAA" -> "GBP"
        else -> "GBP"
    }
    // FAA and the fallback leave out aerial_work. The other known authorities offer all five
    // purposes in the same order.
    val purposes = when (key) {
        "UK_CAA" -> listOf(
            "private" to purposeLabels["private"]!!,
            "cost_sharing" to purposeLabels["cost_sharing"]!!,
            "training" to purposeLabels["training"]!!,
            "aerial_work" to purposeLabels["aerial_work"]!!,
            "other" to purposeLabels["other"]!!,
        )
        "FAA" -> listOf(
            "private" to purposeLabels["private"]!!,
            "cost_sharing" to purposeLabels["cost_sharing"]!!,
            "training" to purposeLabels["training"]!!,
            "other" to purposeLabels["other"]!!,
        )
        "EASA" -> listOf(
            "private" to purposeLabels["private"]!!,
            "cost_sharing" to purposeLabels["cost_sharing"]!!,
            "training" to purposeLabels["training"]!!,
            "aerial_work" to purposeLabels["aerial_work"]!!,
            "other" to purposeLabels["other"]!!,
        )
        "TRANSPORT_CANADA" -> listOf(
            "private" to purposeLabels["private"]!!,
            "cost_sharing" to purposeLabels["cost_sharing"]!!,
            "training" to purposeLabels["training"]!!,
            "aerial_work" to purposeLabels["aerial_work"]!!,
            "other" to purposeLabels["other"]!!,
        )
        "CASA" -> listOf(
            "private" to purposeLabels["private"]!!,
            "cost_sharing" to purposeLabels["cost_sharing"]!!,
            "training" to purposeLabels["training"]!!,
            "aerial_work" to purposeLabels["aerial_work"]!!,
            "other" to purposeLabels["other"]!!,
        )
        else -> listOf(
            "private" to purposeLabels["private"]!!,
            "cost_sharing" to purposeLabels["cost_sharing"]!!,
            "training" to purposeLabels["training"]!!,
            "other" to purposeLabels["other"]!!,
        )
    }
    // paperworkRequiredWhenCostShare is true for UK_CAA, EASA, TRANSPORT_CANADA and CASA, and
    // false for FAA and unrecognised keys. passengerCostShareValidationError reads this flag.
    return when (key) {
        "UK_CAA" -> PassengerCostShareGuidance(
            heading = "UK passengers and cost sharing",
            summary = "Record passengers carried and any permitted cost-sharing arrangement. Cost sharing must comply with the Air Navigation Order and applicable licence privileges — direct costs only, no profit.",
            regulatoryReference = "ANO 2016 (Art 16) · UK CAA cost sharing guidance",
            paperworkLabel = "Cost-sharing declaration or agreement (scan or photo)",
            paperworkHelp = "Upload signed cost-sharing declarations, participant agreements, or club paperwork supporting the arrangement.",
            paperworkRequiredWhenCostShare = true,
            purposeOptions = purposes,
            defaultCurrency = currency,
        )
        "FAA" -> PassengerCostShareGuidance(
            heading = "US passengers and expense sharing",
            summary = "Record passengers carried and any pro-rata expense sharing. Private pilots may share certain operating expenses with passengers on the same flight under 14 CFR 61.113.",
            regulatoryReference = "14 CFR 61.113 · 14 CFR 91.9 passenger information",
            paperworkLabel = "Expense-sharing agreement or supporting paperwork (scan or photo)",
            paperworkHelp = "Upload written expense-sharing agreements or club documentation when participants share costs.",
            paperworkRequiredWhenCostShare = false,
            purposeOptions = purposes,
            defaultCurrency = currency,
        )
        "EASA" -> PassengerCostShareGuidance(
            heading = "EASA passengers and cost sharing",
            summary = "Record passengers and any cost-sharing flight. Remuneration and cost sharing must follow Part-NCO / national exemptions — direct costs only where permitted.",
            regulatoryReference = "EU Reg 965/2012 (Part-NCO) · national cost-sharing rules",
            paperworkLabel = "Cost-sharing declaration or agreement (scan or photo)",
            paperworkHelp = "Upload participant declarations or syndicate paperwork evidencing the arrangement.",
            paperworkRequiredWhenCostShare = true,
            purposeOptions = purposes,
            defaultCurrency = currency,
        )
        "TRANSPORT_CANADA" -> PassengerCostShareGuidance(
            heading = "Canadian passengers and cost sharing",
            summary = "Record passengers carried and any cost-sharing permitted under CARs private operator and licence limitations.",
            regulatoryReference = "CARs 604 / private operator rules · CAR 602.60 manifest requirements",
            paperworkLabel = "Cost-sharing or manifest paperwork (scan or photo)",
            paperworkHelp = "Upload participant agreements or manifest paperwork where applicable.",
            paperworkRequiredWhenCostShare = true,
            purposeOptions = purposes,
            defaultCurrency = currency,
        )
        "CASA" -> PassengerCostShareGuidance(
            heading = "Australian passengers and cost sharing",
            summary = "Record passengers and any cost-sharing arrangement permitted under CASR Part 91 and licence privileges.",
            regulatoryReference = "CASR Part 91 · CAO 20.16 passenger manifests where applicable",
            paperworkLabel = "Cost-sharing or passenger paperwork (scan or photo)",
            paperworkHelp = "Upload cost-sharing agreements or manifest paperwork where required.",
            paperworkRequiredWhenCostShare = true,
            purposeOptions = purposes,
            defaultCurrency = currency,
        )
        else -> PassengerCostShareGuidance(
            heading = "Passengers and cost sharing",
            summary = "Record passengers carried and any cost-sharing details for this flight.",
            regulatoryReference = "Applicable operating rules for your jurisdiction",
            paperworkLabel = "Supporting paperwork (scan or photo)",
            paperworkHelp = "Upload declarations, agreements, or manifests associated with this flight.",
            paperworkRequiredWhenCostShare = false,
            purposeOptions = purposes,
            defaultCurrency = currency,
        )
    }
}

/**
 * Parse fallbacks call this with no argument, so they always get GBP whatever the authority.
 */
fun emptyPassengerCostShareRecord(currency: String = "GBP") = FlightPassengerCostShareRecord(
    costShare = FlightCostShareDetails(currency = currency),
)

fun parsePassengerCostShareJson(raw: String?): FlightPassengerCostShareRecord {
    // Null and whitespace-only input both return an empty record without trying to decode.
    val text = raw?.trim().orEmpty()
    if (text.isEmpty()) return emptyPassengerCostShareRecord()
    // runCatching turns any decode failure into an empty record, so stored text that can't be
    // decoded never throws to callers.
    return runCatching {
        json.decodeFromString<FlightPassengerCostShareRecord>(text)
    }.getOrElse { emptyPassengerCostShareRecord() }
}

fun serializePassengerCostShareRecord(record: FlightPassengerCostShareRecord): String {
    // distinct keeps the first occurrence of each ID in order. For example, [a,b,a,c,d,e,f,g]
    // becomes [a,b,c,d,e,f,g] and then [a,b,c,d,e,f].
    val cleaned = record.copy(
        passengers = record.passengers.filter { it.name.isNotBlank() },
        paperworkFileIds = record.paperworkFileIds.distinct().take(FLIGHT_LOG_PAPERWORK_MAX),
    )
    // Any one of these signals is enough to make a payload. A record with only a currency set,
    // purpose "private" and nothing else still counts as empty.
    val hasPayload = cleaned.passengers.isNotEmpty() ||
        cleaned.costShare.declared ||
        cleaned.costShare.purpose != "private" ||
        !cleaned.costShare.directCostsTotal.isNullOrBlank() ||
        !cleaned.costShare.arrangementNotes.isNullOrBlank() ||
        cleaned.paperworkFileIds.isNotEmpty()
    // An empty string is exactly what parsePassengerCostShareJson treats as no data, so such a
    // record reads back as emptyPassengerCostShareRecord().
    if (!hasPayload) return ""
    return json.encodeToString(cleaned)
}

/**
 * The record's existing paperworkFileIds are replaced, not combined, by the deduplicated and
 * capped paperworkIds.
 */
fun mergePaperworkFileIds(
    record: FlightPassengerCostShareRecord,
    paperworkIds: List<String>,
): FlightPassengerCostShareRecord = record.copy(
    paperworkFileIds = paperworkIds.distinct().take(FLIGHT_LOG_PAPERWORK_MAX),
)

/**
 * Cost sharing counts as active if any one of these three holds: the declared flag, the purpose
 * code, or any passenger with the participant role.
 */
fun costSharingActive(record: FlightPassengerCostShareRecord): Boolean =
    record.costShare.declared ||
        record.costShare.purpose == "cost_sharing" ||
        record.passengers.any { it.role == "cost_share_participant" }

fun passengerCostShareValidationError(
    record: FlightPassengerCostShareRecord,
    authority: String?,
    paperworkCount: Int,
): String? {
    // The return inside forEach leaves the whole function, so the first blank name is the only
    // error reported. The record checked here may still hold blank names, which serialization
    // would drop.
    record.passengers.forEach { passenger ->
        if (passenger.name.isBlank()) return "Enter a name for each passenger or cost-sharing participant."
    }
    val guidance = passengerCostShareGuidance(authority)
    // The paperwork count comes from the caller, not from record.paperworkFileIds. For example,
    // UK_CAA with declared = true and paperworkCount 0 gives an error, while FAA never does.
    if (costSharingActive(record) && guidance.paperworkRequiredWhenCostShare && paperworkCount == 0) {
        // The guidance label is lowercased into the message, for example "Upload cost-sharing
        // declaration or agreement (scan or photo) when…".
        return "Upload ${guidance.paperworkLabel.lowercase()} when cost sharing is declared."
    }
    // Currency is only needed once a non-blank direct-costs total has been entered.
    if (!record.costShare.directCostsTotal.isNullOrBlank() && record.costShare.currency.isNullOrBlank()) {
        return "Select a currency for the declared direct costs total."
    }
    // Null means the record passed every check.
    return null
}

/**
 * Codes that aren't in purposeLabels are shown as the raw code.
 */
fun purposeLabel(purpose: String): String = purposeLabels[purpose] ?: purpose

fun passengerCostShareSummary(record: FlightPassengerCostShareRecord): String {
    val parts = mutableListOf<String>()
    // Counts every passenger, including blank-named ones, since nothing is filtered here.
    val passengerCount = record.passengers.size
    if (passengerCount > 0) {
        parts.add("$passengerCount passenger${if (passengerCount == 1) "" else "s"}")
    }
    // For example, 2 passengers, declared cost sharing, GBP "45.00" and 1 file gives "2 passengers
    // · cost sharing · GBP 45.00 direct costs · 1 paperwork file".
    if (costSharingActive(record)) {
        parts.add("cost sharing")
        record.costShare.directCostsTotal?.takeIf { it.isNotBlank() }?.let {
            // trim removes the leading space when currency is null, so the text reads "45 direct
            // costs".
            parts.add("${record.costShare.currency.orEmpty()} $it direct costs".trim())
        }
    } else if (record.costShare.purpose != "private") {
        parts.add(purposeLabel(record.costShare.purpose))
    }
    if (record.paperworkFileIds.isNotEmpty()) {
        val n = record.paperworkFileIds.size
        parts.add("$n paperwork file${if (n == 1) "" else "s"}")
    }
    // When no part applies, the summary is an empty string.
    return parts.joinToString(" · ")
}
