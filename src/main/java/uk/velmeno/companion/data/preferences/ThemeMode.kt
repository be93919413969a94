/*
 * Theme choices for the app: System, Light or Dark.
 */
package uk.velmeno.companion.data.preferences

enum class ThemeMode {
    System,
    Light,
    Dark,
}
