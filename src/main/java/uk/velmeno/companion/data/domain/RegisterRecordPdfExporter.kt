/*
 * Renders one maintenance register entry as a PDF of A4-sized pages (595 by 842 points) held in
 * memory, and returns its bytes. export moves a vertical cursor y down the page. Its local helpers
 * share the open page, the canvas and y, and ensureSpace starts a new page when the next block
 * would cross the bottom margin. Sections are drawn in a fixed order: the title banner, an
 * optional heading, the detail rows filtered by two key lists, the merged engineer's notes, a
 * signatory block resolved from the custom fields, and an attachment count. The companion turns
 * stored signature bytes into the bitmap that export accepts.
 */
package uk.velmeno.companion.data.domain

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import uk.velmeno.companion.data.repo.EngineLogRecordDetail

/**
 * Evidential PDF for a maintenance register entry: entry details, engineer's notes,
 * certifying signatory block, optional embedded signature image and an attachment count.
 */
@Singleton
class RegisterRecordPdfExporter @Inject constructor() {

    /** [signatureBitmap] is optional; when present it is drawn in the signatory block. */
    fun export(detail: EngineLogRecordDetail, signatureBitmap: Bitmap?): ByteArray {
        val doc = PdfDocument()
        val pageWidth = 595
        val pageHeight = 842
        val margin = 40f
        // Post-incremented in startPage, so the pages are numbered 1, 2, 3 in order.
        var pageNum = 1
        var y = margin

        // Resets y to the top margin, so every caller must also take the returned page and its
        // canvas, as newPage does.
        fun startPage(): PdfDocument.Page {
            val info = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNum++).create()
            val started = doc.startPage(info)
            y = margin
            return started
        }

        var page = startPage()
        var canvas = page.canvas

        // The current page is finished before the next one starts, because PdfDocument refuses to
        // start a page while another is still open.
        fun newPage() {
            doc.finishPage(page)
            page = startPage()
            canvas = page.canvas
        }

        // y is the next text baseline, so a break happens once y passes 842 - 40 - minHeight; with
        // minHeight 14, any y above 788 moves to a fresh page.
        fun ensureSpace(minHeight: Float) {
            if (y > pageHeight - margin - minHeight) newPage()
        }

        // Greedy wrap: words are added while the measured line fits in 515 - indent points, then
        // the line so far is drawn and the word that overflowed starts the next line. A single
        // word wider than the line is drawn unbroken.
        fun drawWrapped(text: String, lineHeight: Float, paint: Paint, indent: Float = 0f) {
            val maxWidth = pageWidth - 2 * margin - indent
            // Splitting on runs of whitespace also removes newlines, so multi-paragraph text flows
            // into single-spaced lines.
            val words = text.split(Regex("\\s+"))
            var current = ""
            for (word in words) {
                val candidate = if (current.isEmpty()) word else "$current $word"
                if (paint.measureText(candidate) > maxWidth) {
                    ensureSpace(lineHeight)
                    canvas.drawText(current, margin + indent, y, paint)
                    y += lineHeight
                    current = word
                } else {
                    current = candidate
                }
            }
            // Draws the last partial line; text that is empty or only whitespace adds no line
            // here.
            if (current.isNotEmpty()) {
                ensureSpace(lineHeight)
                canvas.drawText(current, margin + indent, y, paint)
                y += lineHeight
            }
        }

        val titlePaint = Paint().apply {
            textSize = 16f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        val headingPaint = Paint().apply {
            textSize = 12f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        val bodyPaint = Paint().apply {
            textSize = 10f
            isAntiAlias = true
        }
        val labelPaint = Paint().apply {
            textSize = 9f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }

        canvas.drawText("AIRCRAFT MAINTENANCE RECORD", margin, y, titlePaint)
        y += 21f
        // The record type, registration and issue date share one subtitle line, and a blank issue
        // date is shown as a dash.
        val kind = recordTypeLabel(detail.catalogLabel)
        val aircraft = detail.aircraftReg
        val issued = detail.issueDate.ifBlank { "—" }
        canvas.drawText("Evidential copy · $kind · $aircraft · $issued", margin, y, bodyPaint)
        y += 28f

        if (detail.title.isNotBlank()) {
            drawWrapped(detail.title, 14f, headingPaint)
            y += 7f
        }

        ensureSpace(28f)
        canvas.drawText("Entry details", margin, y, headingPaint)
        y += 17.5f
        // fieldRows sets the order and the labels, while detailFieldKeys limits this section to
        // eight keys. Work performed and the signatory or signature keys are left to the sections
        // below.
        for ((key, label) in fieldRows) {
            if (key !in detailFieldKeys) continue
            val value = detail.customFields[key].orEmpty()
            if (value.isBlank()) continue
            // Reserves room for the 14-point label plus at least two value lines, so a label is
            // not stranded at the foot of a page.
            ensureSpace(42f)
            canvas.drawText(label, margin, y, labelPaint)
            y += 14f
            drawWrapped(value, 14f, bodyPaint, indent = 8f)
            y += 4.9f
        }

        val engineerNotes = buildEngineerNotes(detail)
        if (engineerNotes.isNotBlank()) {
            ensureSpace(42f)
            canvas.drawText("Engineer's notes", margin, y, headingPaint)
            y += 14f
            drawWrapped(engineerNotes, 14f, bodyPaint)
            y += 14f
        }

        // The block appears if either a signatory resolves or an image is supplied, so a signature
        // image alone still gets a heading.
        val signatory = resolveSignatory(detail.customFields)
        val hasSignatureImage = signatureBitmap != null
        if (signatory != null || hasSignatureImage) {
            ensureSpace(56f)
            canvas.drawText("Certifying signatory", margin, y, headingPaint)
            y += 17.5f
            if (signatureBitmap != null) {
                val maxW = 220f
                val maxH = 90f
                // Scale down to fit the box, never up
                val scale = minOf(maxW / signatureBitmap.width, maxH / signatureBitmap.height, 1f)
                val w = signatureBitmap.width * scale
                val h = signatureBitmap.height * scale
                ensureSpace(h + 14f)
                // A null source rectangle draws the whole bitmap, stretched into the destination
                // rectangle.
                canvas.drawBitmap(signatureBitmap, null, RectF(margin, y, margin + w, y + h), bodyPaint)
                y += h + 14f
            }
            if (signatory != null) {
                // 56 points covers the four 14-point lines this block can draw.
                ensureSpace(56f)
                canvas.drawText("Name: ${signatory.name.ifBlank { "—" }}", margin, y, bodyPaint)
                y += 14f
                canvas.drawText(
                    "Qualification: ${signatory.qualification.ifBlank { "—" }}",
                    margin,
                    y,
                    bodyPaint,
                )
                y += 14f
                canvas.drawText(
                    "Licence / approval number: ${signatory.number.ifBlank { "—" }}",
                    margin,
                    y,
                    bodyPaint,
                )
                y += 14f
                if (signatory.signedAt.isNotBlank()) {
                    canvas.drawText("Signed: ${signatory.signedAt}", margin, y, bodyPaint)
                    y += 14f
                }
            }
        }

        // Only the number of attachment URIs is written; the files themselves are not embedded.
        if (detail.attachmentUris.isNotEmpty()) {
            ensureSpace(28f)
            canvas.drawText(
                "Attachments: ${detail.attachmentUris.size} file(s) on device " +
                    "(open in app for scans).",
                margin,
                y,
                bodyPaint,
            )
        }

        // The last open page must be finished before writeTo, and close releases the document once
        // the bytes are copied out.
        doc.finishPage(page)
        val out = ByteArrayOutputStream()
        doc.writeTo(out)
        doc.close()
        return out.toByteArray()
    }

    companion object {
        /**
         * Null or empty input gives null. BitmapFactory also returns null for bytes it cannot
         * decode, and export then omits the image.
         */
        fun decodeSignatureBitmap(bytes: ByteArray?): Bitmap? {
            if (bytes == null || bytes.isEmpty()) return null
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }

    /**
     * Allow-list for the Entry details section.
     */
    private val detailFieldKeys = setOf(
        "maintenanceType",
        "hoursAtMaintenance",
        "engineRunTime",
        "dayLandings",
        "nightLandings",
        "performedBy",
        "approvalReference",
        "logPageReference",
    )

    /**
     * Display order and printed label for each custom field key.
     */
    private val fieldRows: List<Pair<String, String>> = listOf(
        "maintenanceType" to "Maintenance / inspection type",
        "hoursAtMaintenance" to "Hours at sign-off",
        "engineRunTime" to "Engine hours (this event)",
        "dayLandings" to "Day landings",
        "nightLandings" to "Night landings",
        "workPerformed" to "Work performed",
        "performedBy" to "Engineer / organisation",
        "certifyingEngineer" to "Certifying engineer",
        "certifyingEngineerReference" to "Licence / approval ref",
        "approvalReference" to "Approval reference",
        "certifyingEngineerSignedAt" to "Signed at",
        "digitalSignatureAt" to "Signature captured",
        "logPageReference" to "Log page reference",
    )

    private data class SignatoryBlock(
        val name: String,
        val qualification: String,
        val number: String,
        val signedAt: String,
    )

    /**
     * Record-signatory keys win over certifying-engineer keys. The elvis operator falls back only
     * when a key is absent, so a present but blank value does not fall back. Returns null when
     * name, number, qualification and signed time are all blank.
     */
    private fun resolveSignatory(fields: Map<String, String>): SignatoryBlock? {
        val name = fields["recordSignatoryName"] ?: fields["certifyingEngineer"] ?: ""
        val number = fields["recordSignatoryNumber"] ?: fields["certifyingEngineerReference"] ?: ""
        val role = fields["recordSignatoryRole"] ?: ""
        val qualification = qualificationLabel(role, name)
        val signedAt = fields["certifyingEngineerSignedAt"]
            ?: fields["digitalSignatureAt"]
            ?: ""
        if (name.isBlank() && number.isBlank() && qualification.isBlank() && signedAt.isBlank()) {
            return null
        }
        return SignatoryBlock(
            name = name.trim(),
            qualification = qualification,
            number = number.trim(),
            signedAt = signedAt.trim(),
        )
    }

    /**
     * Trims, lowercases and collapses whitespace, so "  Engine   Maintenance Log Book" becomes
     * "engine maintenance log book" and maps to "Engine Maintenance Logbook". The "Engine log"
     * test compares the untrimmed label, ignoring case. Labels that match nothing come back
     * trimmed, with their original case.
     */
    private fun recordTypeLabel(catalogLabel: String): String {
        val normalized = catalogLabel.trim().lowercase(Locale.ROOT).replace(Regex("\\s+"), " ")
        return when {
            normalized == "engine maintenance log book" ||
                normalized == "engine maintenance logbook" -> "Engine Maintenance Logbook"
            normalized.contains("engine maintenance log") ||
                catalogLabel.equals("Engine log", ignoreCase = true) -> "Engine Maintenance Logbook"
            normalized.contains("propeller") && normalized.contains("log") ->
                "Propeller Maintenance Logbook"
            normalized.contains("airframe") && normalized.contains("log") ->
                "Airframe Maintenance Logbook"
            else -> catalogLabel.trim()
        }
    }

    /**
     * Both texts are joined with a blank line only when they differ. For example, "Oil change" in
     * both gives a single "Oil change", and when one text is blank the other is used alone.
     */
    private fun buildEngineerNotes(detail: EngineLogRecordDetail): String {
        val workPerformed = detail.customFields["workPerformed"].orEmpty().trim()
        val notes = detail.notes.trim()
        return when {
            workPerformed.isNotBlank() && notes.isNotBlank() && workPerformed != notes ->
                "$workPerformed\n\n$notes"
            workPerformed.isNotBlank() -> workPerformed
            else -> notes
        }
    }

    /**
     * Unknown roles are humanised: "chief_pilot" becomes "Chief pilot". A blank role takes the
     * Part-66 label only when a name exists, which keeps a wholly empty signatory resolving to
     * null.
     */
    private fun qualificationLabel(role: String, name: String): String = when (role.trim()) {
        "certifying_engineer" -> "Certifying engineer (Part-66)"
        "licenced_mechanic" -> "Licenced aircraft mechanic"
        "approved_inspector" -> "Approved inspector / surveyor"
        "maintenance_organisation" -> "Maintenance organisation"
        "" -> if (name.isBlank()) "" else "Certifying engineer (Part-66)"
        else -> role.replace('_', ' ').replaceFirstChar { it.toString().uppercase(Locale.ROOT) }
    }
}
