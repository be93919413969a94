/*
 * Holds the character cap applied to generated listing descriptions.
 */
@file:JvmName("SaleListingDraftBuilderKt")

package uk.velmeno.companion.data.marketplace

const val MARKETPLACE_DESCRIPTION_MAX = 2000
