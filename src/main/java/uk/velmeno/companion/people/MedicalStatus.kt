package uk.velmeno.companion.people

/**
 * Validity status of a pilot's medical certificate:
 *
 * - [Current] — in date.
 * - [DueSoon] — close to expiry.
 * - [Expired] — the medical's valid-until date has passed.
 * - [Unknown] — no valid-until date is known.
 */
public enum class MedicalStatus { Current, DueSoon, Expired, Unknown }
