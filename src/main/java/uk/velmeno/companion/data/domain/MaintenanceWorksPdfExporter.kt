/*
 * Renders a maintenance works summary as a PDF in memory and returns its bytes. The local helpers
 * share a mutable page, canvas and y cursor. newPage finishes the current page and resets the
 * cursor to the top margin, and ensureSpace calls it before content would pass the bottom margin.
 * A title and the counts line come first, then a minor section and a major section.
 */
package uk.velmeno.companion.data.domain

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument

import java.io.ByteArrayOutputStream
import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import uk.velmeno.companion.data.local.entity.ModificationEntity

@Singleton
class MaintenanceWorksPdfExporter @Inject constructor() {

    fun export(aircraftReg: String, summary: MaintenanceWorksSummary): ByteArray {
        // 595 by 842 points is A4 at 72 points per inch.
        val pageWidth = 595
        val pageHeight = 842
        val margin = 40f
        val lineHeight = 14f

        val doc = PdfDocument()
        // The post-increment numbers the first page 1 and leaves the counter holding the next
        // page's number.
        var pageNumber = 1
        var page = doc.startPage(
            PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber++).create(),
        )
        var canvas = page.canvas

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

        var y = margin
        fun newPage() {
            doc.finishPage(page)
            page = doc.startPage(
                PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber++).create(),
            )
            canvas = page.canvas
            y = margin
        }

        // With these sizes this is 802, the baseline limit checked by ensureSpace.
        val maxY = (pageHeight - margin).toFloat()

        // Starts a new page once fewer than the given number of lines remain above the bottom margin.
        fun ensureSpace(lines: Int) {
            if (y + lines * lineHeight > maxY) {
                newPage()
            }
        }

        fun drawTitle(text: String) {
            canvas.drawText(text, margin, y, titlePaint)
            y += lineHeight * 2
        }

        fun drawHeading(text: String) {
            // Reserving four lines keeps a heading from landing at the bottom of a page with no
            // room for the rows beneath it.
            ensureSpace(4)
            canvas.drawText(text, margin, y, headingPaint)
            y += lineHeight * 1.5f
        }

        // drawRow never moves the cursor, so every caller adds to y itself after drawing.
        fun drawRow(text: String) {
            canvas.drawText(text, margin, y, bodyPaint)
        }

        drawTitle("Maintenance works report — $aircraftReg")
        drawRow(
            "Minor: ${summary.minorCount}  Major: ${summary.majorCount}  Locked: ${summary.lockedCount}",
        )
        // Leaves a two-line gap after the counts line. This layout needs no space check because it
        // sits near the top of the first page.
        y += lineHeight * 2
        fun drawSection(title: String, mods: List<ModificationEntity>) {
            drawHeading(title)
            if (mods.isEmpty()) {
                drawRow("None on record.")
                y += lineHeight * 2
                return
            }
            for (mod in mods) {
                // With y at 795, 795 + 14 = 809 exceeds 802, so the row moves to a new page.
                ensureSpace(1)
                // Only the first character is uppercased, so "minor" becomes "Minor".
                val cat = mod.modCategory.replaceFirstChar { it.toString().uppercase(Locale.ROOT) }
                val name = mod.title.ifBlank { "Untitled" }
                val u = mod.referenceNumber.ifBlank { "—" }
                val date = mod.embodimentDate.ifBlank { "—" }
                val suffix = if (mod.locked) " · Locked" else ""
                drawRow("$name · $u · $cat · embodied $date$suffix")
                y += lineHeight
            }
            y += lineHeight
        }

        drawSection("Minor modifications", summary.minor)
        drawSection("Major modifications", summary.major)

        // The last page has to be finished before writeTo. close then releases the document once
        // its bytes are in the stream.
        doc.finishPage(page)
        val out = ByteArrayOutputStream()
        doc.writeTo(out)
        doc.close()
        return out.toByteArray()
    }
}
