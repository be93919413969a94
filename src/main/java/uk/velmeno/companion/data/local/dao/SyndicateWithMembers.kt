/*
 * Pairs one syndicate row with the member rows whose syndicateId equals its id.
 * SyndicateDao_Impl.observeAll assembles these pairs.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Embedded
import androidx.room.Relation
import uk.velmeno.companion.data.local.entity.SyndicateEntity
import uk.velmeno.companion.data.local.entity.SyndicateMemberEntity

public data class SyndicateWithMembers(
  @Embedded
  public val syndicate: SyndicateEntity,
  @Relation(parentColumn = "id", entityColumn = "syndicateId")
  public val members: List<SyndicateMemberEntity>,
)
