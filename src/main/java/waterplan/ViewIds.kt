/*
 * Collects the view ids that code uses when it fills the drink reminder layouts: title, content,
 * action, image and toolbar.
 */
package waterplan

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The views of the drink reminder notification. */
object ViewIds {
    val title = R.id.drink_title
    val content = R.id.drink_content
    val action = R.id.drink_action
    val drink_image = R.id.drink_image
    val title_text = R.id.title_text
    val content_layout = R.id.content_layout
    val toolbar = R.id.toolbar
}
