/*
 * Names three tally sheets as enum constants: Career, Rolling90 and Rolling12Months.
 */
package uk.velmeno.companion.logbook

enum class LogbookTallySheet { Career, Rolling90, Rolling12Months }
