/*
 * Pure yes/no gates computed from a nullable BillingInfoDto. A null billing, meaning no status is
 * cached yet, is allowed by the register and add checks but is false for the pilot check and the
 * syndicate and paid-plan checks. Plan identity is taken from the trimmed subscriptionProfileId
 * first, then plan, then signupPlanIntent.
 */
package uk.velmeno.companion.data.billing

import uk.velmeno.companion.data.remote.dto.BillingInfoDto

/** Plan feature gates derived from the billing status. */
object PlanFeatures {
    fun hasAircraftRegister(billing: BillingInfoDto?): Boolean {
        if (billing == null) return true
        // Only an explicit false disables the register; a null features object or a null flag
        // counts as having it.
        return billing.features?.aircraftRegister != false
    }

    fun isPilotSubscription(billing: BillingInfoDto?): Boolean {
        if (billing == null) return false
        // Any one of the three signals is enough, so an upgradeable feature flag alone marks a
        // pilot subscription.
        return billing.plan == "pilot" ||
            billing.signupPlanIntent == "pilot" ||
            billing.features?.upgradeable == true
    }

    fun isLogbookOnly(
        billing: BillingInfoDto?,
        userRole: String = "",
    ): Boolean {
        // A viewer is never treated as logbook-only, even when the register is missing.
        if (userRole == "viewer") return false
        return !hasAircraftRegister(billing)
    }

    fun canAddAircraft(billing: BillingInfoDto?): Boolean {
        if (billing == null) return true
        if (!hasAircraftRegister(billing)) return false
        if (!billing.canWrite) return false
        return billing.canAddAircraft
    }

    fun canAddCrew(billing: BillingInfoDto?): Boolean {
        if (billing == null) return true
        val maxProfiles = billing.features?.maxPilotProfiles
        // maxPilotProfiles takes precedence and also needs write access; for example a limit of 3
        // with crewCount 3 gives false. Without it, canAddCrew is used, then crewLimit, and
        // otherwise the answer is true.
        if (maxProfiles != null) {
            return billing.crewCount < maxProfiles && billing.canWrite
        }
        billing.canAddCrew?.let { return it }
        billing.crewLimit?.let { limit -> return billing.crewCount < limit }
        return true
    }

    fun isOwner(userRole: String): Boolean = userRole.equals("owner", ignoreCase = true)

    private fun subscriptionProfileId(billing: BillingInfoDto?): String? =
        billing?.features?.subscriptionProfileId?.trim()?.takeIf { it.isNotEmpty() }

    /** Club workspace register (scheduling, member booking). */
    fun isClubSubscription(billing: BillingInfoDto?): Boolean {
        if (subscriptionProfileId(billing) == "club") return true
        return billing?.plan == "club" || billing?.signupPlanIntent == "club"
    }

    /** Schools plan — flight school register + instruction workspace. */
    fun isFlightSchoolSubscription(billing: BillingInfoDto?): Boolean {
        if (subscriptionProfileId(billing) == "clubs_and_school") return true
        return billing?.plan == "clubs_and_school" ||
            billing?.signupPlanIntent == "clubs_and_school"
    }

    /** Registered syndicate tiers (not flying club / school / pilot). */
    fun isSyndicateRegisterSubscription(billing: BillingInfoDto?): Boolean {
        val profile = subscriptionProfileId(billing)
        // An explicit non-syndicate profile wins over whatever plan is set.
        if (profile == "clubs_and_school" || profile == "club" || profile == "pilot") {
            return false
        }
        val plan = billing?.plan.orEmpty()
        if (plan.isEmpty() || plan in listOf("club", "clubs_and_school", "pilot", "viewer")) {
            return false
        }
        // Only listed tiers count, so an unrecognised plan such as "enterprise" gives false.
        return plan in listOf("standard", "solo", "fleet", "trial", "exempt")
    }

    /** Syndicate office / accounting hub (excludes pilot subscription). */
    fun showSyndicateAccountingHub(
        billing: BillingInfoDto?,
        logbookOnly: Boolean,
    ): Boolean {
        if (logbookOnly || isPilotSubscription(billing)) return false
        return hasAircraftRegister(billing)
    }

    /** Training bookings / scheduling tiers. */
    fun hasTrainingSchedule(billing: BillingInfoDto?): Boolean =
        billing?.features?.trainingSchedule == true

    /** Safety management — workspace toggle plus plan entitlement. */
    fun hasSafetyManagement(
        billing: BillingInfoDto?,
        safetyManagementEnabled: Boolean,
    ): Boolean {
        if (!safetyManagementEnabled) return false
        return hasTrainingSchedule(billing)
    }

    /**
     * Flying school owner tools (student roster, instructor IDs).
     */
    fun showSchoolStudentRosterShortcuts(billing: BillingInfoDto?): Boolean {
        // The syndicate check comes first, so a syndicate plan that also has trainingSchedule
        // still hides the roster.
        if (isSyndicateRegisterSubscription(billing)) return false
        return isFlightSchoolSubscription(billing) || hasTrainingSchedule(billing)
    }

    fun paidPlan(billing: BillingInfoDto?): Boolean {
        val plan = billing?.plan.orEmpty()
        // Trial, exempt, pilot and school plans are not counted as paid here.
        return plan in setOf("standard", "solo", "club", "fleet")
    }
}
