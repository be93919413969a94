/*
 * Tests aerodrome lookup at two levels. The first is the catalogue built from the app context's
 * bundled data. The second is the AerodromeSearch and AerodromeCoordinates functions over
 * hand-made UkAerodrome rows of code, name, IATA code, type and municipality. Suggestions are
 * checked for ranking and for an empty result on blank input. find is checked for code labels,
 * case-insensitive names and refusing a name that two rows share.
 */
package uk.velmeno.companion.data.aerodrome

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AerodromeSearchTest {
    private val catalog = AerodromeCatalog(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun theBundledCatalogueAnswersSuggestionsAndCoordinates() {
        assertEquals("EGKB", catalog.suggest("biggin").first().code)
        // Looking up a code other than the row's own code still finds the row, as the returned
        // EGKA shows.
        val coordinate = AerodromeCoordinates.lookup(catalog.all(), "ESH")!!
        assertEquals("EGKA", coordinate.code)
        assertEquals(50.8356, coordinate.lat, 0.001)
    }

    @Test
    fun suggestionsRankCodeThenIataThenPrefixThenNameAndMunicipality() {
        val rows = listOf(
            UkAerodrome("EGLL", "London Heathrow", "LHR", "large_airport", "London"),
            UkAerodrome("EGKB", "London Biggin Hill", "BQH", "medium_airport", "London"),
            UkAerodrome("EGLM", "White Waltham", null, "small_airport", "Maidenhead"),
        )

        // Both EGL-prefixed codes match and come back in code order, while EGKB does not match.
        assertEquals(listOf("EGLL", "EGLM"), AerodromeSearch.suggest(rows, "EGL").map { it.code })
        assertEquals(listOf("EGKB"), AerodromeSearch.suggest(rows, "bqh").map { it.code })
        // Name prefix (70) outranks a municipality hit (45); ties fall back to code order.
        assertEquals(listOf("EGKB", "EGLL"), AerodromeSearch.suggest(rows, "London").map { it.code })
        assertEquals(listOf("EGLM"), AerodromeSearch.suggest(rows, "maidenhead").map { it.code })
        // A whitespace-only query gives no suggestions rather than matching every row.
        assertEquals(emptyList<UkAerodrome>(), AerodromeSearch.suggest(rows, "  "))
    }

    @Test
    fun findResolvesCodesLabelsAndOnlyUniqueNames() {
        val rows = listOf(
            UkAerodrome("EGTF", "Fairoaks", null, "small_airport", "Chobham"),
            UkAerodrome("EGXX", "Twin", null, "small_airport"),
            UkAerodrome("EGYY", "Twin", null, "small_airport"),
        )

        assertEquals("EGTF", AerodromeSearch.find(rows, "EGTF — Fairoaks")?.code)
        assertEquals("EGTF", AerodromeSearch.find(rows, "fairoaks")?.code)
        // extractCode reads the leading code from a lower-case label with a plain hyphen and
        // returns it upper-cased.
        assertEquals("EGTF", AerodromeSearch.extractCode("egtf - Fairoaks"))
        assertNull(AerodromeSearch.find(rows, "Twin"))
        // find resolves EGTF in these rows, yet lookup returns null for it, so a match alone does
        // not produce a coordinate.
        assertNull(AerodromeCoordinates.lookup(rows, "EGTF"))
    }
}
