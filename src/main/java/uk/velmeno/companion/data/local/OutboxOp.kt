package uk.velmeno.companion.data.local

/**
 * Which write operation an outbox row performs when flushed.
 */
enum class OutboxOp {
    /**
     * Covers creates, patches, one access review and one expense confirmation; there are no delete
     * operations.
     */
    CREATE_FLIGHT,
    PATCH_FLIGHT,
    CREATE_MAINTENANCE,
    CREATE_PART,
    CREATE_SNAG,
    CREATE_PILOT,
    PATCH_PILOT,
    CREATE_TICKET,
    REVIEW_RECORD_ACCESS,
    CREATE_RESERVATION,
    CREATE_SYNDICATE_EXPENSE,
    CREATE_SYNDICATE_CONTRIBUTION,
    CREATE_SYNDICATE_RECURRING_EXPENSE,
    CONFIRM_SYNDICATE_EXPENSE,
    CREATE_SAFETY_ISSUE,
}
