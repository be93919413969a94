/*
 * Turns a push notification Intent into an in-app destination. A non-blank "deep_link" extra takes
 * priority: it is first tried as a syndicate-accounting link, then matched against fixed path
 * prefixes, and otherwise becomes a Web destination whose title comes from titleForPath. Without a
 * deep link, the "push_type" and "push_entity_id" extras pick the destination. applyIntentExtras
 * must run on the intent before it is read, since it copies the push payload's "deepLink" value
 * into the extra that pushDestinationFromIntent reads.
 */
package uk.velmeno.companion.push

import android.content.Intent
import android.net.Uri

/**
 * Maps push intent extras to in-app destinations and workspace navigation paths.
 */
object CompanionPushNavigation {
    const val EXTRA_DEEP_LINK = "deep_link"

    data class WorkspaceTarget(
        val path: String,
        val title: String,
    )

    sealed class PushDestination {
        data object MobileWorkspaceHub : PushDestination()
        data object InstructorTraining : PushDestination()
        data object WorkspaceFinance : PushDestination()
        data object SafetyManagement : PushDestination()
        data class Web(
            val path: String,
            val title: String,
        ) : PushDestination()
        data class SyndicateAccounting(
            val aircraftId: String,
            val provision: String? = null,
        ) : PushDestination()
        data class InstructorDebrief(
            val reservationId: String,
        ) : PushDestination()
    }

    fun pushDestinationFromIntent(intent: Intent?): PushDestination? {
        if (intent == null) return null

        // A missing extra becomes an empty string, so control falls through to the push_type
        // branch below.
        val deepLink = intent.getStringExtra(EXTRA_DEEP_LINK)?.trim().orEmpty()
        if (deepLink.isNotBlank()) {
            // This runs on the raw link, query included, so the provision parameter is kept; e.g.
            // "aircraft/ABC/syndicate-accounting?provision=Income" gives
            // SyndicateAccounting("ABC", "income").
            parseSyndicateAccountingDeepLink(deepLink)?.let { return it }
            // The path keeps any query or fragment, so the prefix checks below still match
            // "/safety?tab=1", and Web destinations carry the query through.
            val path = normalizePath(deepLink)
            when {
                path.startsWith("/app/companion/home") -> return PushDestination.MobileWorkspaceHub
                // Placed after the home check and before the "/instructor/" rule; the first branch
                // that matches wins.
                parseLessonDebriefDeepLink(path) != null -> return parseLessonDebriefDeepLink(path)
                path.startsWith("/instructor/") || path.startsWith("/training-schedule") ->
                    return PushDestination.InstructorTraining
                path.startsWith("/safety") -> return PushDestination.SafetyManagement
                path.startsWith("/syndicate/finances") || path.startsWith("/operations/business-accounts") ->
                    return PushDestination.WorkspaceFinance
                else -> return PushDestination.Web(path = path, title = titleForPath(path))
            }
        }

        val pushType = intent.getStringExtra("push_type")?.trim().orEmpty()
        val entityId = intent.getStringExtra("push_entity_id")?.trim().orEmpty()
        // For example, type "gar" with entity id "42" gives path "/gar/42"; a blank id gives the
        // "/gar" list. Unknown or blank types give null.
        return when (pushType) {
            "training" -> PushDestination.InstructorTraining
            "booking" -> PushDestination.Web(
                path = "/student",
                title = "Bookings",
            )

            "gar" ->
                if (entityId.isNotBlank()) {
                    PushDestination.Web(
                        path = "/gar/$entityId",
                        title = "Border report",
                    )
                } else {
                    PushDestination.Web(
                        path = "/gar",
                        title = "Border reports",
                    )
                }

            else -> null
        }
    }

    /**
     * Only Web destinations become targets; every other destination and a null intent give null.
     */
    fun workspaceTargetFromIntent(intent: Intent?): WorkspaceTarget? =
        when (val destination = pushDestinationFromIntent(intent)) {
            null -> null
            is PushDestination.Web ->
                WorkspaceTarget(
                    path = destination.path,
                    title = destination.title,
                )
            else -> null
        }

    fun applyIntentExtras(
        intent: Intent,
        data: Map<String, String>,
    ) {
        // A blank or missing value leaves the intent untouched, so a previous deep_link extra
        // stays in place.
        data["deepLink"]?.takeIf { it.isNotBlank() }?.let { intent.putExtra(EXTRA_DEEP_LINK, it) }
    }

    internal fun parseSyndicateAccountingDeepLink(raw: String): PushDestination.SyndicateAccounting? {
        val path = normalizePath(raw)
        val pathOnly = path.substringBefore('#').substringBefore('?')
        // Matching ignores case, but the aircraft id keeps the case it had in the link.
        val match = SYNDICATE_ACCOUNTING_PATH.matchEntire(pathOnly) ?: return null
        val aircraftId = match.groupValues[1].trim()
        if (aircraftId.isBlank()) return null
        // An unknown provision only drops the provision; the destination is still returned, with
        // provision null.
        val provision =
            queryParameter(path, "provision")
                ?.lowercase()
                ?.takeIf { it in PROVISION_DEEP_LINKS }
        return PushDestination.SyndicateAccounting(
            aircraftId = aircraftId,
            provision = provision,
        )
    }

    private fun queryParameter(
        path: String,
        name: String,
    ): String? {
        // The default "" makes a path without '?' yield no query, and so null.
        val queryRaw = path.substringAfter('?', "").substringBefore('#')
        if (queryRaw.isBlank()) return null
        // The query is parsed against a placeholder base URL; only the query part matters.
        return Uri.parse("https://app.example/?$queryRaw").getQueryParameter(name)
    }

    private fun normalizePath(path: String): String {
        val trimmed = path.trim()
        // For example, "safety" becomes "/safety", while "/safety" is left as it is.
        return if (trimmed.startsWith("/")) trimmed else "/$trimmed"
    }

    internal fun parseLessonDebriefDeepLink(raw: String): PushDestination.InstructorDebrief? {
        // The debrief pattern is not anchored at the end, so
        // "/app/companion/lesson-debrief/r1/notes" still yields reservation "r1".
        val pathOnly = normalizePath(raw).substringBefore('?').substringBefore('#')
        val match = LESSON_DEBRIEF_PATH.matchEntire(pathOnly) ?: return null
        val reservationId = match.groupValues[1].trim()
        if (reservationId.isBlank()) return null
        return PushDestination.InstructorDebrief(reservationId)
    }

    private fun titleForPath(path: String): String {
        val normalized = normalizePath(path)
        // The first match wins, so a specific prefix must come before a broader prefix that shares
        // its start.
        return when {
            normalized.startsWith("/app/companion/home") -> "Mobile workspace hub"
            normalized.startsWith("/app/companion/lesson-debrief/") -> "Lesson debrief"
            normalized.startsWith("/gar/") -> "Border report"
            normalized == "/gar" -> "Border reports"
            normalized.startsWith("/operations/business-accounts") -> "Operating accounts"
            normalized.startsWith("/syndicate/finances") -> "Syndicate accounts"
            normalized.startsWith("/safety") -> "Safety management"
            normalized.startsWith("/instructor/") -> "Instructor hub"
            normalized.startsWith("/training-schedule") -> "Training diary"
            normalized.startsWith("/student") -> "Bookings"
            parseSyndicateAccountingDeepLink(normalized) != null -> "Syndicate provision"
            // "/app/schedule/booking/7/fuel" maps to "Fuel handover"; a query after "/fuel" fails
            // endsWith and falls through to a later rule.
            normalized.startsWith("/app/schedule/booking/") && normalized.endsWith("/fuel") ->
                "Fuel handover"
            normalized.startsWith("/schedule") -> "Aircraft booking"
            else -> "Workspace"
        }
    }

    private val SYNDICATE_ACCOUNTING_PATH =
        Regex("^/(?:app/)?aircraft/([^/]+)/syndicate-accounting/?$", RegexOption.IGNORE_CASE)

    private val LESSON_DEBRIEF_PATH =
        Regex("^/app/companion/lesson-debrief/([^/?#]+)", RegexOption.IGNORE_CASE)

    /**
     * These are compared after lowercasing, so "EXPENSE" is accepted.
     */
    private val PROVISION_DEEP_LINKS = setOf("income", "expense", "recurring")
}
