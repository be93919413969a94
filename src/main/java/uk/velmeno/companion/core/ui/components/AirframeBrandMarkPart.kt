/*
 * Three-way choice of brand mark part: Front, Trailing, or Both.
 */
package uk.velmeno.companion.core.ui.components

enum class AirframeBrandMarkPart {
    Front,
    Trailing,
    Both
}
