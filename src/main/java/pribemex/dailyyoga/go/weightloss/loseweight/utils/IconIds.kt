/*
 * A fixed, read-only list of three avatar drawable ids, in the order given.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Avatars of the plan card's bubbles. */
object IconIds {
    val iconIds = listOf(R.drawable.bubble_avatar_1, R.drawable.bubble_avatar_2, R.drawable.bubble_avatar_3)
}
