/*
 * Holds the dialog background's drawable id as a single plain val.
 */
package feedback

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Drawables of the feedback screen and its choice dialog. */
object FeedbackDrawableRes {
    val DIALOG_BACKGROUND = R.drawable.fb_dialog_background
}
