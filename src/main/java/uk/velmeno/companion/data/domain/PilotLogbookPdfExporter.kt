/*
 * Builds a PDF logbook in memory from flight records and returns its bytes. A local page factory
 * resets the shared vertical cursor y and numbers pages. The row loop moves y down by a fixed step
 * and opens a new page once y passes the bottom limit. Each page is finished before the next
 * starts and before the document is written out.
 */
package uk.velmeno.companion.data.domain

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.data.local.entity.FlightEntity

/** Renders the pilot's flight rows to a PDF (A4) using Android's PDF API. */
@Singleton
class PilotLogbookPdfExporter
    @Inject
    constructor() {
        fun export(
            flights: List<FlightEntity>,
            pilotLabel: String,
        ): ByteArray {
            val doc = PdfDocument()
            // 595 by 842 points is A4 at 72 points per inch.
            val pageW = 595
            val pageH = 842
            val margin = 48f
            var y = margin
            var pageNum = 1

            // Each call takes the next page number and moves y back to the top margin, so the
            // previous page must already be finished.
            fun newPage(): PdfDocument.Page {
                val info = PdfDocument.PageInfo.Builder(pageW, pageH, pageNum++).create()
                val page = doc.startPage(info)
                y = margin
                return page
            }

            var page = newPage()
            var canvas = page.canvas
            val paint =
                Paint().apply {
                    textSize = 18f
                    typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    isAntiAlias = true
                }
            val small =
                Paint().apply {
                    textSize = 11f
                    isAntiAlias = true
                }
            // The header takes 56 points, so the first row's baseline is at y=104.
            canvas.drawText("Pilot logbook export", margin, y, paint)
            y += 24f
            canvas.drawText("Pilot: $pilotLabel", margin, y, small)
            y += 32f

            // Dates are compared as strings, newest first.
            val sorted = flights.sortedByDescending { it.date }
            for (f in sorted) {
                // The break fires once y exceeds 762, so the first page holds 42 rows (104 to 760)
                // and later pages hold 45 (48 to 752).
                if (y > pageH - 80f) {
                    doc.finishPage(page)
                    page = newPage()
                    canvas = page.canvas
                }
                // Blank codes are dropped, so a flight with only a destination shows that code
                // with no arrow.
                val route =
                    listOf(f.fromIcao, f.toIcao)
                        .filter { it.isNotBlank() }
                        .joinToString(" → ")
                val dur = HoursFormatter.decimalHours(f.durationMin)
                val line =
                    buildString {
                        append(f.date.ifBlank { "—" })
                        append("  ")
                        append(f.aircraftReg.ifBlank { f.aircraftId })
                        if (route.isNotBlank()) {
                            append("  ")
                            append(route)
                        }
                        append("  ")
                        append("${dur}h")
                        // Zero landings are left off the row.
                        if (f.landings > 0) {
                            append("  ${f.landings} ldg")
                        }
                    }
                canvas.drawText(line, margin, y, small)
                y += 16f
            }
            // With no flights, this finishes the single page holding only the header.
            doc.finishPage(page)
            val out = ByteArrayOutputStream()
            doc.writeTo(out)
            doc.close()
            return out.toByteArray()
        }
    }
