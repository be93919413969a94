/*
 * Picks the most urgent limit among the ARC expiry and the components' life-used figures, and
 * folds status, limits and open snags into one health flag. mostUrgentLimit scores each candidate
 * through scoreArc or scoreComponent and shows the highest. recordHealth reaches the same overdue
 * and due-soon verdicts through separate threshold checks. Status and snag strings are lowercased
 * with the UK locale and then matched to severities. Nothing is stored, and today can be passed in
 * for repeatable results.
 */
package uk.velmeno.companion.fleet

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.SnagEntity

object FleetLimits {

    /**
     * Plain ARC scores run from 0 to 334 and plain component scores from 0 to 79, so these bases
     * alone keep the groups apart.
     */
    private const val BAND_OVERDUE = 2_000_000
    private const val BAND_SOON = 1_000_000

    private data class ScoredLimit(val score: Int, val view: LimitView)

    fun mostUrgentLimit(
        arcExpiry: String?,
        components: List<ComponentEntity>,
        today: LocalDate = LocalDate.now(),
    ): LimitView {
        val candidates = buildList {
            parseIsoDate(arcExpiry)?.let { add(scoreArc(it, today)) }
            components.forEach { c -> add(scoreComponent(c)) }
        }
        /**
         * On equal scores maxByOrNull keeps the first, so the ARC, added first, wins a tie. With
         * no parseable date and no components, the result is noneDue.
         */
        return candidates.maxByOrNull { it.score }?.view ?: noneDue()
    }

    fun recordHealth(
        status: String,
        arcExpiry: String?,
        components: List<ComponentEntity>,
        openSnags: List<SnagEntity>,
        today: LocalDate = LocalDate.now(),
    ): HealthFlag {
        val statusKey = status.lowercase(Locale.UK)
        // Branch order sets precedence: a "stored" status with an ARC ten days away gives Due soon
        // at Warn.
        return when {
            statusKey.isGrounded() -> HealthFlag("Grounded", LimitSeverity.Crit)
            hasOverdueLimit(arcExpiry, components, today) -> HealthFlag("Overdue", LimitSeverity.Crit)
            openSnags.any { snagSeverity(it.severity) == LimitSeverity.Crit } ->
                HealthFlag("Open snag", LimitSeverity.Crit)
            hasDueSoonLimit(arcExpiry, components, today) -> HealthFlag("Due soon", LimitSeverity.Warn)
            openSnags.isNotEmpty() -> HealthFlag("Open snag", LimitSeverity.Warn)
            statusKey.contains("stor") -> HealthFlag("Stored", LimitSeverity.Neutral)
            else -> HealthFlag("Serviceable", LimitSeverity.Good)
        }
    }

    fun statusLabel(raw: String): String = displayLabel(raw)

    fun statusSeverity(raw: String): LimitSeverity {
        val key = raw.lowercase(Locale.UK)
        // Tests run in order, so "unairworthy", which contains "airworth", is caught first by
        // isGrounded as Crit.
        return when {
            key.isGrounded() -> LimitSeverity.Crit
            key.contains("stor") -> LimitSeverity.Neutral
            key.contains("maint") -> LimitSeverity.Warn
            key.contains("airworth") || key == "serviceable" || key == "current" -> LimitSeverity.Good
            else -> LimitSeverity.Neutral
        }
    }

    /**
     * Matching is exact after lowercasing. Unknown values give Neutral, which recordHealth still
     * counts as an open snag at Warn.
     */
    fun snagSeverity(raw: String): LimitSeverity =
        when (raw.lowercase(Locale.UK)) {
            "grounding", "severe", "crit", "critical" -> LimitSeverity.Crit
            "major", "warn", "warning", "minor" -> LimitSeverity.Warn
            "info", "informational", "low" -> LimitSeverity.Info
            else -> LimitSeverity.Neutral
        }

    /**
     * Splits on underscores, hyphens and spaces, drops empty pieces and capitalises each word, so
     * "IN__MAINTENANCE" becomes "In Maintenance".
     */
    fun displayLabel(raw: String): String {
        if (raw.isBlank()) return "Unknown"
        return raw
            .replace('_', ' ')
            .replace('-', ' ')
            .split(' ')
            .filter { it.isNotBlank() }
            .joinToString(" ") { word ->
                word.lowercase(Locale.UK).replaceFirstChar { ch ->
                    if (ch.isLowerCase()) ch.titlecase(Locale.UK) else ch.toString()
                }
            }
    }

    fun parseIsoDate(raw: String?): LocalDate? {
        if (raw.isNullOrBlank()) return null
        // Only the first ten characters are parsed, so a date-time string keeps its date part;
        // anything else that fails gives null.
        val datePart = raw.trim().take(10)
        return runCatching { LocalDate.parse(datePart) }.getOrNull()
    }

    fun noneDue(): LimitView = LimitView(
        kind = LimitKind.None,
        title = "No limits due",
        subtitle = "Nothing approaching",
        trailingValue = null,
        trailingCaption = null,
        fraction = null,
        severity = LimitSeverity.Good,
    )

    private fun scoreArc(expiry: LocalDate, today: LocalDate): ScoredLimit {
        // Negative once the expiry has passed: an expiry twelve days ago gives -12, shown as "12
        // d" overdue and scored 2,000,512.
        val daysRemaining = ChronoUnit.DAYS.between(today, expiry).toInt()
        val isOverdue = daysRemaining < 0
        val isDueSoon = daysRemaining in 0..30
        val detail = when {
            isOverdue -> "overdue"
            daysRemaining == 0 -> "today"
            else -> "remaining"
        }
        val displayDays = if (isOverdue) -daysRemaining else daysRemaining
        val view = LimitView(
            kind = LimitKind.Arc,
            title = "ARC expiry",
            subtitle = expiry.toString(),
            trailingValue = "$displayDays d",
            trailingCaption = detail,
            fraction = arcUsedFraction(daysRemaining),
            severity = when {
                isOverdue -> LimitSeverity.Crit
                isDueSoon -> LimitSeverity.Warn
                daysRemaining <= 90 -> LimitSeverity.Info
                else -> LimitSeverity.Good
            },
        )
        // Overdue ranks above due soon, which ranks above everything else.
        val score = when {
            // Subtracting a negative count makes the score grow the longer the ARC is overdue. A
            // due-soon ARC at 10 days scores 1,000,220, and a plain one at 200 days scores 165.
            isOverdue -> BAND_OVERDUE + 500 - daysRemaining
            isDueSoon -> BAND_SOON + 230 - daysRemaining
            else -> (365 - daysRemaining).coerceAtLeast(0)
        }
        return ScoredLimit(score, view)
    }

    private fun scoreComponent(component: ComponentEntity): ScoredLimit {
        // pct is not clamped: 120 gives a score of 2,000,120 and a fraction of 1.2, while a
        // negative value only has its fraction and plain score floored at 0.
        val pct = component.lifeUsedPct
        val isOverdue = pct >= 100
        val isDueSoon = pct in 80..99
        val view = LimitView(
            kind = LimitKind.Component,
            title = component.name,
            subtitle = displayLabel(component.lifeBasis).ifBlank { "Life used" },
            trailingValue = "$pct%",
            trailingCaption = if (isOverdue) "overdue" else "used",
            fraction = (pct / 100f).coerceAtLeast(0f),
            severity = when {
                isOverdue -> LimitSeverity.Crit
                isDueSoon -> LimitSeverity.Warn
                else -> LimitSeverity.Good
            },
        )
        val score = when {
            // Due-soon components top out at 1,000,099, below every due-soon ARC. An overdue ARC
            // outranks an overdue component unless pct exceeds 500 plus the days overdue.
            isOverdue -> BAND_OVERDUE + pct
            isDueSoon -> BAND_SOON + pct
            else -> pct.coerceAtLeast(0)
        }
        return ScoredLimit(score, view)
    }

    /**
     * The fraction fills as expiry nears over a 365-day horizon: 73 days left gives 0.8, a year or
     * more gives 0, and today or past gives 1.
     */
    private fun arcUsedFraction(daysRemaining: Int): Float {
        if (daysRemaining <= 0) return 1f
        val horizon = 365f
        val fraction = 1f - (daysRemaining.coerceAtMost(365) / horizon)
        return fraction.coerceIn(0f, 1f)
    }

    /**
     * These thresholds mirror scoreArc and scoreComponent; changing only one side makes the health
     * flag disagree with the most urgent limit.
     */
    private fun hasOverdueLimit(
        arcExpiry: String?,
        components: List<ComponentEntity>,
        today: LocalDate,
    ): Boolean {
        val arcDays = parseIsoDate(arcExpiry)?.let { ChronoUnit.DAYS.between(today, it).toInt() }
        if (arcDays != null && arcDays < 0) return true
        return components.any { it.lifeUsedPct >= 100 }
    }

    private fun hasDueSoonLimit(
        arcExpiry: String?,
        components: List<ComponentEntity>,
        today: LocalDate,
    ): Boolean {
        val arcDays = parseIsoDate(arcExpiry)?.let { ChronoUnit.DAYS.between(today, it).toInt() }
        if (arcDays != null && arcDays in 0..30) return true
        return components.any { it.lifeUsedPct in 80..99 }
    }

    /**
     * Expects an already lowercased string; any text containing "ground" matches, but the other
     * two values must match exactly.
     */
    private fun String.isGrounded(): Boolean =
        contains("ground") || this == "unairworthy" || this == "unserviceable"
}
