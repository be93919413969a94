/*
 * Holds a syllabus line's display title and code for the UI.
 */
package uk.velmeno.companion.syndicate

data class SyllabusLineUi(val title: String, val code: String)
