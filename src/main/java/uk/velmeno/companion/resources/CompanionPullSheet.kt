/*
 * Defines three fixed choices whose ordinals follow declaration order: Workspace 0, School 1,
 * Maintenance 2.
 */
package uk.velmeno.companion.resources

enum class CompanionPullSheet { Workspace, School, Maintenance }
