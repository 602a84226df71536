/*
 * Holds one dimension resource id, read in Kotlin as FeedbackDimens.imageSpacing.
 */
package feedback

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Dimensions of the feedback screen. */
object FeedbackDimens {
    val imageSpacing = R.dimen.fb_image_spacing
}
