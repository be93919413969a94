/*
 * Turns a cached business-ledger snapshot into the state for the syndicate ledger screen. toState
 * first checks whether there is anything to show, then hands the stored JSON to parseStore, which
 * picks an account, reads company details and builds the transaction list and monthly totals.
 * toState then works out income, spend, shares, coverage and a cash-flow tone from those
 * transactions. Parsing never throws: bad or incomplete JSON makes parseStore return null, and
 * toState falls back to an empty-state message. Amounts are turned from decimal JSON values into
 * whole pence before any arithmetic.
 */
package uk.velmeno.companion.syndicate

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlin.math.abs
import kotlin.math.roundToInt
import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.data.repo.BusinessLedgerSnapshot

object SyndicateLedgerPresentation {
    /**
     * Returns one of three states: unavailable with no cached data, cached data that could not be
     * parsed, or a full ledger.
     */
    fun toState(
        syndicateName: String,
        aircraftReg: String,
        snapshot: BusinessLedgerSnapshot,
    ): SyndicateLedgerUiState {
        // Both conditions must hold, so a snapshot marked unavailable that still has stored JSON
        // goes on to be parsed and shown from the cache.
        if (!snapshot.available && snapshot.storeJson.isBlank()) {
            return SyndicateLedgerUiState(
                loading = false,
                syndicateName = syndicateName,
                aircraftReg = aircraftReg,
                headline = snapshot.contextHeadline,
                productName = snapshot.productName,
                available = false,
                unavailableMessage = snapshot.unavailableMessage.ifBlank {
                    "Sync when online to load the business ledger from your workspace."
                },
            )
        }

        // parseStore gives null for blank or malformed text, a missing accounts array, or an
        // account without a state object. This fallback keeps snapshot.available, while the full
        // path below always sets it to true.
        val parsed = parseStore(snapshot.storeJson, json)
            ?: return SyndicateLedgerUiState(
                loading = false,
                syndicateName = syndicateName,
                aircraftReg = aircraftReg,
                headline = snapshot.contextHeadline.ifBlank { snapshot.tenantLabel },
                productName = snapshot.productName,
                syncedAtLabel = snapshot.updatedAt,
                available = snapshot.available,
                emptyMessage = "No ledger entries are cached yet. Pull to refresh from the web register.",
            )

        // Transactions with an amount of zero count toward neither income nor spend. For example,
        // +5000, -2000 and -1000 give income 5000, spend 3000 and net 2000.
        val income = parsed.transactions.filter { it.amountPence > 0 }.sumOf { it.amountPence }
        val spend = parsed.transactions.filter { it.amountPence < 0 }.sumOf { -it.amountPence }
        // The floor of 1 stops a division by zero when no amount is non-zero, and both shares then
        // come out as 0.
        val volume = (income + spend).coerceAtLeast(1)
        val net = income - spend
        // Income-to-spend ratio, capped at 1.5 and scaled down to 0..1.
        val turnover = if (spend <= 0) {
            // With no spend, any income counts as full coverage. Otherwise income 3000 against
            // spend 2000 is capped at 1.5 and becomes 1.0, while 1000 against 2000 gives 0.5 / 1.5
            // ≈ 0.33.
            if (income > 0) 1f else 0f
        } else {
            (income.toFloat() / spend.toFloat()).coerceIn(0f, 1.5f) / 1.5f
        }
        // The branches are checked in order, so a negative net wins over everything else, and an
        // empty list with net 0 shows as neutral rather than good.
        val cashFlow = when {
            net < 0 -> AirframeTone.Crit
            parsed.transactions.isEmpty() -> AirframeTone.Neutral
            income < spend / 10 -> AirframeTone.Warn
            else -> AirframeTone.Good
        }

        // Income and expense show "—" when their total is zero. Net shows "—" only when there are
        // no transactions, so transactions that balance out show a formatted zero.
        return SyndicateLedgerUiState(
            loading = false,
            syndicateName = syndicateName,
            aircraftReg = aircraftReg,
            headline = snapshot.contextHeadline.ifBlank { snapshot.tenantLabel },
            productName = snapshot.productName.ifBlank { "Business accounts" },
            accountLabel = parsed.accountLabel,
            accountTypeLabel = parsed.accountTypeLabel,
            companyName = parsed.companyName,
            periodLabel = parsed.periodLabel,
            bankBalanceLabel = MoneyFormatter.formatPence(parsed.bankBalancePence),
            incomeTotalLabel = if (income == 0) "—" else MoneyFormatter.formatPence(income),
            expenseTotalLabel = if (spend == 0) "—" else MoneyFormatter.formatPence(spend),
            netTotalLabel = if (parsed.transactions.isEmpty()) "—" else MoneyFormatter.formatPence(net),
            incomeShare = (income.toFloat() / volume.toFloat()).coerceIn(0f, 1f),
            expenseShare = (spend.toFloat() / volume.toFloat()).coerceIn(0f, 1f),
            coverageFraction = turnover.coerceIn(0f, 1f),
            coverageTone = cashFlow,
            transactionCount = parsed.transactions.size,
            invoiceCount = parsed.invoiceCount,
            billCount = parsed.billCount,
            months = parsed.months,
            transactions = parsed.transactions,
            syncedAtLabel = snapshot.updatedAt,
            available = true,
            emptyMessage = if (parsed.transactions.isEmpty()) {
                "No bank transactions in the active account yet."
            } else {
                ""
            },
        )
    }

    /**
     * Holds the values read from the stored JSON between parseStore and toState.
     */
    private data class ParsedLedger(
        val accountLabel: String,
        val accountTypeLabel: String,
        val companyName: String,
        val periodLabel: String,
        val bankBalancePence: Int,
        val invoiceCount: Int,
        val billCount: Int,
        val months: List<SyndicateLedgerMonthUi>,
        val transactions: List<SyndicateLedgerTransactionUi>,
    )

    private fun parseStore(raw: String, json: Json): ParsedLedger? {
        val text = raw.trim()
        if (text.isEmpty()) return null
        /**
         * runCatching also covers a root that parses but is not an object, since jsonObject throws
         * in that case.
         */
        val root = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return null
        val activeId = root.string("activeAccountId")
        val accounts = root["accounts"] as? JsonArray ?: return null
        /**
         * A blank or missing activeAccountId matches the first account whose id is also missing or
         * blank. The fallback looks only at the first array element, so if that element is not an
         * object the result is null, even when later accounts exist.
         */
        val account = accounts.filterIsInstance<JsonObject>()
            .firstOrNull { it.string("id") == activeId }
            ?: accounts.firstOrNull() as? JsonObject
            ?: return null
        /**
         * The state object is required, but company is optional: without it the name and period
         * are empty and the opening balance counts as 0.
         */
        val state = account["state"] as? JsonObject ?: return null
        val company = state["company"] as? JsonObject
        return ParsedLedger(
            companyName = company?.string("name").orEmpty(),
            periodLabel = run {
                // take(10) keeps the first ten characters, which is the date part of an ISO-8601
                // timestamp. When only an end date exists, the label is empty.
                val start = company?.string("periodStart")?.take(10).orEmpty()
                val end = company?.string("periodEnd")?.take(10).orEmpty()
                when {
                    start.isNotEmpty() && end.isNotEmpty() -> "$start → $end"
                    start.isNotEmpty() -> "From $start"
                    else -> ""
                }
            },
            bankBalancePence = ((company?.doublePence("openingBank") ?: 0) +
                    state.transactions().sumOf { it.amountPence }),
            invoiceCount = (state["invoices"] as? JsonArray)?.size ?: 0,
            billCount = (state["bills"] as? JsonArray)?.size ?: 0,
            months = buildMonthly(state.transactions()),
            transactions = state.transactions().sortedByDescending { it.date },
            accountLabel = account.string("label").ifBlank {
                // Maps the type to a name only when the account has no label of its own. The type
                // label below is always derived from the type.
                when (account.string("type")) {
                    "limited-company" -> "Limited company"
                    "sole-trader" -> "Sole trader"
                    else -> "Business account"
                }
            },
            accountTypeLabel = when (account.string("type")) {
                "sole-trader" -> "Sole trader books"
                "limited-company" -> "Limited company books"
                else -> "Business books"
            },
        )
    }

    /**
     * The balance is the opening balance plus all parsed transactions, so rows skipped for lacking
     * an id affect neither it nor these monthly totals.
     */
    private fun buildMonthly(transactions: List<SyndicateLedgerTransactionUi>): List<SyndicateLedgerMonthUi> {
        val byMonth = linkedMapOf<String, Pair<Int, Int>>()
        for (tx in transactions) {
            // Groups by the first seven characters, a year-month key. A row with a zero amount
            // adds 0 to income but still creates its month.
            val key = tx.date.take(7)
            if (key.length < 7) continue
            val current = byMonth.getOrElse(key) { 0 to 0 }
            byMonth[key] = if (tx.amountPence >= 0) {
                current.first + tx.amountPence to current.second
            } else {
                current.first to current.second + abs(tx.amountPence)
            }
        }
        // Keys sort as text, which puts the latest six months first as long as all keys share the
        // year-month format. A month holding +1200 and -300 becomes income 1200 and expense 300.
        return byMonth.entries
            .sortedByDescending { it.key }
            .take(6)
            .map { (key, totals) ->
                SyndicateLedgerMonthUi(
                    key = key,
                    label = monthLabel(key),
                    incomePence = totals.first,
                    expensePence = totals.second,
                )
            }
    }

    /**
     * Turns "YYYY-03" into "Mar YYYY". A month number outside 1..12 keeps its raw digits, and a
     * key that is not numeric or not in two parts is returned unchanged.
     */
    private fun monthLabel(key: String): String {
        val parts = key.split("-")
        if (parts.size != 2) return key
        val month = parts[1].toIntOrNull() ?: return key
        val names = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
        return "${names.getOrElse(month - 1) { parts[1] }} ${parts[0]}"
    }

    /**
     * Rows that are not objects, or that lack an id, are dropped. A missing or non-array
     * transactions field gives an empty list.
     */
    private fun JsonObject.transactions(): List<SyndicateLedgerTransactionUi> =
        (this["transactions"] as? JsonArray)
            ?.mapNotNull { row ->
                val obj = row as? JsonObject ?: return@mapNotNull null
                parseTransaction(obj)
            } ?: emptyList()

    private fun parseTransaction(row: JsonObject): SyndicateLedgerTransactionUi? {
        val id = row.string("id")
        if (id.isBlank()) return null
        val amountPence = row.doublePence("amount")
        val matchType = row.string("matchType")
        val matchId = row.string("matchId")
        // A type of "invoice" with id "INV-7" becomes "Invoice · INV-7". An id with no type gives
        // an empty label.
        val match = when {
            matchType.isNotBlank() && matchId.isNotBlank() ->
                "${matchType.replaceFirstChar { it.uppercase() }} · $matchId"
            matchType.isNotBlank() -> matchType.replaceFirstChar { it.uppercase() }
            else -> ""
        }
        // isIncome also covers zero amounts, in line with the income side in buildMonthly.
        return SyndicateLedgerTransactionUi(
            id = id,
            date = row.string("date").take(10),
            description = row.string("description").ifBlank { "Transaction" },
            reference = row.string("reference"),
            amountLabel = MoneyFormatter.formatPence(amountPence),
            amountPence = amountPence,
            isIncome = amountPence >= 0,
            notes = row.string("notes"),
            matchLabel = match,
        )
    }

    /**
     * Non-primitive values and JSON null give an empty string, while numbers and booleans give
     * their text, trimmed.
     */
    private fun JsonObject.string(key: String): String =
        (this[key] as? JsonPrimitive)?.contentOrNull?.trim().orEmpty()

    /**
     * Accepts JSON numbers and numeric strings, and returns 0 when the key is missing or the value
     * cannot be read. roundToInt matters here: 19.99 * 100.0 is just under 1999 as a double, and
     * truncating would give 1998.
     */
    private fun JsonObject.doublePence(key: String): Int {
        val primitive = this[key] as? JsonPrimitive ?: return 0
        val amount = primitive.doubleOrNull ?: primitive.content.toDoubleOrNull() ?: return 0
        return (amount * 100.0).roundToInt()
    }

    /**
     * Created once with the object and passed to parseStore by toState.
     */
    private val json = Json { ignoreUnknownKeys = true }
}
