/*
 * Tests CaptureTicketPresentation's form rules offline: toState builds the state from a
 * CaptureTicketForm with online false, validate gives a message per field, and toDraft returns
 * Result.Err carrying the first validation error or Result.Ok with a trimmed draft.
 */
package uk.velmeno.companion.support

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result

/** Raising a ticket: required fields, the severity fallback and the trimmed draft. */
class CaptureTicketPresentationTest {

    private fun state(subject: String, body: String, severity: String? = null) =
        CaptureTicketPresentation.toState(CaptureTicketForm(subject = subject, body = body, severity = severity), online = false)

    @Test
    fun blankRequiredFieldsBlockTheDraftSubjectFirst() {
        val outcome = CaptureTicketPresentation.toDraft(state("  ", ""))
        // Both fields are blank yet only the subject is named, so the subject is checked first.
        assertEquals(Result.Err(AppError.Validation("Enter a subject")), outcome)
        assertEquals("Enter a description", CaptureTicketPresentation.validate(state("Sync", " ")).body)
    }

    @Test
    fun unknownSeverityFallsBackToInfoAndTheDraftIsTrimmed() {
        val s = state(" Cannot sync ", " Flight stuck ", severity = "urgent")
        assertEquals(CaptureTicketPresentation.SEVERITY_INFO, s.severity)
        // The offline save label, as the state was built with online false.
        assertEquals("Save — will sync later", s.saveLabel)
        val draft = (CaptureTicketPresentation.toDraft(s) as Result.Ok).value
        assertEquals("Cannot sync", draft.subject)
        assertEquals("Flight stuck", draft.body)
        assertTrue(draft.photoUris.isEmpty())
    }
}
