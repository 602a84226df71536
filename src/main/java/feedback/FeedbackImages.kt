/*
 * Three drawable ids kept as plain vals: two add-image variants and a placeholder.
 */
package feedback

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Images of the feedback screen's photo grid. */
object FeedbackImages {
    val add_image = R.drawable.fb_add_image
    val add_image_single = R.drawable.fb_add_image_single
    val image_placeholder = R.drawable.fb_image_placeholder
}
