package waterplan

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The views of the drink reminder notification. */
object ViewIds {
    val title = R.id.drink_title
    val content = R.id.drink_content
    val action = R.id.drink_action
}
