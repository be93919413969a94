/*
 * String keys for the people roster filters: all, instructors or students.
 */
package uk.velmeno.companion.data.people

object PeopleRosterFilters {
    const val ALL = "all"
    const val INSTRUCTORS = "instructors"
    const val STUDENTS = "students"
}
