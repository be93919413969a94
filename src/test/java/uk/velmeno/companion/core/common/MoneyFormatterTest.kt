/*
 * Pins MoneyFormatter's pounds-and-pence rules. Parsing accepts a £ sign, thousands commas and a
 * leading minus, and returns 0 for blank or unreadable input. Formatting groups thousands and puts
 * the minus before the £.
 */
package uk.velmeno.companion.core.common

import org.junit.Assert.assertEquals
import org.junit.Test

class MoneyFormatterTest {

    @Test
    fun poundStringsParseToPenceRoundingHalfUp() {
        assertEquals(12550, MoneyFormatter.parseToPence("125.50"))
        assertEquals(124000, MoneyFormatter.parseToPence("£1,240"))
        assertEquals(-350, MoneyFormatter.parseToPence("-3.5"))
        // 9.995 sits exactly half a penny above 9.99, so rounding half up gives 1000 pence.
        assertEquals(1000, MoneyFormatter.parseToPence("9.995"))
        assertEquals(1999, MoneyFormatter.parseToPence("19.99"))
    }

    @Test
    fun blankOrUnreadableAmountsCountAsZero() {
        assertEquals(0, MoneyFormatter.parseToPence(""))
        assertEquals(0, MoneyFormatter.parseToPence("n/a"))
    }

    @Test
    fun penceFormatAsGroupedPoundsWithTheSignInFront() {
        assertEquals("£1,240.00", MoneyFormatter.formatPence(124000))
        assertEquals("£0.05", MoneyFormatter.formatPence(5))
        assertEquals("-£12.50", MoneyFormatter.formatPence(-1250))
    }
}
