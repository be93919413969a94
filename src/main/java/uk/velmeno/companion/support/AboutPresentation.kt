/*
 * Builds the fixed About screen content: toState puts brand text, a formatted app version, the
 * intro constant and the restriction cards into one AboutUiState. The card list comes from
 * restrictions(), which can also be called on its own.
 */
package uk.velmeno.companion.support

import uk.velmeno.companion.core.common.BrandDefaults

/**
 * Maps static app metadata to [AboutUiState].
 */
object AboutPresentation {

    /**
     * Declared as a constant so the same intro text can be used outside toState as well as inside
     * it.
     */
    const val INTRO =
        "This companion is a field notebook for the live Airframe Register. " +
            "It can submit new inputs. It cannot change or wipe the Register held on the server."

    /**
     * The version string passes through BrandDefaults.displayAppVersion before it is stored.
     * Callers that pass no version get the built-in default string.
     */
    fun toState(appVersion: String = "1.0.1"): AboutUiState =
        AboutUiState(
            brandName = "AIRCRAFT DOSSIER",
            appVersion = BrandDefaults.displayAppVersion(appVersion),
            serviceIdentity = "Aircraft & Flight Records Register",
            intro = INTRO,
            productsLegalNotice =
                "Pilot V3, Syndicate V3, Club V3, and Flight School V3 (collectively known as " +
                    "Aircraft Dossier) are products and services of Placeholder Aviation Co. " +
                    "Copyright © 2026 Placeholder Aviation Co. All rights reserved.",
            restrictions = restrictions(),
        )

    /**
     * Builds a new list on each call with three restriction cards in a fixed order, each holding a
     * title and a body.
     */
    fun restrictions(): List<AboutRestrictionUi> = listOf(
        AboutRestrictionUi(
            title = "Inputs only",
            body =
                "You can add new flight lines, maintenance, parts and support tickets. " +
                    "Existing Register records cannot be edited or deleted from this app.",
        ),
        AboutRestrictionUi(
            title = "No changes to the live Register",
            body =
                "Hours, landings and official totals stay on the web Register. " +
                    "This app never overwrites those figures. A lost or stolen phone cannot " +
                    "rewrite or fully wipe your Registry.",
        ),
        AboutRestrictionUi(
            title = "Device loss does not empty the Register",
            body =
                "Signing out or wiping this phone only clears the copy stored here. " +
                    "The organisation Register on Airframe is unchanged. Unlocking a stolen " +
                    "device still cannot delete or replace that Registry.",
        ),
    )
}
